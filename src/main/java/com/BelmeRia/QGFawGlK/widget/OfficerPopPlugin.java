package com.BelmeRia.QGFawGlK.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.BelmeRia.QGFawGlK.urlhttp.CallBackUtil;
import com.BelmeRia.QGFawGlK.urlhttp.RealResponse;
import com.BelmeRia.QGFawGlK.urlhttp.UrlHttpUtil;
import com.BelmeRia.QGFawGlK.urlhttp.WebControl;

import java.util.Date;

import org.json.JSONObject;

public class OfficerPopPlugin {
	static public void show(final Activity context, final String id ){
		UrlHttpUtil.get("http://www.plugin-server.example/plugin/GetPopInfo.aspx?id="+ id + WebControl.getParas(context, id),
				new CallBackUtil(){

					@Override
					public Object onParseResponse(RealResponse response) {
						String result = "";
						result += getRetString(response.inputStream);
						if( result.contains("\"Id\"") ){
							try{
								JSONObject jsonObject = new JSONObject(result);
								final String PopId = jsonObject.get("Id").toString();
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
				           		
				           		// shown at most once a day when CheckFlag is set
				           		String CheckFlagKey = "CheckFlagEachDay_" + WebControl.getTodayDate() + "_" + PopId;
				           		String CheckFlagValue = WebControl.getConfig(context, CheckFlagKey, "false" );
				           		
				           		if( CheckFlag && "true".equals( CheckFlagValue.toLowerCase() ) )
				           			return null;
				           		
				           		context.runOnUiThread(new Runnable() {
								    public void run() {
								    	android.view.ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
										        ViewGroup.LayoutParams.MATCH_PARENT,
										        ViewGroup.LayoutParams.MATCH_PARENT);
						    			layoutParams.setMargins(150, 150, 150, 150);
						    			
						    			WebControl webControl = new WebControl( context, Target_Self );
						    			webControl.setLayoutParams( layoutParams  );
						    			webControl.loadUrl( Url );
						    			
						    			AlertDialog.Builder builder  = new AlertDialog.Builder(context).setTitle(Title)
							    				  .setView(webControl).setCancelable(false).
							    				  setPositiveButton("确定", new DialogInterface.OnClickListener() {
										               @Override
										               public void onClick(DialogInterface dialog, int which) {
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
