package com.allerel.devotional.fragment;

import android.view.View;

import com.allerel.devotional.MultiContainerActivity;

/** What an artist, genre or other item holds; in MultiContainerActivity with its back button. */
public class MultiContainerFragment extends ItemListFragment {
	@Override
	public void load() {
		if (getActivity() instanceof MultiContainerActivity) {
			butBack.setVisibility(View.VISIBLE);
			butBack.setOnClickListener(((MultiContainerActivity) getActivity()).mClickListener);
		}
		super.load();
	}
}
