/*
 * Runs the sign-in screen, where a user enters a mobile number or email address or picks Facebook
 * or Google login, shown or hidden according to the Config1 login flags. For typed input, signin
 * validates the text and calls OneLoginDevice, which on a zero code calls
 * mobile_number_verification, which opens VerifyPasswordActivity with the current intent's extras
 * plus the result and finishes this screen. Facebook success leads through updateUI to a Graph
 * request and buildUserInfoDisplay. Google success returns through onActivityResult and
 * handleSignInResult to updateUIGoogle. Both social paths end in Signin_upApi.loginApi, and every
 * path reads the shared fields editText_mobile, rel_alert, exiting and isFirstLogin.
 */
package com.allerel.devotional.msdn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.allerel.devotional.Config1;
import com.allerel.devotional.CreateRequestClass;
import com.allerel.devotional.PolicyActivity;
import com.allerel.devotional.R;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.network.Network;
import com.allerel.devotional.tracking.TrackerData;
import com.allerel.devotional.util.AlertBoxUtil;
import com.allerel.devotional.util.ProgressDialogClass;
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
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Facebook and Google clients are created in onCreate before the layout is set, and only when
 * their Config1 flags are on; otherwise callbackManager and mGoogleSignInClient stay null.
 */
public class MsisdnAllCountryActivity extends AppCompatActivity {
    public ArrayList<HashMap<String,Object>> signUpArray = new ArrayList<HashMap<String,Object>>();
    public boolean exiting=false;
	public boolean isEmail = false;
	public boolean isFeaturedBannerTouch = false;
	public ActionBar bar;
	public int currentPage = 0;
	public InputMethodManager im;
	// for Social lgoIN like face book and google

	//// google stuff
	public GoogleApiClient mGoogleApiClient;
	public boolean mIntentInProgress;
	/**
	 * Set to Signin_upApi.viafacebook before each Facebook loginApi call; the Google path passes
	 * its own literal type instead of this field.
	 */
	public int loginType=1;
	public boolean mSignInClicked;
	// intial login Call
	public boolean isFirstLogin;

	/**
	 * Both flags are passed unchanged into every loginApi call; nothing in this class sets them,
	 * so they keep their default false.
	 */
	public boolean islogindirectPlay;
	public boolean issuccessPlaydirect;

	public ConnectionResult mConnectionResult;
	public GoogleSignInClient mGoogleSignInClient;
	/**
	 * Request code for the Google sign-in intent; onActivityResult routes this code to Google
	 * handling and sends every other code to the Facebook callbackManager.
	 */
	public int RC_SIGN_IN = 0;
	public int PROFILE_PIC_SIZE=400;

	// facebook

	public CallbackManager callbackManager;
	public ProfileTracker mProfileTracker;

	/*device permission*/
	public static final int REQUEST_PERMISSION = 112;
	/**
	 * Warning row under the input field; ViewLayout assigns it, so the focus listener and signin
	 * must not run before ViewLayout.
	 */
	public RelativeLayout rel_alert;
	public enum PendingAction {
		NONE,
		POST_PHOTO,
		POST_STATUS_UPDATE
	}
	/**
	 * handlePendingAction resets this to NONE each time it runs, and the Facebook cancel and error
	 * callbacks clear it as well.
	 */
	public PendingAction pendingAction = PendingAction.NONE;
	/**
	 * Holds either a mobile number or an email address; signin and OneLoginDevice both read its
	 * text and test it with ValidationUtil.
	 */
	public EditText editText_mobile;

