/*
 * Shows a logout screen with the shared red custom action bar. The logout button opens a loading
 * dialog and starts Logout. Logout's callback resets the stream limit and hands navigation to
 * UserStatus for the landing page.
 */
package com.allerel.devotional;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.allerel.devotional.interfaces.LogoutCallback;
import com.allerel.devotional.logout.Logout;
import com.allerel.devotional.util.ProgressDialogClass;

public class LogoutActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);

        ActionBar mActionBar = getSupportActionBar();
        // Inflated without a parent and installed as the custom action bar view; the title and
        // back button looked up below come from it.
        ViewGroup mCustomView = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(false);
        Config1.actionBarPPadding(LogoutActivity.this, mCustomView);
        mActionBar.setCustomView(mCustomView);
        TextView textView = (TextView) findViewById(R.id.textView_nav_title);
        textView.setText(getString(R.string.logout));

        ImageButton but_back = (ImageButton) findViewById(R.id.but_back);
        mActionBar.setBackgroundDrawable(ContextCompat.getDrawable(LogoutActivity.this, R.drawable.header_red));
        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button logoutButton = (Button) findViewById(R.id.button_logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog opens before Logout.logout is called.
                ProgressDialogClass.showProgressDialog(LogoutActivity.this, getResources().getString(R.string.Loading));
                Logout logout = new Logout(LogoutActivity.this);
                logout.logout(LogoutActivity.this, new LogoutCallback() {
                    @Override
                    public void onlogout() {
                        // The shared Config1.streamLimit goes back to 0 only once logout reports
                        // completion, and then mainLandingPage(false, true) takes over navigation.
                        Config1.streamLimit = 0;
                        new UserStatus(LogoutActivity.this).mainLandingPage(false, true);
                    }
                });
            }
        });
    }
}
