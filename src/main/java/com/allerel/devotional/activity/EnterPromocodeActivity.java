/*
 * Screen where a user can type a referral promo code or skip the step. Apply sends the code to the
 * referral service. Whether the service accepts or rejects it, the screen records the referral as
 * applied and shows the service's message. Login continues through ContinueLoginRefferal only
 * after that dialog is dismissed. Skip records the skip and continues at once. Both paths forward
 * the launching intent's "issubscriptionPlaydirect" and "islogindirectPlay" flags.
 */
package com.allerel.devotional.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.allerel.devotional.Config1;
import com.allerel.devotional.R;
import com.allerel.devotional.interfaces.RefferalCallback;
import com.allerel.devotional.network.Network;
import com.allerel.devotional.refferral.RefferenceManager;
import com.allerel.devotional.refferral.RefferralApi;
import com.allerel.devotional.util.AlertBoxUtil;

import org.json.JSONObject;

public class EnterPromocodeActivity extends AppCompatActivity implements View.OnClickListener{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_promocode);
        ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null){
            actionBar.hide();
        }
        findViewById(R.id.tv_skip).setOnClickListener(this);
        findViewById(R.id.btn_apply).setOnClickListener(this);

    }

    /**
     * Shows the network toast when offline. Otherwise it needs both a signed-in user and non-empty
     * text. A guest sees the enter-a-code toast even when the box has text, because both checks
     * share that one message.
     */
    private void applyPromoCode() {

        if (Network.HaveNetworkConnection(EnterPromocodeActivity.this)) {
            try {

                final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

                if(!Config1.userId.equalsIgnoreCase("0") && ((EditText) findViewById(R.id.edit_promo_code)).getText().toString().length() > 0) {
                    final RefferenceManager refferenceManager=new RefferenceManager();
                    final RefferralApi refferralApi = new RefferralApi(EnterPromocodeActivity.this);

                    // The code is sent as typed, without trimming, so text made only of spaces
                    // passes the length check. It goes with the literals "MANUAL" and "2".
                    refferralApi.getIntalledAppData(Config1.countryCode,((EditText) findViewById(R.id.edit_promo_code)).getText().toString(), "MANUAL", "2", new RefferalCallback() {
                        @Override
                        public void onRefferalSuccess(JSONObject jsonObj) {
                            try {
                                // getString throws when "message" is missing. In that case the
                                // applied flag is not set and no dialog appears, so the user stays
                                // on this screen.
                                String message = jsonObj.getString("message");
                                refferenceManager.setlRefferDataApplied(EnterPromocodeActivity.this,true);
                                alertBoxUtil.confirmationAlert(EnterPromocodeActivity.this, "", message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertBoxUtil.release();
                                        ContinueLoginRefferal continueLoginRefferal=new ContinueLoginRefferal();
                                        continueLoginRefferal.continueLoging(EnterPromocodeActivity.this,getIntent().getBooleanExtra("issubscriptionPlaydirect",false),getIntent().getBooleanExtra("islogindirectPlay",false));
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onRefferalFailed(JSONObject jsonObj) {
                            try {
                                String message = jsonObj.getString("message");
                                // A rejected code is marked applied too, so any service answer
                                // ends the promo step.
                                refferenceManager.setlRefferDataApplied(EnterPromocodeActivity.this,true);
                                alertBoxUtil.confirmationAlert(EnterPromocodeActivity.this, "", message, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The alert is released before moving on. The next screen
                                        // starts only from this dialog button.
                                        alertBoxUtil.release();
                                        ContinueLoginRefferal continueLoginRefferal=new ContinueLoginRefferal();
                                        continueLoginRefferal.continueLoging(EnterPromocodeActivity.this,getIntent().getBooleanExtra("issubscriptionPlaydirect",false),getIntent().getBooleanExtra("islogindirectPlay",false));
                                    }
                                });
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onRefferalFailure(VolleyError error) {
                            // A network-level failure only shows the error and records nothing, so
                            // the user can try again.
                            Config1.showJsonError(EnterPromocodeActivity.this, error, false);
                        }
                    });


                }else {
                    Toast.makeText(EnterPromocodeActivity.this, getString(R.string.enter_promocode), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(EnterPromocodeActivity.this, getResources().getString(R.string.network_message), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_apply:
                applyPromoCode();
                break;

            case R.id.tv_skip:
                final RefferenceManager refferenceManager=new RefferenceManager();
                // The skip is recorded in RefferenceManager before continuing, just as Apply
                // records an applied code.
                refferenceManager.setlRefferDataSkipped(EnterPromocodeActivity.this,true);
                ContinueLoginRefferal continueLoginRefferal=new ContinueLoginRefferal();
                continueLoginRefferal.continueLoging(EnterPromocodeActivity.this,getIntent().getBooleanExtra("issubscriptionPlaydirect",false),getIntent().getBooleanExtra("islogindirectPlay",false));
                break;
        }
    }
}
