/*
 * Invite-a-friend screen. It shows the user's promo code immediately and requests the share
 * configuration from the server. The banner, title, description and terms title are filled in only
 * when that reply arrives. Copy and Invite both build the share text by formatting the configured
 * message with the promo code and the referral link, and send it to the clipboard or to a send
 * intent. When the saved referral link is "NA", a Firebase dynamic link is generated and stored
 * for later shares. The terms link, Copy and Invite handlers and setupView read refferAndEarModel,
 * which is set only by a successful reply.
 */
package com.allerel.devotional.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.allerel.devotional.Config1;
import com.allerel.devotional.CreateRequestClass;
import com.allerel.devotional.R;
import com.allerel.devotional.TermsActivity;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.customui.CustomButton;
import com.allerel.devotional.firebase.FirebaseDynamicLinkUrl;
import com.allerel.devotional.interfaces.FirebaseDynamicLinkCallback;
import com.allerel.devotional.model.RefferAndEarnModel;
import com.allerel.devotional.refferral.RefferenceManager;
import com.allerel.devotional.util.AlertBoxUtil;
import com.allerel.devotional.util.PrefsManager;
import com.allerel.devotional.util.ProgressDialogClass;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONObject;

public class InviteFriendsActivity extends AppCompatActivity implements VolleyCallback {

    public ImageView headerimage;
    public TextView txt_reffral,txt_tnctitle,txt_decription,txt_title;
    public PrefsManager objPrefManager;