	public View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// When the field gains focus, the warning is hidden first and then shown only if the
			// current text is not a valid mobile number, so an empty field or an email address
			// also shows it.
			if (hasFocus) // for get focus
			{
				rel_alert.setVisibility(View.INVISIBLE);

				if (ValidationUtil.isValidMobile(editText_mobile.getText()
						.toString()))

					rel_alert.setVisibility(View.INVISIBLE);
				else
					rel_alert.setVisibility(View.VISIBLE);

			} else {
				isFeaturedBannerTouch = false;
			}
		}
	};

	/**
	 * Shared by the sign-in, Facebook and Google buttons, which ViewLayout registers; the branch
	 * is picked by view id.
	 */
	public View.OnClickListener onclickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.but_signIn:
                    signin();
                    break;

                case R.id.but_facebook:


                    // Starts Facebook login with only the public_profile permission; the result
                    // comes back through onActivityResult to callbackManager and then to the
                    // callback set in facebookInitlization.
                    try {
                        LoginManager.getInstance().logInWithReadPermissions(MsisdnAllCountryActivity.this, Arrays.asList("public_profile"));
                    }catch (NullPointerException ne)
                    {
                        ne.printStackTrace();
                    }catch (Exception e)
                    {
                        e.getMessage();
                    }
                    break;
                case R.id.btn_google:
                    // From Android 6.0 on, GET_ACCOUNTS must be granted at run time; when it is
                    // missing, the request goes out and googleEvent runs later from
                    // onRequestPermissionsResult if the user grants it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //check if user has GET_ACCOUNTS permission
                        int checkPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.GET_ACCOUNTS);
                        boolean hasAccountPermission = checkPermissionResult == PackageManager.PERMISSION_GRANTED;
                        if (!hasAccountPermission) {
                            //request GET_ACCOUNTS permission
                            ActivityCompat.requestPermissions(MsisdnAllCountryActivity.this, new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_PERMISSION);
                        } else {
                            //start Google sign-in
                            googleEvent();

                        }
                    } else {
                        //start Google sign-in
                        googleEvent();
                    }


                    break;

            }
        }
	};

	public View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {

		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public boolean onTouch(View view, MotionEvent event) {
			// Pressing or dragging calls changeAlpha with false; any other action, such as release
			// or cancel, calls it with true. Returning false lets the view's own click handling
			// still run.
			if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
				Config1.changeAlpha(view, true);
			} else {
				Config1.changeAlpha(view, false);
			}
			return false;
		}
	};

	/**
	 * When sign-out finishes, updateUIGoogle receives null, which starts no login.
	 */
	private void signOut() {
		mGoogleSignInClient.signOut()
				.addOnCompleteListener(this, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						updateUIGoogle(null);
					}
				});
	}

	private void revokeAccess() {
		mGoogleSignInClient.revokeAccess()
				.addOnCompleteListener(this, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						updateUIGoogle(null);
					}
				});
	}

	/**
	 * getResult throws ApiException when sign-in failed or was cancelled; the status code is
	 * logged, and the null passed on means no login request is sent.
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);

			// Signed in successfully, show authenticated UI.
			updateUIGoogle(account);
		} catch (ApiException e) {
			// The ApiException status code indicates the detailed failure reason.
			// Please refer to the GoogleSignInStatusCodes class reference for more information.
			Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());
			updateUIGoogle(null);
		}
	}
	/**
	 * The last signed-in account may be null when nobody has signed in with Google, in which case
	 * updateUIGoogle does nothing.
	 */
	private void getProfileInformation() {
		GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
		updateUIGoogle(acct);
	}
	/**
	 * The SDK setup steps run before setContentView and the extras are read before ViewLayout,
	 * because ViewLayout picks its texts from the exiting flag.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Config1.isLoginAvailableWithFb)
			facebookInitlization();
		if (Config1.isLoginAvailableWithGPlus)
			gplusInitilize();

		setContentView(R.layout.activity_msdn);

		// hasExtra is checked first, so a missing extra leaves the field at its declared default
		// of false.
		if(getIntent().hasExtra("exiting"))
		{
			exiting = getIntent().getBooleanExtra("exiting", false);
		}

		if(getIntent().hasExtra("isFirstLogin"))
		{
			isFirstLogin = getIntent().getBooleanExtra("isFirstLogin",false);
		}

		if(getIntent().hasExtra("isEmail"));




		(new TrackerData(this)).sendGoogleAnalyticScreenName(Config1.ayc_prifix +"MSISDN Screen");
		// The action bar is given a custom view and then hidden; the visible header is the one
		// inside the activity layout.
		bar = getSupportActionBar();

		@SuppressLint("InflateParams")ViewGroup v = (ViewGroup) getLayoutInflater().inflate(
				R.layout.action_bar_settings, null);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayUseLogoEnabled(false);
		bar.setCustomView(v);
		bar.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.header_red));
		bar.hide();

		((ImageView) findViewById(R.id.img_header)).setVisibility(View.VISIBLE);
		TextView tv = ((TextView) findViewById(R.id.textView_nav_title));
		((ImageView) findViewById(R.id.imageView_app_logo))
				.setVisibility(View.VISIBLE);

		ImageButton backButton=(ImageButton) findViewById(R.id.but_back);

		// The back button records a Skip analytics event before leaving the screen; in exiting
		// mode the button is hidden, so this path cannot be taken.
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				(new TrackerData(MsisdnAllCountryActivity.this)).sendGoogleAnalyticEvent(Config1.ayc_prifix +"Registration New", "Skip","", -1);
				onBackPressed();
			}
		});
		
		// exiting marks the update-phone-number flow: the title changes and the user cannot skip
		// back.
		if(exiting)
		{
			tv.setText("    "+getResources().getString(R.string.update_phone_number));
			backButton.setVisibility(View.GONE);
		}
		else
		{
			tv.setText(getResources().getString(R.string
					.title_activity_register));
			backButton.setVisibility(View.VISIBLE);
		}
		
		ViewLayout();


	}

	/**
	 * The sign-in intent's result arrives in onActivityResult under RC_SIGN_IN. If
	 * mGoogleSignInClient is null, because Google login is off or gplusInitilize failed, the
	 * exception is caught and the tap does nothing. The null passed afterwards starts no login.
	 */
	public void googleEvent()
	{
		try {
			Intent signInIntent = mGoogleSignInClient.getSignInIntent();
			startActivityForResult(signInIntent, RC_SIGN_IN);
			updateUIGoogle(null);
		}catch (Exception e)
		{
			e.getMessage();
		}
	}

	/**
	 * A Graph request is made only when both an access token and a current profile exist;
	 * otherwise a generic error toast is shown, which is also what onError leads to when no token
	 * was issued.
	 */
	private void updateUI() {
		boolean enableButtons = AccessToken.getCurrentAccessToken() != null;
		final Profile profile = Profile.getCurrentProfile();
		if (enableButtons && profile != null)
		{
			GraphRequest request = GraphRequest.newMeRequest(
					AccessToken.getCurrentAccessToken(),
					new GraphRequest.GraphJSONObjectCallback() {
						@Override

						public void onCompleted(JSONObject object, GraphResponse response) {
							try {

								buildUserInfoDisplay(object);
							}catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
			Bundle parameters = new Bundle();
			// Asks Graph for id, name, email and gender; buildUserInfoDisplay reads them in that
			// order, so whichever field is missing decides which values are already set when a
			// JSONException is thrown.
			parameters.putString("fields", "id,name,email, gender");
			request.setParameters(parameters);
			request.executeAsync();

		}else
		{
			Toast.makeText(this, getString(R.string.some_error_occur), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Signs in with the given Google account, if there is one
	 * */
	private void updateUIGoogle(@Nullable GoogleSignInAccount acct) {
		// A null account, as passed after sign-out or a failed sign-in, sends nothing. Gender is
		// sent as an empty string because the Google account data gives none.
		if(acct!= null) {
			String gender = "";
			String personName = acct.getDisplayName();
			String personGivenName = acct.getGivenName();
			String personFamilyName = acct.getFamilyName();
			String email = acct.getEmail();
			String personId = acct.getId();
			Uri personPhoto = acct.getPhotoUrl();
			new Signin_upApi(this).loginApi(this, "autosignin",3, email, personId, gender, personName,"_","_", true, isFirstLogin, null, null, null, true, islogindirectPlay, issuccessPlaydirect,"0","0");
		}
	}
	/**
	 * Turns the Graph JSON into a login call. The gender text maps to a code, for example "female"
	 * in any letter case gives "2" and anything else gives "1".
	 */
	private void buildUserInfoDisplay(JSONObject user) {
		String email = "";
		String name = "";
		String gender = "";
		String id = "";
		// getString throws JSONException for a missing key, which skips the normal login call
		// below and moves control to the catch block.
		try {
			id = user.getString("id");
			name = user.getString("name");
			gender = user.getString("gender");
			email = user.getString("email");
			{
				String genderCode;
				if (gender.equalsIgnoreCase("female")) {
					genderCode = "2";
				} else {
					genderCode = "1";
				}
				loginType = Signin_upApi.viafacebook;
				new Signin_upApi(MsisdnAllCountryActivity.this).loginApi(MsisdnAllCountryActivity.this, "autosignin",loginType, email, id, genderCode, name,"_","_", true, isFirstLogin, null, null, null, true, islogindirectPlay, issuccessPlaydirect,"0","0");
			}


		}catch (JSONException jsonError)
		{
			jsonError.printStackTrace();
			Log.v("MainActivi","");

			if(!email.equalsIgnoreCase("null") && email.length()!=0 && ValidationUtil.isEmail(email)) {
				Toast.makeText(MsisdnAllCountryActivity.this, "There seems to be some problem while processing your request. Please try after some time.", Toast.LENGTH_LONG).show();
			}
			else
			{
				String fakeemail = id+"@facebook.com";
				loginType = Signin_upApi.viafacebook;
				// Gender here may be empty if the exception came before it was read, and empty
				// maps to "1".
				if (gender.equalsIgnoreCase("female")) {
					gender = "2";
				} else {
					gender = "1";
				}
				new Signin_upApi(MsisdnAllCountryActivity.this).loginApi(MsisdnAllCountryActivity.this, "autosignin",loginType, fakeemail, id, gender, name,"_","_", true, isFirstLogin, null, null, null, true, islogindirectPlay, issuccessPlaydirect,"0","0");
			}
		}
	}
	/**
	 * Reads the pending action and resets it to NONE before the switch, so each pending action is
	 * consumed at most once.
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
	 * The Config1 pause hook runs before super.onPause, while onStart and onStop call their hooks
	 * after the super call.
	 */
	@Override
	public void onPause() {
		(new Config1()).onPauseCustome(this);
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Facebook app events are activated only when Facebook login is enabled, matching the SDK
		// setup in onCreate.
		if (Config1.isLoginAvailableWithFb) {
			AppEventsLogger.activateApp(getApplication(), "YOUR_FACEBOOK_APP_ID");
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	public void onStart() {

		super.onStart();
		(new Config1()).onStartCustome(this);
		FlurryAgent.onStartSession(this);

	}

	/**
	 * The Flurry session opened in onStart is closed here; the Google API client is disconnected
	 * only when it exists and is connected.
	 */
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		(new Config1()).onStopCustome(this);
		if(Config1.isLoginAvailableWithGPlus){
			if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
				mGoogleApiClient.disconnect();
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The profile tracker is left running when Facebook login succeeded but no profile had
		// arrived yet, so it is stopped here.
		if (mProfileTracker != null)
			mProfileTracker.stopTracking();
	}


	/**
	 * Sets up every widget from the Config1 login flags and the exiting flag. Later blocks
	 * overwrite earlier ones, so the order matters: the "or" label is hidden when both social
	 * buttons show but shown again when mobile or email login is on.
	 */
	public void ViewLayout() {
		TextView textView_access_app = (TextView) findViewById(R.id.textView_access_app);
		TextView textView_login_msg = (TextView) findViewById(R.id.textView_login_msg);
		TextView textView_login_msg2 = (TextView) findViewById(R.id.textView_login_msg2);
		TextView textView_login_msg3 = (TextView) findViewById(R.id.textView_login_msg3);

		// Assigned here; every later use of editText_mobile, including the focus listener and
		// signin, relies on this running first.
		editText_mobile = (EditText) findViewById(R.id.editText_mobile);
		Button but_signIn = (Button) findViewById(R.id.but_signIn);

		ImageView icon_email_mobile=(ImageView)findViewById(R.id.icon_email_mobile);
		TextView email_alert_text=(TextView) findViewById(R.id.email_alert_text);

		RelativeLayout rel_login_detail=(RelativeLayout)findViewById(R.id.rel_login_detail);
		RelativeLayout rel_email_alert=(RelativeLayout)findViewById(R.id.rel_email_alert);
		LinearLayout social_n_lines=(LinearLayout)findViewById(R.id.social_n_lines);
		ImageButton but_facebook=(ImageButton)findViewById(R.id.but_facebook);
		ImageButton btn_google=(ImageButton)findViewById(R.id.btn_google);
		TextView or=(TextView)findViewById(R.id.or);

		but_facebook.setOnClickListener(onclickListener);
		btn_google.setOnClickListener(onclickListener);
		if(Config1.isLoginAvailableWithFb)
		{
			but_facebook.setVisibility(View.VISIBLE);
			social_n_lines.setVisibility(View.VISIBLE);
			or.setVisibility(View.VISIBLE);
		}
		if(Config1.isLoginAvailableWithGPlus)
		{
			btn_google.setVisibility(View.VISIBLE);
			social_n_lines.setVisibility(View.VISIBLE);
			or.setVisibility(View.VISIBLE);
		}
		if(Config1.isLoginAvailableWithFb&&Config1.isLoginAvailableWithGPlus)
		{
			social_n_lines.setVisibility(View.VISIBLE);
			or.setVisibility(View.GONE);
		}

		if(Config1.isLoginAvailableWithMobile)
		{
			rel_login_detail.setVisibility(View.VISIBLE);
			rel_email_alert.setVisibility(View.VISIBLE);
			or.setVisibility(View.VISIBLE);
			icon_email_mobile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mobile_icon));


		}

		if(Config1.isLoginAvailableWithEmail)
		{
			rel_login_detail.setVisibility(View.VISIBLE);
			rel_email_alert.setVisibility(View.VISIBLE);
			or.setVisibility(View.VISIBLE);
			icon_email_mobile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.email_icon));
		}

		// With both mobile and email login on, the combined icon replaces whichever single icon
		// the two blocks above had set.
		if(Config1.isLoginAvailableWithMobile&Config1.isLoginAvailableWithEmail)
		{
			icon_email_mobile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.email_mobile_icon));
		}

		// email text
		if (exiting)
		{
			textView_login_msg.setText("");
			textView_login_msg2.setText(getString(R.string.update_phone_number_msg));
			textView_login_msg3.setVisibility(View.INVISIBLE);
			textView_access_app.setVisibility(View.GONE);
		}
		else
		{
			textView_access_app.setVisibility(View.VISIBLE);
			try{
			// The hint, keyboard type and warning text follow the enabled input kinds: number-only
			// input when just mobile login is on, plain text whenever email is allowed.
			if(Config1.isLoginAvailableWithEmail&&Config1.isLoginAvailableWithMobile)
			{
				editText_mobile.setHint(R.string.sign_up_email_n_mobile_hint);
				editText_mobile.setInputType(InputType.TYPE_CLASS_TEXT);
				email_alert_text.setText(R.string.wrong_mobile_number_message_both);
			}
			else if(Config1.isLoginAvailableWithEmail)
			{
				editText_mobile.setHint(R.string.email_id);
				editText_mobile.setInputType(InputType.TYPE_CLASS_TEXT);
				email_alert_text.setText(R.string.wrong_email_message);
			}else if(Config1.isLoginAvailableWithMobile)
			{
				editText_mobile.setHint(R.string.title_phonetf);
				editText_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
				email_alert_text.setText(R.string.wrong_mobile_message);
			}
			}catch (IndexOutOfBoundsException ie)
			{
				ie.getMessage();
			}catch (Exception e)
			{
				e.getMessage();
			}
		}
		// The sign-in button uses the shared click listener, which calls signin.
		but_signIn.setOnClickListener(onclickListener);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			but_signIn.setBackground(ContextCompat.getDrawable(this, R.drawable.button_red1));
		} else {
			but_signIn.setBackgroundResource(R.drawable.button_red1);

		}
		// limit the input length to a number with its dialing code when a mobile number is the only login
		if(Config1.isMobileLoginRequired())
		{
			InputFilter[] filterArray = new InputFilter[1];
			// Caps the input at the mobile length plus the dialing code's length plus one. For
			// example, MobileLength "9" and a three-character DialingCode give a limit of 13
			// characters. parseInt throws NumberFormatException if MobileLength is not numeric.
			filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(Config1.MobileLength)+Config1.DialingCode.length()+1);
			editText_mobile.setFilters(filterArray);
		}
		editText_mobile.setOnFocusChangeListener(onFocusChangeListener);
		// The warning row starts hidden; the focus listener, signin and OneLoginDevice show it
		// when the input fails validation.
		rel_alert = (RelativeLayout) findViewById(R.id.rel_alert);
		rel_alert.setVisibility(View.INVISIBLE);

		TextView but_privacy =(TextView)findViewById(R.id.but_privacy);
		try {
			// Colours the policy phrase inside the privacy text, with a length of 14 for the
			// English phrase and 15 for the other one. If the phrase is not found, indexOf returns
			// -1, setSpan throws, the empty catch absorbs it, and the text stays uncoloured.
			if( Config1.languageCode.equals("en") )
			{
				SpannableString content = new SpannableString(but_privacy.getText());
				int startIndex = but_privacy.getText().toString().indexOf("privacy policy");
				ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.parseColor("#4cc5dd"));
				content.setSpan(fcsBlue, startIndex, startIndex + 14, 0);
				but_privacy.setText(content);
			}
			else
			{
				SpannableString content = new SpannableString(but_privacy.getText());
				int startIndex = but_privacy.getText().toString().indexOf("sera ya faragha");
				ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.parseColor("#4cc5dd"));
				content.setSpan(fcsBlue, startIndex, startIndex + 15, 0);
				but_privacy.setText(content);
			}
		}catch (Exception e)
		{
		}
		but_privacy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MsisdnAllCountryActivity.this,PolicyActivity.class));
				Config1.pushActivityTrasaction(MsisdnAllCountryActivity.this);
			}
		});
	}


	/**
	 * Sends the verification request for a number or an email address. The mobile number is
	 * normalised with Config1.createValidNumber first, and only email, number and via are used
	 * from the arguments. When isProgress is false, the caller's progress dialog is still showing
	 * and is dismissed by this request's callbacks.
	 */
	public void mobile_number_verification(final String email,final String mobileNumber,final String captcha_code, final String email_type,final String sqid,boolean isProgress,final String via) {
		final String numberStr = Config1.createValidNumber(mobileNumber);

		rel_alert.setVisibility(View.GONE);
		if(isProgress)
		ProgressDialogClass.showProgressDialog(
				MsisdnAllCountryActivity.this,
				getResources().getString(R.string.Loading));

		final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();

		// CreateMapRequest builds the base parameter map for the given request code; the lines
		// that follow add this request's fields.
		Map<String, String> params = CreateRequestClass.CreateMapRequest("71");
		params.put("etype", "5");
		params.put("msisdn", numberStr);
		params.put("email", email);
		params.put("op", "-");
		params.put("opid", "0");
		params.put("via", via);

		VolleyRequest.RequestJsonToServer(
				MsisdnAllCountryActivity.this, params,
				"mobileNumberVerification", new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						ProgressDialogClass.dismissProgressDialog();
						try {
							int code = response.getInt("code");
							// Dialogs and navigation are skipped when the activity is already
							// finishing, so nothing is shown on a closing window.
							if (!MsisdnAllCountryActivity.this.isFinishing()) {
								if (code == 0) {
									// via "1" is the email path and "4" the mobile path, as signin
									// and OneLoginDevice pass them; any other value leaves isEmail
									// unchanged.
									if(via.equalsIgnoreCase("1"))
									{
										isEmail=true;
									}else if(via.equalsIgnoreCase("4"))
									{
										isEmail=false;
									}

									Intent intent=new Intent(MsisdnAllCountryActivity.this, VerifyPasswordActivity.class);
									// The original launch extras are copied first, so the values
									// added below replace any extras with the same keys.
									intent.putExtras(getIntent());
									intent.putExtra("isEmail",isEmail);
									intent.putExtra("email",email);
									intent.putExtra("mobileNumber", numberStr);
									intent.putExtra("exiting", exiting);
									// getString throws JSONException when a zero-code response has
									// no xid, which leads to the generic unknown-message alert
									// instead of navigation.
									intent.putExtra("xid", response.getString("xid"));
									intent.putExtra("isFirstLogin",isFirstLogin);
									MsisdnAllCountryActivity.this.startActivity(intent);
									MsisdnAllCountryActivity.this.finish();
									Config1.backActivityTrasaction(MsisdnAllCountryActivity.this);

								} else {

									// A non-zero code shows the server's own message, and the user
									// stays on this screen.
									alertBoxUtilObj.confirmationAlert(
											MsisdnAllCountryActivity.this,
											"",
											response.getString("message"),
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													alertBoxUtilObj.release();
												}
											});
								}
							}
						} catch (JSONException e) {
							if (!MsisdnAllCountryActivity.this.isFinishing()) {
								alertBoxUtilObj.confirmationAlert(
										MsisdnAllCountryActivity.this,
										"",
										MsisdnAllCountryActivity.this.getResources()
												.getString(R.string.unknownMsg),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												alertBoxUtilObj.release();
											}
										});
							}
						}catch (Exception e) {
							if (!MsisdnAllCountryActivity.this.isFinishing()) {
								alertBoxUtilObj.confirmationAlert(
										MsisdnAllCountryActivity.this,
										"",
										MsisdnAllCountryActivity.this.getResources()
												.getString(R.string.unknownMsg),
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												alertBoxUtilObj.release();
											}
										});
							}
						}
						}

					@Override
					public void onFailure(VolleyError error) {
						// Network or server failure dismisses the progress dialog and hands the
						// error to Config1.showJsonError.
						ProgressDialogClass.dismissProgressDialog();
						Config1.showJsonError(MsisdnAllCountryActivity.this,error,false);
					}
				});
	}


	/**
	 * First step of typed sign-in. It shows a progress dialog that stays open into
	 * mobile_number_verification on the success path, which is why that call passes false for
	 * isProgress.
	 */
	public void OneLoginDevice(final String email, final String mobileNumber, final String via)
	{
			ProgressDialogClass.showProgressDialog(MsisdnAllCountryActivity.this,this.getResources().getString(R.string.Loading));

			final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();

			Map<String, String> params = CreateRequestClass
					.CreateMapRequest("215");

			params.put("msisdn", mobileNumber);
			params.put("email", email);
			params.put("via", via);
			VolleyRequest.RequestJsonToServer(MsisdnAllCountryActivity.this,
					params, "OneLoginDevice", new VolleyCallback() {
						@Override
						public void onSuccess(JSONObject response) {

							try {
								// getInt throws JSONException when the response has no code, and
								// that goes to the unknown-message alert below.
								int code = response.getInt("code");
								if (!MsisdnAllCountryActivity.this.isFinishing()) {
									if (code == 0) {

						// On a zero code, the field is read and validated again rather than the
						// arguments being reused, so text edited while the request was running
						// decides the path; the raw mobile text is normalised inside
						// mobile_number_verification.
						if(Network.HaveNetworkConnection(MsisdnAllCountryActivity.this))
						{

							if(ValidationUtil.isValidMobile(editText_mobile.getText().toString()))
							{
								mobile_number_verification(
										"",
										editText_mobile.getText().toString(),
										"",
										"3", "_", false, "4");
							}
							else if(ValidationUtil.isEmail(editText_mobile.getText().toString()))
							{

								mobile_number_verification(
										editText_mobile.getText().toString(),
										"",
										"",
										"3", "_", false, "1");
							}else
							{
								// If the text no longer validates, the progress dialog is closed
								// here because no second request will close it.
								ProgressDialogClass.dismissProgressDialog();
								rel_alert.setVisibility(View.VISIBLE);
							}
						}else
						{
							ProgressDialogClass.dismissProgressDialog();
							Config1.noNetworkConnection(MsisdnAllCountryActivity.this,false);
						}
									} else {
										// A non-zero code offers Continue and Cancel. Continue
										// starts verification with the original arguments and its
										// own progress dialog, since this one was already
										// dismissed; Cancel only closes the alert.
										ProgressDialogClass.dismissProgressDialog();
										alertBoxUtilObj
												.decisionAlert(
														MsisdnAllCountryActivity.this,
														"",
														response.getString("message"),
														new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																alertBoxUtilObj
																		.release();
																mobile_number_verification(
																		email,
																		mobileNumber,
																		"",
																		"3", "_", true, via);

															}
														},
														new View.OnClickListener() {

															@Override
															public void onClick(
																	View v) {
																alertBoxUtilObj
																		.release();

															}
														},
														new String[]{getString(R.string.continuee),
														getString(R.string.cancel)});

									}
								}
							} catch (JSONException e) {
								ProgressDialogClass.dismissProgressDialog();
								if (!MsisdnAllCountryActivity.this.isFinishing()) {
									alertBoxUtilObj
											.confirmationAlert(
													MsisdnAllCountryActivity.this,
													"",
													MsisdnAllCountryActivity.this
															.getResources()
															.getString(
																	R.string.unknownMsg),
													new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															alertBoxUtilObj.release();
														}
													});
								}
							}catch (Exception e) {
								ProgressDialogClass.dismissProgressDialog();
								if (!MsisdnAllCountryActivity.this.isFinishing()) {
									alertBoxUtilObj
											.confirmationAlert(
													MsisdnAllCountryActivity.this,
													"",
													MsisdnAllCountryActivity.this
															.getResources()
															.getString(
																	R.string.unknownMsg),
													new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															alertBoxUtilObj.release();
														}
													});
								}
							}


						}

						@Override
						public void onFailure(VolleyError error) {
							ProgressDialogClass.dismissProgressDialog();
							Config1.showJsonError(MsisdnAllCountryActivity.this,error,false);
							}
					});


	}



	/**
	 * Checks the network first, then tries the input as a mobile number before trying it as an
	 * email, so input that passes both checks is treated as mobile. Mobile input is normalised and
	 * sent with via "4", email with via "1", and input that fails both shows the warning row.
	 */
	public void signin() {
		String mobileOrEmail = editText_mobile.getText().toString();
		if(Network.HaveNetworkConnection(this))
		{

		if(ValidationUtil.isValidMobile(mobileOrEmail))
		{
			OneLoginDevice(
					"",
					Config1.createValidNumber(mobileOrEmail),
					"4");
		}
		else if(ValidationUtil.isEmail(mobileOrEmail))
		{

			OneLoginDevice(
					mobileOrEmail,
					"",
					"1");
		}else
		{
			rel_alert.setVisibility(View.VISIBLE);
		}
		}else
		{
			Config1.noNetworkConnection(this,false);
		}
	}




	/**
	 * Creates the callback manager that onActivityResult forwards Facebook results to, and
	 * registers the login callback on the shared LoginManager.
	 */
	public void facebookInitlization()
	{
		// Initialize the SDK before executing any other operations,
		// especially, if you're using Facebook UI elements.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {


						handlePendingAction();
						// If the profile has already loaded, the user data is fetched at once;
						// otherwise a tracker waits for the profile.
						if (Profile.getCurrentProfile() != null) {
							updateUI();
						} else {
							mProfileTracker =   new ProfileTracker() {
								protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
									// The tracker stops itself on its first change, so updateUI
									// runs once per login.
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
						if (pendingAction != PendingAction.NONE) {
							pendingAction = PendingAction.NONE;
						}
					}

					@Override
					public void onError(FacebookException exception) {
						if (pendingAction != PendingAction.NONE && exception instanceof FacebookAuthorizationException) {
							pendingAction = PendingAction.NONE;
						}
						// updateUI runs even on error; with no access token it only shows the
						// error toast.
						updateUI();
					}
				});
	}
	/**
	 * On failure the client stays null, and googleEvent then swallows the resulting exception.
	 */
	public void gplusInitilize()
	{
		// Create the Google sign-in client, requesting the user's email
		try {
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestEmail()
					.build();
			mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
		}catch (Exception e){}
	}

	/**
	 * Any exception while handling the result is dropped silently, including the case where a
	 * non-Google result arrives while callbackManager is null because Facebook login is off.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			if (requestCode == RC_SIGN_IN) {
				// The Task returned from this call is always completed, no need to attach
				// a listener.
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
				handleSignInResult(task);
			}else
			{
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
		}catch (Exception e)
		{
		}


	}
/**
 * Calls super first; then, if any Config1 push flag is set, all of them are cleared and
 * super.onBackPressed is called again.
 */
