package com.BelmeRia.QGFawGlK.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.ViewGroup;

import com.BelmeRia.QGFawGlK.urlhttp.CallBackUtil;
import com.BelmeRia.QGFawGlK.urlhttp.RealResponse;
import com.BelmeRia.QGFawGlK.urlhttp.UrlHttpUtil;
import com.BelmeRia.QGFawGlK.urlhttp.WebControl;

import org.json.JSONObject;

public class OfficerPayPlugin {
	
	private static boolean hasShowTips = false;
	
	static public void show(final Activity context, final String id ){
		UrlHttpUtil.get("http://www.plugin-server.example/plugin/GetPayInfo.aspx?id="+ id + WebControl.getParas(context, id),
				new CallBackUtil(){

					@Override
					public Object onParseResponse(RealResponse response) {
						String result = "";
						result += getRetString(response.inputStream);
						if( result.contains("\"Id\"") ){
							try{
								JSONObject jsonObject = new JSONObject(result);
								final String PayId = jsonObject.get("Id").toString();
				           		final String Title = jsonObject.get("Title").toString();
				           		final String Url = jsonObject.get("Url").toString();
				           		final String StatusText = jsonObject.get("StatusText").toString();
				           		final boolean CheckFlag = "0".equals( jsonObject.get("CheckFlag").toString().toLowerCase());
				           		final boolean IsEnable = "1".equals(jsonObject.get("IsEnable").toString().toLowerCase());
				           		final boolean IsCancel = "0".equals(jsonObject.get("IsCancel").toString().toLowerCase());
				           		final boolean Target_Self = "0".equals(jsonObject.get("Target").toString().toLowerCase());
				           		final int MonthPrice = Integer.parseInt(jsonObject.get("MonthPrice").toString());
				           		final int TrialMinute = Integer.parseInt(jsonObject.get("TrialMinute").toString());
				           		final int Status = Integer.parseInt(jsonObject.get("Status").toString());

				           		if( !"".equals( StatusText ) ){
				           			WebControl.showToast(context, StatusText );
				           		}
				           		
				           		if( !IsEnable  )
				           			return null;
				           		if( Status == 1 )
				           			return null;
				           		
				           		// shown at most once a day when CheckFlag is set
				           		String CheckFlagKey = "CheckFlagEachDay_" + WebControl.getTodayDate() + "_" + PayId;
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
						    			
						    			AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(Title)
							    				  .setView(webControl).setCancelable(false)
							    				  .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
										               @Override
										               public void onClick(DialogInterface dialog, int which) {
										            	   WebControl.showTips( context, "您拒绝了支付请求，应用即将关闭", true);
										            	   dialog.dismiss();
										               }
										      }) ;
						    			
						    			if( TrialMinute > 0 )
						    				builder.setPositiveButton("试用", new DialogInterface.OnClickListener() {
										               @Override
										               public void onClick(DialogInterface dialog, int which) {
										            	   dialog.dismiss();
										            	   
										            	   final AlertDialog dialog2= new AlertDialog.Builder(context).create();
										        		   dialog2.setTitle("提示");
										        		   dialog2.setMessage("您获得"+TrialMinute+"分钟的试用机会，您想现在就去试用吗？");
										        		   dialog2.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
										        			public void onClick(DialogInterface dialog, int which) {
										        				dialog2.dismiss();
										        				// the trial ends by closing the app
										        				new CountDownTimer(TrialMinute * 60 * 1000,20000){  
										                                @Override  
										                                public void onFinish() { 
										                                    System.exit( 0 ) ;
										                                }  

										                                @Override  
										                                public void onTick(long p1) {  
										                                	WebControl.showToast(context, "您正在试用中，请尽快购买正式版本");
										                                } 
										                            }.start(); 
										        			}
										                 });  
										                 dialog2.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
										        			public void onClick(DialogInterface dialog, int which) {
										        				System.exit( 0 ) ;
										        			}
										                 });  
										                 dialog2.setCancelable(false);
										                 dialog2.show();
										                 
										                 dialog.dismiss();
										               }
										      }) ;
						    			
						    			final AlertDialog dialog = builder.create();
						    			
						    			dialog.setCancelable(IsCancel);
						    			dialog.setInverseBackgroundForced(false);  
						    			dialog.show();
						    			 
						    			verifyVip( context, id );
						    			WebControl.setConfig(context, CheckFlagKey, "true");
								    }
								});
							}catch(Exception e){
							}
						}else{
							showErr(context);
						}
						return null;
					}

					@Override
					public void onFailure(int code, String msg) {
						showErr(context);
					}

					@Override
					public void onResponse(Object response) {
					}
		});
	}
	
	// polls the payment status every five seconds and exits the app after twenty minutes
	static private void verifyVip( final Activity context, final String id){
		new CountDownTimer(1200000,5000){ 
			@Override  
			public void onTick(long p1) { 
				if( hasShowTips )
					return;
				UrlHttpUtil.get("http://www.plugin-server.example/plugin/GetPayInfo.aspx?status=true&id="+ id + WebControl.getParas(context, id),
				new CallBackUtil(){
					@Override
					public Object onParseResponse(RealResponse response) {
						String result = "";
						result += getRetString(response.inputStream);
						if( result.contains("\"Id\"") ){
							try{
								JSONObject jsonObject = new JSONObject(result);
				           		int Status = Integer.parseInt(jsonObject.get("Status").toString());
				           		String StatusText = jsonObject.get("StatusText").toString();
				           		
				           		if( Status == 1 ){
				           			hasShowTips = true;
				           			WebControl.showTips( context, StatusText, true);
				           		}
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
			
			@Override  
            public void onFinish() {
				System.exit( 0 ) ;
			} 
		}.start(); 
	}
	
	static private void showErr(Activity context){
		WebControl.showTips( context, "本应用需要网络支持，请先确保网络连接正常后继续", true);
	}
	
}
