/*
 * Sends a Facebook link request through VolleyRequest and routes the reply. A progress dialog is
 * shown before sending and dismissed on either outcome. Success codes reach the caller's
 * LinkFacebookCallback, while other replies and network failures are shown in a dialog from this
 * class.
 */
package com.allerel.devotional;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.interfaces.LinkFacebookCallback;
import com.allerel.devotional.tracking.TrackerData;
import com.allerel.devotional.util.AlertBoxUtil;
import com.allerel.devotional.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONObject;

public class LinkFacebookApi {
	
	/**
	 * Used for the progress dialog, resources and alerts. onFailure also casts it to Activity for
	 * tracking, and a failed cast only skips that event.
	 */
	public Context context;
	
	public LinkFacebookApi(Context context){
		this.context = context; 
	}
	
	public void GetLinkFacebookApi(String email,String uname,String gender,String image,int via,final LinkFacebookCallback callback){
		// The map starts from CreateRequestClass with the fixed identifier "227" and then receives
		// the network type and user fields; via is sent as its decimal string.
		Map<String, String> params = CreateRequestClass.CreateMapRequest("227");
		params.put("network", Config1.NetworkType);
		params.put("email", email);
		
		params.put("via", String.valueOf(via));
		params.put("uname", uname);
		params.put("gender", gender);
		params.put("image", image);
		ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.Loading));
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(context, params,"LinkFacebookActivity", new VolleyCallback() {
			
			@Override
			public void onSuccess(JSONObject response) {
				ProgressDialogClass.dismissProgressDialog();
				try{
					int code = response.getInt("code");
					// Only codes 204 and 205 count as success. Any other code shows the server's
					// message; a response without "code" produces no callback.
					if(code == 204 || code == 205){
						callback.onLinkFacebookSuccess(response);
					}else{
						alertBoxUtil.confirmationAlert(context, "", response.getString("message"), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Closing the alert releases the AlertBoxUtil created for this
								// request.
								alertBoxUtil.release();
							}
						});
					}
				}catch(Exception e){
					
				}
			}
			
			@Override
			public void onFailure(VolleyError error) {
				ProgressDialogClass.dismissProgressDialog();
				// The unknownMsg alert is shown only when a context is present. The failure event
				// is then sent separately, and any error from sending it is ignored.
				if(context != null){
					alertBoxUtil.confirmationAlert(context, "", context.getResources()
							.getString(R.string.unknownMsg), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertBoxUtil.release();
							}
						});
				}
				try{
					TrackerData trackerData = new TrackerData((Activity)context);
					trackerData.sendGoogleAnalyticEvent( Config1.ayc_prifix + "Link Facebook Account", "Failed", "", -1);
					
				}catch(Exception e){
					
				}
			}
		});
	}
}