@Override
public void onBackPressed() {
	super.onBackPressed();
	if(Config1.isPushDedication
			|| Config1.isPushPlaylist||Config1.isPushArtist
			||Config1.isPushFav||Config1.isPushTrackPlay
			||Config1.isPushOffline||Config1.isPushDiscover
			||Config1.isPushSubscription||Config1.isPushAllPlaylist
			||Config1.isPushAllTrackList||Config1.isPushArtistSingle
			||Config1.isPushReferral||Config1.isPushArtisVideo
			||Config1.isPushAboutApp||Config1.istour
			||Config1.isSongShare||Config1.isPushSearch
			||Config1.isPushAllGrid||Config1.isPushFeedback
			||Config1.isPushPromoCode||Config1.isPushAlbumPlayList)
	{
		Config1.isPushDedication=false;
		Config1.isPushArtist=false;
		Config1.isPushPlaylist=false;
		Config1.isPushFav=false;
		Config1.isPushOffline=false;
		Config1.isPushTrackPlay=false;
		Config1.isPushDiscover=false;
		Config1.isPushSubscription=false;
		Config1.isPushAllPlaylist=false;
		Config1.isPushArtistSingle=false;
		Config1.isPushReferral=false;
		Config1.isPushAllTrackList=false;
		Config1.isPushAllGrid=false;
		Config1.isPushAboutApp=false;
		Config1.isPushPromoCode = false;
		Config1.isPushArtisVideo=false;
		Config1.istour=false;
		Config1.isSongShare=false;
		Config1.isPushSearch=false;
		Config1.isPushFeedback=false;
		Config1.isPushAlbumPlayList = false;
		super.onBackPressed();
	}
}


/**
 * Only the GET_ACCOUNTS request code is handled. An empty grantResults array, as given when the
 * request is interrupted, counts as a denial and shows the toast instead of starting Google
 * sign-in.
 */
@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case REQUEST_PERMISSION:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                     googleEvent();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "The app was not allowed to Get Account. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
				}


		}
	}



}
