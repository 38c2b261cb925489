package com.allerel.devotional.firebase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allerel.devotional.BaseFragmentActivity;
import com.allerel.devotional.Config1;
import com.allerel.devotional.SplashActivity;

public class ClickActionHelper {
    /**
     * Starts the activity according to the activity name (key: screen)
     * from notification payload.
     *
     * @param extras Bundle containing the notification payload (data)
     */
    public static void startActivity(Bundle extras, Context context) {
        Class cls = null;
        try {
            cls = Class.forName(extras.getString("screen"));
        } catch (ClassNotFoundException | NullPointerException e) {
            if (Config1.number.equals("")) {
                cls = SplashActivity.class;
            } else {
                cls = BaseFragmentActivity.class;
            }
        }


        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

}
