/*
 * Links a Google+ or Facebook account and sends the profile it gets (email, name, gender code,
 * photo URL) to Signin_upApi.updateApi. On the Google path, the sign-in button runs a runtime
 * GET_ACCOUNTS check, then googleEvent, then signInWithGplus, which resolves the connection
 * failure stored by onConnectionFailed. onActivityResult then reconnects, and onConnected leads to
 * getProfileInformation. On the Facebook path, the LoginManager callback leads to updateUI, whose
 * async Graph "me" request hands its JSON to buildUserInfoDisplay. The GoogleApiClient connects in
 * onStart and disconnects in onStop, and its sign-in state lives in mSignInClicked,
 * mIntentInProgress and mConnectionResult. Back and close both run onBackPressed, which routes to
 * playback or subscription screens from intent flags and Config1 state.
 */
package com.allerel.devotional.msdn;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.allerel.devotional.Config1;
import com.allerel.devotional.PlayerActivity;
import com.allerel.devotional.R;
import com.allerel.devotional.SubscriptionPackActivity;
import com.allerel.devotional.UserStatus;
import com.allerel.devotional.popup.CustomToast;
import com.allerel.devotional.popup.SubscriptionPopup;
import com.allerel.devotional.tracking.TrackerData;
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
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the GoogleApiClient callbacks so the client built in googleInitlization reports
 * connects, suspensions and failures straight to this activity.
 */
