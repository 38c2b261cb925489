/*
 * Wraps Firebase Dynamic Links for invitations. One method reads the link the current activity was
 * opened with, and the other builds a short share link from the configured deep-link base and
 * promo code. Both report back asynchronously, from the Task listeners, only through the optional
 * FirebaseDynamicLinkCallback, and a null callback makes either one a no-op. getInstance creates a
 * single shared instance lazily.
 */
package com.allerel.devotional.firebase;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.allerel.devotional.Config1;
import com.allerel.devotional.interfaces.FirebaseDynamicLinkCallback;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class FirebaseDynamicLinkUrl {

    public static FirebaseDynamicLinkUrl instance;

    public static FirebaseDynamicLinkUrl getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinkUrl();
        }
        return instance;
    }
     /**
      * Resolves the pending dynamic link from the activity's intent. The listener is scoped to the
      * activity, so it is dropped once the activity stops. No failure listener is attached, so a
      * failed lookup calls nothing.
      */
     public void getInvititationUrl(Activity activity, FirebaseDynamicLinkCallback callback) {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(activity.getIntent())
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }
                        // getBooleanQueryParameter is true when invitedby is present and not
                        // "false" or "0". A link with ?invitedby=abc passes and reports the whole
                        // deep-link string, not just the invitedby value.
                        if (deepLink != null && deepLink.getBooleanQueryParameter("invitedby", false)) {
                            String referrerUid = deepLink.getQueryParameter("invitedby");
                            if (callback != null){
                                callback.onDynamickLinkSuccess(deepLink.toString());
                            }
                        }
                    }
                });
    }
    public void sharedynamicLinkGenerateUrl(Activity activity , FirebaseDynamicLinkCallback callback){

        // The promo code is appended directly to the base, so the base must already end with
        // whatever separator the code needs.
        String deepLinkUrl = Config1.deeplinkUrl+Config1.promoCode;
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(deepLinkUrl))
                .setDomainUriPrefix(Config1.share_URI_PREFIX)
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(activity.getPackageName())
                        .setMinimumVersion(1)
                        .build())
                .setIosParameters(new DynamicLink.IosParameters.Builder(activity.getPackageName())
                        .setAppStoreId(Config1.iosAppStore)
                        .setMinimumVersion(Config1.iosVersion)
                        .build())
                .buildShortDynamicLink()
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (callback != null){
                            callback.onDynamickLinkFailed(e.getMessage());
                        }
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                    @Override
                    public void onSuccess(ShortDynamicLink shortDynamicLink) {
                        Uri shortLink = shortDynamicLink.getShortLink();
                        // A success with a null short link reports neither success nor failure.
                        if (shortLink != null){
                            if (callback != null){
                                callback.onDynamickLinkSuccess(shortLink.toString());
                            }
                        }
                    }
                });
    }
}
