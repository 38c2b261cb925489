/*
 * Links the user's account to Facebook. A button starts a Facebook login asking only for
 * public_profile, and the result returns through callbackManager to the registered callback. On
 * success, once a profile is available, a Graph "me" request fetches id, name, email and gender.
 * buildUserInfoDisplay turns that reply into a gender code, an e-mail and a picture URL and passes
 * them to linkFBwithServer, which sends them through LinkFacebookApi. facebookInitlization must
 * run before any login result reaches onActivityResult.
 */
package com.allerel.devotional;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.allerel.devotional.interfaces.LinkFacebookCallback;
import com.allerel.devotional.msdn.Signin_upApi;
import com.allerel.devotional.tracking.TrackerData;
import com.allerel.devotional.util.AlertBoxUtil;
import com.allerel.devotional.util.ValidationUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkFacebookActivity extends AppCompatActivity {

    /**
     * Created in facebookInitlization. onActivityResult forwards every result to it so the
     * registered login callback can fire.
     */
    public CallbackManager callbackManager;
    /**
     * Read from the launching intent's "isFirstLogin" extra in onCreate, and stays false when that
     * extra is absent.
     */
    public boolean isFirstLogin = false;
    /**
     * Starts as NONE. handlePendingAction resets it, and the cancel and error callbacks may reset
     * it.
     */
    public PendingAction pendingAction = PendingAction.NONE;
    public ProfileTracker mProfileTracker;

    public enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    private void buildUserInfoDisplay(final JSONObject object) {
        String email = "",name = "",id = "", gender = "";
        try {
            id = object.getString("id");
            name = object.getString("name");
            gender = object.getString("gender");
            email = object.getString("email");

            String sex;
            if (gender.equalsIgnoreCase("female")) {
                sex = "2";
            } else {
                sex = "1";
            }

            linkFBwithServer(email, name, sex, "http://graph.facebook.com/" + id + "/picture?type=large");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.v("MainActivi","");

            // Without a usable e-mail, fall back to an address derived from the Facebook id
            if (email.equalsIgnoreCase("null") || email.length() == 0 || !ValidationUtil.isEmail(email)) {
                String sex;                                             
                if (gender.equalsIgnoreCase("female")) {
                    sex = "2";
                } else {
                    sex = "1";
                }
                email = id + "@facebook.com";
                linkFBwithServer(email, name, sex, "http://graph.facebook.com/" + id + "/picture?type=large");
            } else {
                // Reached only when the e-mail passed every check above even though a
                // JSONException was thrown.
                Toast.makeText(this, "There seems to be some problem while processing your request. Please try after some time.", Toast.LENGTH_LONG).show();
            }

        }

    }
    /**
     * Copies pendingAction and clears it before switching, so a second call always sees NONE.
     */
    private void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;
            case POST_PHOTO:
               break;
            case POST_STATUS_UPDATE:
               break;
        }
    }

    /**
     * Needs both a current access token and a loaded profile; otherwise it only shows the
     * some_error_occur toast. The cancel and error paths end here too. The Graph request runs
     * asynchronously, and its callback hands the returned object to buildUserInfoDisplay.
     */
    private void updateUI() {
        boolean enableButtons = AccessToken.getCurrentAccessToken() != null;
        Profile profile = Profile.getCurrentProfile();
        if (enableButtons && profile != null) {
            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            try {
                                buildUserInfoDisplay(object);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            // buildUserInfoDisplay reads id, name, gender and email from the reply to these
            // fields.
            parameters.putString("fields", "id,name,email, gender");
            request.setParameters(parameters);
            request.executeAsync();
        } else {
            Toast.makeText(LinkFacebookActivity.this, getString(R.string.some_error_occur), Toast.LENGTH_LONG).show();
        }
    }
    public void facebookInitlization(){
        // The SDK is initialised before the callback manager and login callback are created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handlePendingAction();

                        // The profile may not be loaded right after login. In that case a tracker
                        // waits for the first profile change before calling updateUI.
                        if (Profile.getCurrentProfile() != null) {
                            updateUI();
                        } else {
                            mProfileTracker = new ProfileTracker() {
                                @Override
                                public void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                                    // Stopping at the first change makes the tracker fire once, so
                                    // updateUI and the server link run once per login.
                                    mProfileTracker.stopTracking();
                                    Profile.setCurrentProfile(newProfile);
                                    updateUI();
                                }
                            };
                            mProfileTracker.startTracking();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (pendingAction != PendingAction.NONE) {
                            pendingAction = PendingAction.NONE;
                        }
                        updateUI();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Only an authorization failure clears a pending action. updateUI runs
                        // either way and, with no token, shows the error toast.
                        if (pendingAction != PendingAction.NONE
                                && exception instanceof FacebookAuthorizationException) {
                            pendingAction = PendingAction.NONE;
                        }
                        updateUI();
                    }
                });
    }
    /**
     * Sends the profile data through LinkFacebookApi, tagged with Signin_upApi.viafacebook. That
     * class calls back only for codes 204 or 205, so this listener shows the server's message and
     * goes back when it is confirmed. If "code" or "message" is missing, the exception is
     * swallowed and no dialog appears.
     */
    public void linkFBwithServer(String email, String name, String gender, String imageUrl) {

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        LinkFacebookApi linkFacebookApi = new LinkFacebookApi(LinkFacebookActivity.this);
        linkFacebookApi.GetLinkFacebookApi(email, name, gender, imageUrl, Signin_upApi.viafacebook, new LinkFacebookCallback() {
            @Override
            public void onLinkFacebookSuccess(JSONObject response) {
                try{
                    response.getInt("code");
                    String message = response.getString("message");
                    alertBoxUtil.confirmationAlert(LinkFacebookActivity.this, "", message,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                }
                            });
                }catch(Exception e){

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Forwarding to callbackManager is what delivers the Facebook login result to the
            // registered callback. A NullPointerException from either call is caught and ignored.
            super.onActivityResult(requestCode, resultCode, data);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (NullPointerException e) {
            String message = e.getMessage();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so callbackManager exists before the login button can be
        // pressed.
        facebookInitlization();
        setContentView(R.layout.activity_link_fb);
        TrackerData trackerData = new TrackerData(LinkFacebookActivity.this);
        trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Link Facebook Account");

        ActionBar mActionBar = getSupportActionBar();
        ViewGroup mCustomView = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(false);
        Config1.actionBarPPadding(LinkFacebookActivity.this, mCustomView);
        mActionBar.setCustomView(mCustomView);
        Intent in = getIntent();
        if (in.hasExtra("isFirstLogin")) {
            isFirstLogin = in.getBooleanExtra("isFirstLogin", false);
        }
        TextView textView = (TextView) findViewById(R.id.textView_nav_title);
        textView.setText(getString(R.string.link_fb));
        ImageButton but_back = (ImageButton) findViewById(R.id.but_back);
        mActionBar.setBackgroundDrawable(ContextCompat.getDrawable(LinkFacebookActivity.this, R.drawable.header_red));
        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button linkfb = (Button) findViewById(R.id.button_linkfb);
        linkfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome of this login returns through onActivityResult to the callback
                // registered in facebookInitlization.
                LoginManager.getInstance().logInWithReadPermissions(LinkFacebookActivity.this, Arrays.asList("public_profile"));
            }
        });
    }
}
