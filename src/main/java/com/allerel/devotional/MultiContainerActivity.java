/*
 * Hosts one MultiContainerFragment in R.id.fragmentLeft and passes the launching intent's extras
 * to it as arguments. It also adds back handling that sends push-referral users into
 * BaseFragmentActivity.
 */
package com.allerel.devotional;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.allerel.devotional.fragment.MultiContainerFragment;

public class MultiContainerActivity extends AppCompatActivity {

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_free_offline);
        Fragment newFragment = new MultiContainerFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // getExtras() is null when the intent has no extras, and then the fragment gets no
        // arguments.
        Bundle arg = getIntent().getExtras();
        newFragment.setArguments(arg);
        ft.add(R.id.fragmentLeft, newFragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // After a push referral, the flag is cleared and BaseFragmentActivity is started before
        // the default back handling runs.
        if (Config1.isPushReferral) {
            Config1.isPushReferral = false;
            startActivity(new Intent(MultiContainerActivity.this, BaseFragmentActivity.class));
        }
        super.onBackPressed();
        // Config1.isback is set only after the default back handling, and then this activity is
        // passed to backActivityTrasaction.
        Config1.isback = true;
        Config1.backActivityTrasaction(MultiContainerActivity.this);
    }

    public View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.but_back:
                    onBackPressed();
                    break;
            }
        }
    };

}
