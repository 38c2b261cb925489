/*
 * Presents music quality settings: streaming, download and equalizer labels read from the
 * "Setting" preferences, plus an automatic headphone toggle. Each row opens a sub-screen for a
 * result, using request code 1 for download, 2 for streaming and 3 for the equalizer. The
 * "quality" extra that comes back is stored under the matching key and shown through
 * Config1.QualityKeyValues. The toggle persists "headphonestatus" and switches EQAdapter between
 * headphone and profile settings. Whenever the "profile" active flag is 1, the equalizer label is
 * forced to the "Off" text.
 */
package com.allerel.devotional;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.allerel.devotional.equalizer.model.EQAdapter;
import com.allerel.devotional.musicquality.DownloadQualityActivity;
import com.allerel.devotional.musicquality.EqualizerQualityActivity;
import com.allerel.devotional.musicquality.StreamQualityActivity;
import com.allerel.devotional.tracking.TrackerData;
import com.flurry.android.FlurryAgent;

public class MusicQualityActivity extends AppCompatActivity {

    public ImageButton imagebutton_auto;
    public TextView txt_equalizer, txt_download, txt_streaming;
    /**
     * These hold display labels already mapped through Config1.QualityKeyValues, not the raw
     * stored keys.
     */
    public String eq_result, download_result, stream_result;
    public SharedPreferences prefs;
    /**
     * Null until onResume loads "headphonestatus". onResume runs before any click, so the toggle
     * handler can unbox it.
     */
    public Boolean autoEnable;

    public View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.but_back:
                    onBackPressed();
                    break;
                // Flips the cached flag, persists it, updates the button image and applies the
                // matching EQAdapter settings. Example: switching on loads "headphone" and sets
                // the "profile" flag to 1, so the check below shows the "Off" label.
                case R.id.imagebutton_auto:
                    (MusicQualityActivity.this).autoEnable = !(MusicQualityActivity.this).autoEnable;
                    setHeadphoneMode((MusicQualityActivity.this).autoEnable);
                    applyHeadphoneEqualizer(MusicQualityActivity.this, MusicQualityActivity.this.autoEnable);
                    EQAdapter mEQAdapter = new EQAdapter(MusicQualityActivity.this);
                    if (mEQAdapter.getActive("profile") == 1) {
                        eq_result = Config1.QualityKeyValues(MusicQualityActivity.this, "Off");
                        txt_equalizer.setText(eq_result);
                    }
                    break;
                case R.id.rel_streaming:
                    // Request codes 2, 1 and 3 decide which preference key onActivityResult writes
                    // for each sub-screen.
                    Intent streamIntent = new Intent(MusicQualityActivity.this, StreamQualityActivity.class);
                    startActivityForResult(streamIntent, 2);
                    break;
                case R.id.rel_download:
                    Intent downloadIntent = new Intent(MusicQualityActivity.this, DownloadQualityActivity.class);
                    startActivityForResult(downloadIntent, 1);
                    break;
                case R.id.rel_equalizer:
                    Intent equalizerIntent = new Intent(MusicQualityActivity.this, EqualizerQualityActivity.class);
                    startActivityForResult(equalizerIntent, 3);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Calls saveSettings("profile") before either branch. Enabling then loads the "headphone"
     * settings and sets the "profile" active flag to 1; disabling reloads "profile". The shared
     * DatabaseHelper adapter is closed afterwards. Being static, it needs only a Context.
     */
    public static void applyHeadphoneEqualizer(Context context, boolean enable) {
        EQAdapter mEQAdapter = new EQAdapter(context);
        mEQAdapter.saveSettings("profile");
        if (enable) {

            mEQAdapter.loadSettings("headphone");
            mEQAdapter.setActive(1L, "profile");
        } else {
            mEQAdapter.loadSettings("profile");
        }

        DatabaseHelper.getInstance(context).getAdapter().close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Config1.isback is set only after the default back handling.
        Config1.isback = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_quality);

        ActionBar mActionBar = getSupportActionBar();
        ViewGroup mCustomView = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(false);
        Config1.actionBarPPadding(MusicQualityActivity.this, mCustomView);
        mActionBar.setCustomView(mCustomView);
        mActionBar.setBackgroundDrawable(ContextCompat.getDrawable(MusicQualityActivity.this, R.drawable.header_red));
        TextView textView = (TextView) findViewById(R.id.textView_nav_title);
        textView.setText(getString(R.string.music_quality));
        ImageButton but_back = (ImageButton) findViewById(R.id.but_back);

        but_back.setOnClickListener(mClickListener);

