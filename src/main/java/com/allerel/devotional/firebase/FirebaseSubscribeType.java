/*
 * Names of the FCM topics the app joins or leaves, grouped by device, registration and payment.
 */
package com.allerel.devotional.firebase;

public interface FirebaseSubscribeType {

    String ALL = "all";
    String DEVICE_ANDROID_PHONE = "device_android_phone";
    String USER_REGISTERED = "user_registered";
    String USER_UNREGISTERED = "user_unregistered";
    String USER_PAID = "user_paid";
    String USER_UNPAID = "user_unpaid";

}
