/*
 * Shows no_action_fragment_layout, inflated without attaching so the fragment manager adds it.
 */
package com.allerel.devotional;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class NoActionFragment extends Fragment {
    /**
     * The public no-argument constructor lets the framework recreate this fragment.
     */
    public NoActionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.no_action_fragment_layout, container, false);
    }
}