public class SocialMediaActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public EditText editText_email;


    /**
     * Created in facebookInitlization; onActivityResult forwards every result whose request code
     * is not RC_SIGN_IN to it, which is how the Facebook login callback gets its answer.
     */
    public CallbackManager callbackManager;


    public GoogleApiClient mGoogleApiClient;
    /**
     * True while a resolution activity started by resolveSignInError is open; onConnectionFailed
     * ignores failures during that time and onActivityResult clears it.
     */
    public boolean mIntentInProgress;
    /**
     * Set by signInWithGplus and cleared by onConnected or a non-OK resolution result; it decides
     * whether a connection failure starts resolution at once or is only stored.
     */
    public boolean mSignInClicked;

    /**
     * The latest connection failure that has a resolution, saved by onConnectionFailed and
     * consumed by resolveSignInError.
     */
    public ConnectionResult mConnectionResult;

    /**
     * Request code 0 lets onActivityResult tell the Google resolution result apart from Facebook
     * login results.
     */
    public int RC_SIGN_IN = 0;
    /**
     * Appended to the photo URL in getProfileInformation in place of its last two characters.
     */
    public int PROFILE_PIC_SIZE = 400;
    /**
     * Exists only when a Facebook login succeeded before the profile was loaded; it is stopped in
     * its own callback or in onDestroy.
     */
    public ProfileTracker mProfileTracker;

    /**
     * Read from the launch intent. isFirstLogin is passed on to updateApi and picks the status
     * refresh in onBackPressed; islogindirectPlay picks the playback or subscription routing
     * there.
     */
    public boolean isFirstLogin;
    public boolean islogindirectPlay;

    /**
     * Request code for the GET_ACCOUNTS request, matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION = 112;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        new TrackerData(SocialMediaActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Link Social Media",
                "Open", "", -1L);

        ActionBar actionBar = getSupportActionBar();

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent because the view is attached through actionBar.setCustomView
        // below.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.action_bar_settings, null);

        // Hide the default Title
        actionBar.setDisplayShowTitleEnabled(false);
        // Enable the Custom View
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setCustomView(v);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(SocialMediaActivity.this, R.drawable.header_red));

        editText_email = (EditText) findViewById( R.id.editText_email);
        ImageView imageView_nav = (ImageView) findViewById( R.id.imageView_app_logo);

        TextView textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);
        // The logo and title get fixed left margins of 50 and 65 inside their RelativeLayout; the
        // title is also centred vertically.
        imageView_nav.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params_image= new RelativeLayout.LayoutParams(imageView_nav.getLayoutParams());
        params_image.setMargins(50, 0, 0, 0);
        imageView_nav.setLayoutParams(params_image);

        // The leading spaces add extra gap between the logo and the title text.
        textView_nav_title.setText("    "+ getResources().getString(R.string.profile_update_title));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textView_nav_title.getLayoutParams());
        params.setMargins(65, 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        textView_nav_title.setLayoutParams(params);

        ImageButton but_back= (ImageButton) findViewById( R.id.but_back);
        // The back button is hidden and the cross shown, but both call onBackPressed, so closing
        // always runs the same routing logic.
        but_back.setVisibility(View.GONE);
        ImageButton but_cross= (ImageButton) findViewById(R.id.but_cross);

        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        Intent i = getIntent();

        // Each flag stays false unless the intent carries its extra.
        if(i.hasExtra("isFirstLogin")){

            isFirstLogin = i.getBooleanExtra("isFirstLogin", false);
        }

        if(i.hasExtra("islogindirectPlay")){

            islogindirectPlay = i.getBooleanExtra("islogindirectPlay",false);
        }


        but_cross.setVisibility(View.VISIBLE);
        but_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button but_submit=(Button)findViewById(R.id.but_submit);
        but_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Builds the client here so onStart, which runs after onCreate, finds it non-null and
        // connects.
        googleInitlization();

        ImageButton signInButton = (ImageButton) findViewById(R.id.btn_sign_in);

        signInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // On API 23 and up, GET_ACCOUNTS must be granted at runtime before Google sign-in
                // runs; the result comes back in onRequestPermissionsResult. Older versions go
                // straight to googleEvent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.GET_ACCOUNTS);
                    boolean hasAccountPermission = checkPermissionResult == PackageManager.PERMISSION_GRANTED;
                    if (!hasAccountPermission) {
                        ActivityCompat.requestPermissions(SocialMediaActivity.this,
                                new String[]{Manifest.permission.GET_ACCOUNTS},
                                REQUEST_PERMISSION);
                    } else {
                        googleEvent();
                    }

                } else {
                    googleEvent();
                }
            }
        });

        //FB..
        ImageButton facebookButton = (ImageButton)findViewById(R.id.but_facebook);
        // The callback must be registered before the button can start a login, since the login
        // result arrives through callbackManager.
        facebookInitlization();
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only public_profile is requested here; buildUserInfoDisplay handles a Graph
                // response that lacks a field.
                LoginManager.getInstance().logInWithReadPermissions(SocialMediaActivity.this, Arrays.asList("public_profile"));

            }
        });

    }


    /**
     * handlePendingAction, onCancel and onError all set pendingAction back to NONE.
     */
    public enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
    public PendingAction pendingAction = PendingAction.NONE;
    /**
     * Initialises the SDK, creates callbackManager and registers the login callback. On success,
     * if the profile is already loaded, updateUI runs at once. Otherwise a ProfileTracker waits
     * for the profile, stops itself, stores the profile and then calls updateUI, so the Graph
     * request always sees a profile.
     */
    public void facebookInitlization(){
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                handlePendingAction();
                if(Profile.getCurrentProfile()!=null) {
                    updateUI();
                }else{
                    mProfileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                            mProfileTracker.stopTracking();
                            Profile.setCurrentProfile(currentProfile);
                            updateUI();
                        }
                    };
                    mProfileTracker.startTracking();
                }
            }

            @Override
            public void onCancel() {
                // Cancel drops any pending action; updateUI then either fetches the user, if a
                // token and profile remain, or shows the error toast.
                if (pendingAction != PendingAction.NONE) {
                    pendingAction = PendingAction.NONE;
                }
                updateUI();
            }

            @Override
            public void onError(FacebookException exception) {
                // Only authorization failures clear the pending action; other errors keep it and
                // still go through updateUI.
                if (pendingAction != PendingAction.NONE
                        && exception instanceof FacebookAuthorizationException) {
                    pendingAction = PendingAction.NONE;

                }
                updateUI();
            }


        });

    }




    /**
     * Checks that Play services can be used. If so, it signs in; if not, it shows Play's own error
     * dialog with request code 10, whose result goes to callbackManager in onActivityResult. Any
     * exception is swallowed.
     */
    public void googleEvent(){

        try {
            int available = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(getApplicationContext());
            if (available == ConnectionResult.SUCCESS)
                signInWithGplus();
            else GooglePlayServicesUtil.getErrorDialog
                    (available, this, 10).show();
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Requests the Plus API and login scope and routes every callback to this activity; connecting
     * is left to onStart.
     */
    public void googleInitlization(){

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();

    }


    /**
     * Shows a wait toast, then starts the stored failure's resolution with RC_SIGN_IN. If the
     * intent cannot be sent, it clears mIntentInProgress and reconnects, which yields a fresh
     * onConnectionFailed to store.
     */
    private void resolveSignInError() {
        Toast.
                makeText(SocialMediaActivity.this, getResources().getString(R.string.please_wait), Toast.LENGTH_LONG).
                show();
        if (mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

        // With no resolution there is nothing to retry, so only the error dialog is shown, where
        // Play services has one for the error.
        if (!result.hasResolution()) {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
                    this, 0);
            if (errorDialog != null)
                errorDialog.show();
            return;
        }

        // A failure during an open resolution is ignored so that a second resolution is not
        // launched on top of the first.
        if (!mIntentInProgress) {
            // Store the ConnectionResult for later usage
            mConnectionResult = result;

            // Because onStart connects on its own, a failure usually arrives before any click; it
            // is only stored then, and signInWithGplus resolves it later.
            if (mSignInClicked) {
                // The user has already clicked 'sign-in' so we attempt to
                // resolve all
                // errors until the user is signed in, or they cancel.
                resolveSignInError();
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Cleared so that a later failure is stored rather than resolved without a new click.
        mSignInClicked = false;
        getProfileInformation();

    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects right away after a suspension.
        mGoogleApiClient.connect();
    }

    /**
     * Reads the current person, shifts the gender, takes the account name as the email and resizes
     * the photo URL. It then disconnects and calls updateApi with the literal 3 where the Facebook
     * path passes Signin_upApi.viafacebook. A null person gives a toast, and any exception is only
     * printed.
     */
    private void getProfileInformation() {
        try {
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi
                        .getCurrentPerson(mGoogleApiClient);
                String personName = currentPerson.getDisplayName();
                String personPhotoUrl = currentPerson.getImage().getUrl();
                // Shifted up by one, so 0 becomes 1 and 1 becomes 2, the same range as the "1" and
                // "2" gender codes the Facebook path sends.
                int gender = currentPerson.getGender()+1;




                String emailId= Plus.AccountApi.getAccountName(mGoogleApiClient);
                // replace the trailing size value of the photo url
                // with PROFILE_PIC_SIZE
                personPhotoUrl = personPhotoUrl.substring(0,
                        personPhotoUrl.length() - 2)
                        + PROFILE_PIC_SIZE;



                // Disconnecting after the data is read means the next onStart starts a new
                // connection.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
                    mGoogleApiClient.disconnect();
                }

                new Signin_upApi(SocialMediaActivity.this).updateApi(this, 3, Config1.number, emailId, personName, gender+"", personPhotoUrl, isFirstLogin, true, "0" ,"0");


            } else {
                Toast.makeText(getApplicationContext(),
                        getResources()
                                .getString(R.string.person_info_not_available_msg),
                        Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * For RC_SIGN_IN, a non-OK result clears mSignInClicked so the next failure is not resolved
     * again in a loop. mIntentInProgress is cleared, and the client reconnects unless it is
     * already connecting. Every other code goes to the Facebook callbackManager, and any exception
     * is swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        try {
            super.onActivityResult(requestCode, responseCode, intent);

            if (requestCode == RC_SIGN_IN) {
                if (responseCode != RESULT_OK) {
                    mSignInClicked = false;
                }

                mIntentInProgress = false;

                if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting()) {
                    mGoogleApiClient.connect();
                }
            } else {
                callbackManager.onActivityResult(requestCode, responseCode, intent);
            }
        }
        catch (Exception e){

        }
    }

    /**
     * Stops a tracker left waiting if the activity ends before the Facebook profile arrives.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProfileTracker != null)
            mProfileTracker.stopTracking();
    }

    /**
     * Connects the Google client on every start; the Config1 hook and the Flurry session are
     * paired with the calls in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        new Config1().onStartCustome(this);
        FlurryAgent.onStartSession(this);
        if (mGoogleApiClient!=null)
            mGoogleApiClient.connect();


    }

    @Override
    public void onStop() {
        // Mirrors onStart: ends the Flurry session, runs the Config1 stop hook and disconnects the
        // client if it is connected.
        super.onStop();
        FlurryAgent.onEndSession(this);
        new Config1().onStopCustome(this);
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
            mGoogleApiClient.disconnect();
        }

    }

    /**
     * While a connect is in progress the click is ignored. Otherwise it marks the click and
     * resolves the failure stored by onConnectionFailed.
     */
    private void signInWithGplus() {

        if (!mGoogleApiClient.isConnecting()) {
            mSignInClicked = true;
            resolveSignInError();
        }
    }


    private void buildUserInfoDisplay(JSONObject user) {

        String email = "";
        String userId = "";
        String gender = "";
        String name = "";


        try {
            userId = user.getString("id");
            name = user.getString("name");
            gender = user.getString("gender");
            email = user.getString("email");

            // Only "female", in any case, maps to "2"; "male", any other value or "" maps to "1".
            String genderCode = gender.equalsIgnoreCase("female") ? "2" : "1";
            // The avatar URL is built from the Facebook user id, not taken from the response.
            String avtar = "http://graph.facebook.com/" + userId + "/picture?type=large";
            new Signin_upApi(SocialMediaActivity.this).updateApi(this, Signin_upApi.viafacebook, Config1.number, email, name, genderCode, avtar, isFirstLogin, true, "0" ,"0");
        } catch (JSONException e) {
            // a missing field falls back to an address built from the user id
            e.printStackTrace();

            Log.v("MainActivi", "");
            if(email.equalsIgnoreCase("null") || email.length() == 0 || !ValidationUtil.isEmail(email)) {
                String fallbackEmail = userId + "@facebook.com";
                String genderCode = gender.equalsIgnoreCase("female") ? "2" : "1";
                String avtar = "http://graph.facebook.com/" + userId + "/picture?type=large";
                new Signin_upApi(SocialMediaActivity.this).updateApi(this, Signin_upApi.viafacebook, Config1.number, fallbackEmail, name, genderCode, avtar, isFirstLogin, true, "0" ,"0");

            } else {
                Toast.makeText(SocialMediaActivity.this, "There seems to be some problem while processing your request. Please try after some time.", Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * When opened from direct play, it either shows a subscription prompt, if audio needs a
     * subscription the user lacks, or starts the player. It then logs a Skip event and refreshes
     * user status or opens the subscription packs based on isFirstLogin and the Config1 push
     * flags. super.onBackPressed is called only when the packs activity cannot be found.
     */
    @Override
    public void onBackPressed() {
        if (islogindirectPlay) {
            if (Config1.subscriptionRequiredPlayAudio
                    && !UserStatus.isSubscriptionActive() && !UserStatus.isUserStatusActivate()) {


              // OCID "210" with alert type "1" shows a toast, and with type "2" opens the popup
              // activity. Any other combination, including another OCID, opens the pack screen.
              if (Config1.alertType.equals("1") && Config1.OCID.equals("210")) {
                    new CustomToast(SocialMediaActivity.this).popupToast(0, Config1.title, Config1.statusMessage);
                } else if (Config1.alertType.equals("2") && Config1.OCID.equals("210")) {


                    Intent popupIntent = new Intent(SocialMediaActivity.this, SubscriptionPopup.class);

                    popupIntent.putExtra("title", Config1.title);
                    popupIntent.putExtra("msg", Config1.statusMessage);
                    popupIntent.putExtra("alertType", Config1.alertType);
                    popupIntent.putExtra("button", Config1.button);
                    popupIntent.putExtra("alertAction", Config1.alertAction);
                    popupIntent.putExtra("issuccessPlaydirect", true);
                    startActivity(popupIntent);
                    Config1.pushActivityTrasaction(SocialMediaActivity.this);
                } else {
                    Intent packIntent = new Intent(SocialMediaActivity.this, SubscriptionPackActivity.class);
                    packIntent.putExtra("download_option", "premium");
                    packIntent.putExtra("UserId", Config1.userId);
                    packIntent.putExtra("issuccessPlaydirect", true);
                    packIntent.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                    startActivity(packIntent);
                }
            } else {

                // No subscription is needed, so the player fragment in the right pane, if present,
                // plays item 0.
                if (Config1.fragManger != null) {
                    PlayerActivity playerFragment = (PlayerActivity) Config1.fragManger.findFragmentById(R.id.fragmentRight);
                    if (playerFragment != null) {
                        playerFragment.playSong(0);
                    }
                }
            }

        }


        try {
            new TrackerData(SocialMediaActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Link Social Media",
                    "Skip", "", -1L);

            // A first login or push clears both push flags and refreshes status with (true, true);
            // since isPushSubscription is now false, the else branch below also runs with (false,
            // true).
            if (isFirstLogin || Config1.isPush) {
                Config1.isPushSubscription = false;
                Config1.isPush = false;
                new UserStatus(SocialMediaActivity.this).userStatusMethod(true, true);

            }
            // A subscription push sends a logged-in user (userId not "0") without an active
            // subscription to the packs; an active subscriber gets a toast instead. The activity
            // finishes either way.
            if (Config1.isPushSubscription) {
                if (!Config1.userId.equals("0")) {
                    if (!UserStatus.isSubscriptionActive()) {

                        try {
                            Intent i = new Intent(SocialMediaActivity.this, SubscriptionPackActivity.class);
                            i.putExtra("download_option", "premium");
                            i.putExtra("UserId", Config1.userId);
                            startActivity(i);
                            Config1.pushActivityTrasaction(SocialMediaActivity.this);
                        } catch (ActivityNotFoundException e) {
                            Config1.isPushSubscription = false;
                            super.onBackPressed();

                        }

                    } else {
                        Toast.makeText(SocialMediaActivity.this, getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG).show();
                    }
                }
                finish();
            } else {
                Config1.isPushSubscription = false;
                new UserStatus(SocialMediaActivity.this).userStatusMethod(false, true);
            }
        } catch (Exception e){
            e.getMessage();
        }
    }


    /**
     * Needs both a current access token and a profile. It then sends an async Graph "me" request
     * for id, name, email and gender, whose callback passes the JSON to buildUserInfoDisplay and
     * prints any exception. Without either one it shows the error toast.
     */
    private void updateUI() {
        boolean enableButtons = AccessToken.getCurrentAccessToken() != null;
        Profile profile = Profile.getCurrentProfile();

        if (enableButtons && profile != null) {

            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(
                                JSONObject object,
                                GraphResponse response) {
                            try {
                                buildUserInfoDisplay(object);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email, gender");
            request.setParameters(parameters);
            request.executeAsync();
        } else {
            Toast.makeText(SocialMediaActivity.this,getString(R.string.some_error_occur),Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Resets pendingAction before the switch, so a stored action is handled at most once even if
     * the handler runs again.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                // An empty grantResults array counts as denied and shows the toast; a grant
                // continues into googleEvent.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    googleEvent();
                } else {
                    Toast.makeText(getApplicationContext(), "The app was not allowed to Get Account." +
                            " Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
