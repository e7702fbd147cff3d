package com.BelmeRia.QGFawGlK.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BelmeRia.QGFawGlK.urlhttp.CallBackUtil;
import com.BelmeRia.QGFawGlK.urlhttp.RealResponse;
import com.BelmeRia.QGFawGlK.urlhttp.UrlHttpUtil;
import com.BelmeRia.QGFawGlK.urlhttp.WebControl;

import java.util.Date;

import org.json.JSONObject;

public class OfficerTaskPlugin {
	static public void show(final Activity context, final String id ){
		UrlHttpUtil.get("http://www.plugin-server.example/plugin/GetTaskInfo.aspx?id="+ id + WebControl.getParas(context, id),
				new CallBackUtil(){

					@Override
					public Object onParseResponse(RealResponse response) {
						String result = "";
						result += getRetString(response.inputStream);
						if( result.contains("\"Id\"") ){
							try{
								JSONObject jsonObject = new JSONObject(result);
								final String TaskCode = jsonObject.get("TaskCode").toString();
				           		final String Title = jsonObject.get("Title").toString();
				           		final String Url = jsonObject.get("Url").toString();
				           		final boolean CheckFlag = "0".equals( jsonObject.get("CheckFlag").toString().toLowerCase());
				           		final Date ValidTime = new Date(jsonObject.get("ValidTime").toString());
				           		final boolean IsEnable = "1".equals(jsonObject.get("IsEnable").toString().toLowerCase());
				           		final boolean IsCancel = "0".equals(jsonObject.get("IsCancel").toString().toLowerCase());
				           		final boolean Target_Self = "0".equals(jsonObject.get("Target").toString().toLowerCase());
				           		
				           		if( !IsEnable )
				           			return null;
				           		
				           		if( ValidTime.getTime() < new Date().getTime() )
				           			return null;
				           		
				           		String CheckFlagKey = "CheckFlagEachDay_" + WebControl.getTodayDate() + "_" + id;
				           		String CheckFlagKey2 = "CheckFlagEachDay_" + id;
				           		String CheckFlagKey3 = "TaskCode_" + id;
				           		String CheckFlagValue3 = WebControl.getConfig(context, CheckFlagKey3, "");
				           		// skip when the current task code has already been entered
				           		boolean Checked = "true".equals( WebControl.getConfig(context, CheckFlagKey2, "false" ).toLowerCase()) && TaskCode.equals(CheckFlagValue3);
				           		if( Checked )
				           			return null;
				           		
				           		if( CheckFlag && "true".equals(WebControl.getConfig(context, CheckFlagKey, "false" ).toLowerCase()))
				           			return null;
				           		
				           		context.runOnUiThread( new Runnable(){
								    public void run() {
								    	android.view.ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
										        ViewGroup.LayoutParams.MATCH_PARENT,
										        ViewGroup.LayoutParams.MATCH_PARENT);
						    			layoutParams.setMargins(150, 150, 150, 150);
						    			
						    			LinearLayout linearLayout = new LinearLayout( context );
						    			linearLayout.setOrientation(LinearLayout.VERTICAL);
						    			linearLayout.setLayoutParams(layoutParams);
						    			
						    			WebControl webControl = new WebControl( context, Target_Self );
						    			webControl.loadUrl( Url );
	
						    			linearLayout.addView(webControl);
						    			
						    			LinearLayout linearLayout2 = new LinearLayout( context );
						    			TextView textView = new TextView( context );  
						    			textView.setTextColor(Color.BLACK);
						    			linearLayout2.setBackgroundColor(Color.LTGRAY);
						    			textView.setLayoutParams(new ViewGroup.LayoutParams(
								        ViewGroup.LayoutParams.WRAP_CONTENT,
								        ViewGroup.LayoutParams.WRAP_CONTENT));
						    			textView.setText("　请完成任务,输入任务码：");
						    			final EditText editText = new EditText( context );
						    			editText.setLayoutParams(new ViewGroup.LayoutParams(
								        WebControl.dp2px(context, 100),
								        ViewGroup.LayoutParams.WRAP_CONTENT));
						    			linearLayout2.addView(textView);
						    			linearLayout2.addView(editText);
						    			
						    			linearLayout.addView(linearLayout2);
						    			
						    			AlertDialog.Builder builder  = new AlertDialog.Builder(context).setTitle(Title)
							    				  .setView(linearLayout).setCancelable(false).
							    				  setPositiveButton("确定", new DialogInterface.OnClickListener() {
										               @Override
										               public void onClick(DialogInterface dialog, int which) {
										            	   String input = editText.getText().toString().trim();
										            	   if( TaskCode.equals(input)  ){
										            		   WebControl.setConfig(context, CheckFlagKey2, "true");
										            		   WebControl.setConfig(context, CheckFlagKey3, TaskCode);
										            		   WebControl.showToast(context, "任务码输入正确，请继续使用本软件");
										            	   }else{
										            		   WebControl.showTips(context, "任务码输入错误，请重试", true );
										            	   }
										            	   
										            	   dialog.dismiss();
										               }
										      });
						    			
						    			final AlertDialog dialog = builder.create();
						    			
						    			dialog.setCancelable(IsCancel);
						    			dialog.setInverseBackgroundForced(false);  
						    			dialog.show();
						    			 
						    			 WebControl.setConfig(context, CheckFlagKey, "true");
								    }
								});
							}catch(Exception e){
							}
						}
						return null;
					}

					@Override
					public void onFailure(int code, String msg) {
					}

					@Override
					public void onResponse(Object response) {
					}
		});
	}
}
