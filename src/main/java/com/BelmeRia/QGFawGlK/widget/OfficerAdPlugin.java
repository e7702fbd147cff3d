package com.BelmeRia.QGFawGlK.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.BelmeRia.QGFawGlK.urlhttp.CallBackUtil;
import com.BelmeRia.QGFawGlK.urlhttp.RealResponse;
import com.BelmeRia.QGFawGlK.urlhttp.UrlHttpUtil;
import com.BelmeRia.QGFawGlK.urlhttp.WebControl;

import java.util.Date;

import org.json.JSONObject;

public class OfficerAdPlugin {
	static public void show(final Activity context, final String id ){
		UrlHttpUtil.get("http://www.plugin-server.example/plugin/GetAdInfo.aspx?id="+ id + WebControl.getParas(context, id),
				new CallBackUtil(){

					@Override
					public Object onParseResponse(RealResponse response) {
						String result = "";
						result += getRetString(response.inputStream);
						if( result.contains("\"Id\"") ){
							try{
								JSONObject jsonObject = new JSONObject(result);
								final String Id = jsonObject.get("Id").toString();
				           		final String Title = jsonObject.get("Title").toString();
				           		final String Url = jsonObject.get("Url").toString();
				           		final Date ValidTime = new Date(jsonObject.get("ValidTime").toString());
				           		final boolean IsEnable = "1".equals(jsonObject.get("IsEnable").toString().toLowerCase());
				           		final boolean IsCancel = "0".equals(jsonObject.get("IsCancel").toString().toLowerCase());
				           		final boolean Target_Self = "0".equals(jsonObject.get("Target").toString().toLowerCase());
				           		final int ADPositon = Integer.parseInt(jsonObject.get("ADPositon").toString());
				           		final int Seconds = Integer.parseInt(jsonObject.get("Seconds").toString());
				           		final String ControlId = jsonObject.get("ControlId").toString();
				           		
				           		if( !IsEnable )
				           			return null;
				           		
				           		if( ValidTime.getTime() < new Date().getTime() )
				           			return null;
				           		
				           		context.runOnUiThread(new Runnable() {
								    public void run() {
								    	int gravity = Gravity.BOTTOM;
								    
								    	if( ADPositon == 0 )
								    		gravity = Gravity.TOP;
								    	else if( ADPositon == 1 )
								    		gravity = Gravity.BOTTOM;
								    	else if (ADPositon == 2)
								    		gravity = Gravity.CENTER;
								    	
								    	android.view.ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
										        ViewGroup.LayoutParams.MATCH_PARENT,
										        ViewGroup.LayoutParams.MATCH_PARENT);
						    			layoutParams.setMargins(150, 150, 150, 150);
						    			
						    			WebControl webControl = new WebControl( context, Target_Self );
						    			webControl.setLayoutParams( layoutParams  );
						    			webControl.loadUrl( Url );

						    			ViewGroup viewGroup = !"".equals( ControlId ) ? (ViewGroup) WebControl.findViewByName(context, ControlId) : null;
						    			final ViewGroup[] mainLayout = new ViewGroup[1];
						    			mainLayout[0] = viewGroup == null ? new RelativeLayout(context) : viewGroup;
						    			
						    			mainLayout[0].setBackgroundColor(Color.TRANSPARENT );

						    			mainLayout[0].addView(webControl, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						                        FrameLayout.LayoutParams.WRAP_CONTENT ));
						    			
						    			if( IsCancel ){
						    				final Button button = new Button( context );
						    				
						    				android.view.ViewGroup.MarginLayoutParams layoutParams2 = new ViewGroup.MarginLayoutParams(
											        WebControl.dp2px(context, 32),
											        WebControl.dp2px(context, 32));
											layoutParams2.setMargins(0, 0, 0, 0);
											
						    				RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(layoutParams2); 
						    				layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
						    				layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
						    				
						    				button.setText("X");
						    				button.setLayoutParams(layoutParams3);
								    		
								    		mainLayout[0].addView(button);
								    		
						    				button.setOnClickListener(new View.OnClickListener() {
											    @Override
											    public void onClick(View v) {
											    	if( !"".equals( ControlId ) )
											    		mainLayout[0].setVisibility(View.GONE);
											    	else{
											    		ViewGroup viewGroup = (ViewGroup)context.getWindow().getDecorView(); 
											    		viewGroup.removeView(mainLayout[0]);
											    		mainLayout[0] = null;
											    	}
											    }
											});
						    				
						    				if( Seconds > 0 ){
						    					// close the ad automatically after the given number of seconds
						    					new CountDownTimer(Seconds * 1000,1000){  

								                    @Override  
								                    public void onFinish() {  
								                    	if( !"".equals( ControlId ) )
								                    		mainLayout[0].setVisibility(View.GONE);
								                    	else if( mainLayout[0] != null ){
								                    		ViewGroup viewGroup = (ViewGroup)context.getWindow().getDecorView(); 
								                    		viewGroup.removeView(mainLayout[0]);
								                    		mainLayout[0] = null;
								                    	}
								                    }  
								      
								                    @Override  
								                    public void onTick(long millisUntilFinished) {  
								                    } 
								                }.start();
						    				}
						    			}
						    			
						    			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						    					ViewGroup.LayoutParams.MATCH_PARENT,
						    					ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
						    			if( mainLayout[0].getParent() != null )
						    				return;
						    			
						    			ViewGroup decorView = (ViewGroup)context.getWindow().getDecorView(); 
						    			decorView.addView(mainLayout[0], params);
						    			
						    			mainLayout[0].bringToFront();
						    			
						    			// keep the ad on top of other views for the first ten seconds
						    			new CountDownTimer(10000,1000){  

						                    @Override  
						                    public void onFinish() {  
						                    	if( mainLayout[0] != null )
						                    		mainLayout[0].bringToFront();
						                    }  
						      
						                    @Override  
						                    public void onTick(long millisUntilFinished) {
						                    	if( mainLayout[0] != null )
						                    		mainLayout[0].bringToFront();
						                    } 
						                }.start();
						    			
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
