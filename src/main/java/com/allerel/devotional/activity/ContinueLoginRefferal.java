/*
 * Decides which screen follows the referral step and starts it from the given activity. It first
 * sets the update-banner flag from Config1.updateRequired. When isFirstTime is set, it goes
 * straight to the landing logic. Otherwise it needs a network connection and routes by login
 * state. A signed-in user who still owes a required mobile number is sent to number entry. Any
 * other signed-in user has their subscription status fetched, which then decides between the main
 * screen and the subscription offer screen.
 */
package com.allerel.devotional.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.allerel.devotional.BaseFragmentActivity;
import com.allerel.devotional.Config1;
import com.allerel.devotional.UserStatus;
import com.allerel.devotional.interfaces.NotificationCallback;
import com.allerel.devotional.msdn.MsisdnAllCountryActivity;
import com.allerel.devotional.msdn.NotificationCountApi;
import com.allerel.devotional.msdn.OptScreenActivity;
import com.allerel.devotional.network.Network;

import org.json.JSONException;
import org.json.JSONObject;

public class ContinueLoginRefferal {

    /**
     * Public and false by default. Setting it to true selects the first-run branch, which skips
     * the network check and the subscription lookup.
     */
    public boolean isFirstTime=false;
    public ContinueLoginRefferal(){
    }
    public void continueLoging(final Activity activity, final boolean fromPlaydirect, final boolean loginPlayDirect){


        if(Config1.updateRequired.equals("1"))
        {
            Config1.isShowingUpdateBanner = false;
        }else{
            Config1.isShowingUpdateBanner = true;
        }



        if(isFirstTime){

            // A guest (userId "0") goes to UserStatus.mainLandingPage only when the app requires
            // login everywhere. Anyone else goes straight to the main screen.
            if (Config1.isAllLoginRequired && Config1.userId.equalsIgnoreCase("0")){
                new UserStatus(activity).mainLandingPage(isFirstTime,false);
            }else{

                Intent mainIntent = new Intent(activity, BaseFragmentActivity.class);
                // Copies the launching intent's extras, so data given to the current screen
                // reaches BaseFragmentActivity.
                mainIntent.putExtras(activity.getIntent());
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags replaces the value set on the line above. The intent therefore carries
                // only NEW_TASK and CLEAR_TASK, which start BaseFragmentActivity as the root of a
                // fresh task.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(mainIntent);
                activity.finish();
                Config1.pushActivityTrasaction(activity);

            }
        }else {

            // Without a connection nothing is started, and the current screen stays.
            if (Network.HaveNetworkConnection(activity)) {

                // Sends a signed-in user to mobile-number entry when the app requires mobile login
                // and the account was not created with a mobile number (userSignUpViamobileNumber
                // is 0).
                if (!Config1.userId.equals("0") && Config1.isMobileLoginRequired() && Config1.userSignUpViamobileNumber == 0) {

                    Intent msisdnIntent = new Intent(activity,MsisdnAllCountryActivity.class);
                    msisdnIntent.putExtra("exiting", true);
                    msisdnIntent.putExtra("isFirstLogin", true);
                    activity.startActivity(msisdnIntent);
                    Config1.pushActivityTrasaction(activity);
                    activity.finish();

                } else if (Config1.userId.equals("0")) {


                    // userId is already "0" here, so only isAllLoginRequired decides between the
                    // landing page and the main screen, as in the first-run branch.
                    if (Config1.isAllLoginRequired && Config1.userId.equalsIgnoreCase("0")){
                        new UserStatus(activity).mainLandingPage(isFirstTime,false);
                    }else{

                        Intent mainIntent = new Intent(activity, BaseFragmentActivity.class);
                        mainIntent.putExtras(activity.getIntent());
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(mainIntent);
                        activity.finish();
                        Config1.pushActivityTrasaction(activity);

                    }

                } else {

                    // Remaining case: a signed-in user who needs no mobile step. The
                    // notification-count reply carries the subscription status that picks the next
                    // screen.
                    new NotificationCountApi(activity).GetNotificationCount(activity, new NotificationCallback() {
                        @Override
                        public void onNotificationCount(JSONObject rootObj) {

                            try {

                                // Read the subscription status fields from the response
                                JSONObject jObj = rootObj.getJSONObject("userSubscriptionStatus");

                                Config1.subscriptionUserType = jObj.getString("status");
                                Config1.statusMessage = jObj.getString("statusMessage");
                                Config1.title = jObj.getString("title");
                                Config1.leftMenuButtonTitle = jObj.getString("leftMenueTitle");

                                // alertType is reset to "0" rather than read from the reply.
                                Config1.alertType = "0";
                                Config1.button = jObj.getString("button");
                                Config1.alertAction = jObj.getString("alertAction");
                                Config1.trialStatus = jObj.getString("trialStatus");

                                // Stores the type under "subscriptionUserType" in the private
                                // "Setting" preferences. apply() writes it asynchronously.
                                SharedPreferences settings = activity.getSharedPreferences(
                                        "Setting", Activity.MODE_PRIVATE);
                                settings.edit().putString("subscriptionUserType", Config1.subscriptionUserType).apply();

                                if (Config1.optScreenVisibility) {

                                    Intent intent;
                                    // Active subscribers go to the main screen. Everyone else gets
                                    // OptScreenActivity, with the billing config and subscription
                                    // buttons passed as JSON text and also kept in Config1.
                                    if (UserStatus.isSubscriptionActive() || UserStatus.isUserStatusActivate()) {
                                        intent = new Intent(activity, BaseFragmentActivity.class);
                                        intent.putExtras(activity.getIntent());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        activity.startActivity(intent);

                                    } else {
                                        Config1.billingUserConfigArray = rootObj.getJSONArray("billingUserConfig");
                                        Config1.subscriptionButtons = rootObj.getJSONArray("subscriptionButtons");
                                        intent = new Intent(activity, OptScreenActivity.class);
                                        intent.putExtra("billingUserConfig", Config1.billingUserConfigArray.toString());
                                        intent.putExtra("subscriptionButtons", Config1.subscriptionButtons.toString());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        activity.startActivity(intent);
                                    }

                                    activity.finish();
                                    Config1.pushActivityTrasaction(activity);

                                } else {
                                    // With the offer screen turned off,
                                    // UserStatus.userStatusMethod decides the next step.
                                    new UserStatus(activity).userStatusMethod(true, true);
                                }
                            } catch (JSONException e) {
                                new UserStatus(activity).userStatusMethod(true, true);
                            } catch (Exception e) {
                                new UserStatus(activity).userStatusMethod(true, true);

                            }

                        }
                    });

                }

            }
        }
    }
}
