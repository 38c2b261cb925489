/*
 * Hosts a single NotificationFragment in the activity_free_offline layout. It places the fragment
 * in the fragmentLeft container and passes it an isNotification flag of false in its arguments
 * bundle.
 */
package com.allerel.devotional;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.allerel.devotional.fragment.NotificationFragment;

public class NotificationActivity extends AppCompatActivity {
    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_offline);

        Fragment fragment = new NotificationFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction;

        fragmentTransaction = fragmentManager.beginTransaction();

        // The arguments are attached before the fragment is added, because a fragment's arguments
        // can't be replaced once its state is saved.
        Bundle args = new Bundle();
        args.putBoolean("isNotification", false);
        fragment.setArguments(args);

        // The fragment is placed into the fragmentLeft container. Commit schedules the transaction
        // to run on the main thread rather than running it at once.
        fragmentTransaction.add(R.id.fragmentLeft, fragment);
        fragmentTransaction.commit();
    }
}
