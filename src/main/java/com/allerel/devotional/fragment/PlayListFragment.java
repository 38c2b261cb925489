package com.allerel.devotional.fragment;

import android.view.View;

/** An album's or playlist's tracks (itemTypeId "1" album, "3" playlist; selectedId) with play all. */
public class PlayListFragment extends ItemListFragment {
	@Override
	public void load() {
		butPlay.setVisibility(View.VISIBLE);
		super.load();
	}

	/** Marks the play-all button while the player plays. */
	public void setPlay(boolean isPlay) {
		butPlay.setSelected(isPlay);
	}
}