    /**
     * Null until onSuccess runs. The click handlers and setupView dereference it, so they depend
     * on the config reply having arrived.
     */
    public RefferAndEarnModel refferAndEarModel;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitefriends);
        ActionBar mActionBar = getSupportActionBar();
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(
                R.layout.action_bar_settings, null);
        mActionBar
                .setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(false);
        Config1.actionBarPPadding(InviteFriendsActivity.this, v);
        mActionBar.setCustomView(v);
        v.findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteFriendsActivity.this.onBackPressed();
            }
        });
        ((TextView) v.findViewById(R.id.textView_nav_title)).setText(R.string.invite_friend);
        Config1.actionBarPPadding(InviteFriendsActivity.this, v);

        // The reply comes back to this activity's onSuccess or onFailure, and both close the
        // progress dialog opened here.
        Map<String, String> params = CreateRequestClass.CreateMapRequest("238");
        ProgressDialogClass.showProgressDialog(this,
                getResources().getString(R.string.Loading));
        VolleyRequest.RequestJsonToServer(this, params, "PromotionShareConfig", this);


        headerimage = (ImageView) findViewById(R.id.headerimage);
        txt_reffral= (TextView) findViewById(R.id.txt_reffral);
        // Shown from Config1 right away, before the config reply arrives.
        txt_reffral.setText(Config1.promoCode);

        setUpImageMatrix();

        txt_decription=(TextView)findViewById(R.id.txt_decription);
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_tnctitle=(TextView)findViewById(R.id.txt_tnctitle);
        txt_tnctitle.setOnClickListener(onClickListener);
        Button btn_copy=(Button) findViewById(R.id.btn_copy);
        btn_copy.setOnClickListener(onClickListener);
        CustomButton btn_invite=(CustomButton) findViewById(R.id.btn_invite_friends);
        btn_invite.setOnClickListener(onClickListener);

        objPrefManager = new PrefsManager(this);
        // The stored value is only compared with the "NA" marker here. Generation puts the new
        // link in Config1.reffral_link and saves it through RefferenceManager. When a link is
        // already stored, this screen leaves Config1.reffral_link as it is.
        String referral_link=objPrefManager.getSavedValue(Config1.TAG_reffral_link);
        if(referral_link.equalsIgnoreCase("NA")){
            FirebaseDynamicLinkUrl.getInstance().sharedynamicLinkGenerateUrl(this, new FirebaseDynamicLinkCallback() {
                @Override
                public void onDynamickLinkSuccess(String link) {
                    Config1.reffral_link=link;
                    final RefferenceManager refferenceManager=new RefferenceManager();
                    refferenceManager.setRefferData(InviteFriendsActivity.this,Config1.reffral_link);
                    Log.d("reffral_link",link);
                }

                @Override
                public void onDynamickLinkFailed(String error) {
                    Log.d("error",error);
                }
            });
        }
        
    }

    /**
     * Makes the banner half as tall as the screen is wide; for example, 1080 px wide gives 540 px.
     * It runs in onCreate, before the first layout pass.
     */
    private void setUpImageMatrix() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int Imageheight = (int) (metrics.widthPixels * 0.5f);
        headerimage.getLayoutParams().height = Imageheight;
    }
    public View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()){

                case R.id.txt_tnctitle:
                    // A message containing "http" anywhere, in any case, opens TermsActivity with
                    // it as the url. Other text is shown in a dialog, and a null, empty or "null"
                    // message does nothing.
                    if(isNotNull(refferAndEarModel.getTncMessage())){
                        if(refferAndEarModel.getTncMessage().toLowerCase().contains("http")){
                            Intent intent = new Intent(InviteFriendsActivity.this,TermsActivity.class);
                            intent.putExtra("title",refferAndEarModel.getTncTitle());
                            intent.putExtra("url", refferAndEarModel.getTncMessage());
                            startActivity(intent);
                            Config1.pushActivityTrasaction(InviteFriendsActivity.this);
                        }else{
                            final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                            alertBoxUtil.confirmationAlert(InviteFriendsActivity.this,refferAndEarModel.getTncTitle(),refferAndEarModel.getTncMessage(),new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertBoxUtil.release();
                                }
                            });
                        }

                    }
                    break;
                case R.id.btn_copy:
                    copyToClipBoard();
                    // The toast text is fixed English and appears after every copy.
                    Toast.makeText(InviteFriendsActivity.this,"Copy to clipboard",Toast.LENGTH_SHORT).show();
                    break;

                case R.id.btn_invite_friends:
                    inviteData();
                    break;
            }


        }
    };

    /**
     * The "" prefix shows a null field as the text "null".
     */
    private void setupView() {

        ImageLoader.getInstance().displayImage(refferAndEarModel.getBannerUrl(), headerimage);
        txt_decription.setText(""+refferAndEarModel.getMsg());
        txt_tnctitle.setText(""+refferAndEarModel.getTncTitle());
        txt_title.setText(""+refferAndEarModel.getTitle());

    }
    /**
     * The configured share message is a format pattern: the promo code is the first argument and
     * the referral link the second. For example, "Use %s: %s" with code "ABC12" gives "Use ABC12:
     * " followed by the link. A null message becomes the literal "null". A pattern that needs more
     * than two arguments throws.
     */
    public void inviteData()
    {

        String shareBody = refferAndEarModel.getShareMessage();
        String referal_link=Config1.reffral_link;
        shareBody =String.format(""+shareBody, Config1.promoCode,referal_link);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Refer");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.setType("text/plain");
        // Nothing starts when no installed app handles ACTION_SEND.
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(sendIntent);
        }
    }
    @Override
    public void onSuccess(JSONObject jsonObj) {
        ProgressDialogClass.dismissProgressDialog();
        if (jsonObj != null) {
            refferAndEarModel=new RefferAndEarnModel(jsonObj);
            setupView();
        }

    }

    @Override
    public void onFailure(VolleyError error) {
        ProgressDialogClass.dismissProgressDialog();
        // The true flag is passed to showJsonError here, while the promo-code screen passes false.
        Config1.showJsonError(this,error, true);

    }


    /**
     * Builds the same text as inviteData. Below API 27 (O_MR1) it uses the older
     * android.text.ClipboardManager; other devices use android.content.ClipboardManager.
     */
    private void copyToClipBoard() {

        String shareBody = refferAndEarModel.getShareMessage();
        shareBody =String.format(""+shareBody, Config1.promoCode,Config1.reffral_link);
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk < android.os.Build.VERSION_CODES.O_MR1) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(""+shareBody);
        } else if (sdk >= android.os.Build.VERSION_CODES.O_MR1) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(""+shareBody);
        }
    }

    /**
     * For example, null, "" and "NULL" give false, while "Terms" gives true.
     */
    private boolean isNotNull(String text) {
        return text != null && !text.equalsIgnoreCase("") && !text.equalsIgnoreCase("null");
    }

}