        TrackerData trackerData = new TrackerData(MusicQualityActivity.this);
        trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Music Quality");
        FlurryAgent.logEvent("Music Quality", true);
        imagebutton_auto = (ImageButton) findViewById(R.id.imagebutton_auto);

        imagebutton_auto.setOnClickListener(mClickListener);
        RelativeLayout relativeLayout_streaming = (RelativeLayout) findViewById(R.id.rel_streaming);
        RelativeLayout relativeLayout_download = (RelativeLayout) findViewById(R.id.rel_download);
        relativeLayout_streaming.setOnClickListener(mClickListener);
        relativeLayout_download.setOnClickListener(mClickListener);
        RelativeLayout rel_equalizer = (RelativeLayout) findViewById(R.id.rel_equalizer);
        rel_equalizer.setOnClickListener(mClickListener);
        txt_equalizer = (TextView) findViewById(R.id.txt_equalizer);
        txt_download = (TextView) findViewById(R.id.txt_download);
        txt_streaming = (TextView) findViewById(R.id.txt_streaming);

        // Opened in onCreate; onResume, setHeadphoneMode and onActivityResult all depend on it
        // already being set.
        prefs = getSharedPreferences("Setting", Context.MODE_PRIVATE);

        // When nothing is stored, the defaults are "Auto" for streaming, "Good" for download and
        // "Off" for the equalizer, each mapped through QualityKeyValues before display.
        stream_result = Config1.QualityKeyValues(MusicQualityActivity.this, prefs.getString("stream_result", "Auto"));
        download_result = Config1.QualityKeyValues(MusicQualityActivity.this, prefs.getString("download_result", "Good"));
        txt_download.setText(download_result);
        txt_streaming.setText(stream_result);

        eq_result = Config1.QualityKeyValues(MusicQualityActivity.this, prefs.getString("eq_result", "Off"));
        txt_equalizer.setText(eq_result);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume with a default of true, then written back unchanged by
        // setHeadphoneMode.
        autoEnable = prefs.getBoolean("headphonestatus", true);

        setHeadphoneMode(autoEnable);
        EQAdapter mEQAdapter = new EQAdapter(MusicQualityActivity.this);
        // An active "profile" flag overrides the stored equalizer label with the "Off" text.
        if (mEQAdapter.getActive("profile") == 1) {
            eq_result = Config1.QualityKeyValues(MusicQualityActivity.this, "Off");
            txt_equalizer.setText(eq_result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imagebutton_auto = null;
    }

    /**
     * Updates the toggle image and saves the flag with commit(), which writes synchronously before
     * returning. imagebutton_auto and prefs must already be set.
     */
    public void setHeadphoneMode(boolean enable) {
        if (enable) {
            imagebutton_auto.setBackgroundResource(R.drawable.quality_on);
            prefs.edit().putBoolean("headphonestatus", true).commit();
        } else {
            imagebutton_auto.setBackgroundResource(R.drawable.quality_off);
            prefs.edit().putBoolean("headphonestatus", false).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // The raw "quality" extra is stored while its mapped label is shown. For example,
            // request code 2 writes stream_result. Codes other than 1 to 3 change nothing.
            if (data != null) {
                String quality = data.getStringExtra("quality");
                String result = Config1.QualityKeyValues(MusicQualityActivity.this, quality);

                if (requestCode == 1) {
                    prefs.edit().putString("download_result", data.getStringExtra("quality")).commit();
                    txt_download.setText(result);
                } else if (requestCode == 2) {
                    prefs.edit().putString("stream_result", data.getStringExtra("quality")).commit();
                    txt_streaming.setText(result);
                } else if (requestCode == 3) {
                    prefs.edit().putString("eq_result", data.getStringExtra("quality")).commit();
                    txt_equalizer.setText(result);
                }
            } else {
                EQAdapter mEQAdapter = new EQAdapter(MusicQualityActivity.this);
                if (mEQAdapter.getActive("profile") == 1) {
                    eq_result = Config1.QualityKeyValues(MusicQualityActivity.this, "Off");
                    txt_equalizer.setText(eq_result);
                }
            }

        } catch (Exception e) {
            // Any exception while handling the result is caught here and ignored.
            String message = e.getMessage();
        }
    }

    /**
     * Replaces whatever is in R.id.fragmentLeft with f, adds the transaction to the back stack
     * only when tobackstack is true, then sets Config1.isback.
     */
    public void changeFragment(Fragment f, Boolean tobackstack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (tobackstack) {
            ft.addToBackStack(null);
        }
        ft.replace(R.id.fragmentLeft, f);
        ft.commit();
        Config1.isback = true;
    }

}
