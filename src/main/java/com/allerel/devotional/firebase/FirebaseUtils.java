/*
 * Wraps the FirebaseMessaging topic subscribe and unsubscribe calls. It also sets the device's
 * topic memberships, either for a signed-out user or from the current Config1 state.
 */
package com.allerel.devotional.firebase;

import com.allerel.devotional.Config1;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseUtils {
    public static final String FIREBASE = "firebase";
    public static void subscribe(String topic){
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }
    public static void unSubscribe(String topic){
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }
    /**
     * After logout the device stays in all and device_android_phone, joins user_unregistered, and
     * leaves user_registered and both payment topics.
     */
    public static void logout(){
        subscribe(FirebaseSubscribeType.ALL);
        unSubscribe(FirebaseSubscribeType.USER_PAID);
        unSubscribe(FirebaseSubscribeType.USER_UNPAID);
        unSubscribe(FirebaseSubscribeType.USER_REGISTERED);
        subscribe(FirebaseSubscribeType.USER_UNREGISTERED);
        subscribe(FirebaseSubscribeType.DEVICE_ANDROID_PHONE);

    }
    /**
     * Picks one topic of each pair from Config1: paid or unpaid from isUserSubscribe, and
     * registered unless userId is "0". It always leaves the other topic of each pair.
     */
    public static void resetSubscription(){
        subscribe(FirebaseSubscribeType.ALL);

        subscribe(FirebaseSubscribeType.DEVICE_ANDROID_PHONE);
        if (Config1.isUserSubscribe()){
            subscribe(FirebaseSubscribeType.USER_PAID);
            unSubscribe(FirebaseSubscribeType.USER_UNPAID);
        }else {
            subscribe(FirebaseSubscribeType.USER_UNPAID);
            unSubscribe(FirebaseSubscribeType.USER_PAID);
        }
        if (!Config1.userId.equals("0")){
            subscribe(FirebaseSubscribeType.USER_REGISTERED);
            unSubscribe(FirebaseSubscribeType.USER_UNREGISTERED);
        }else {
            subscribe(FirebaseSubscribeType.USER_UNREGISTERED);
            unSubscribe(FirebaseSubscribeType.USER_REGISTERED);
        }
    }
}
