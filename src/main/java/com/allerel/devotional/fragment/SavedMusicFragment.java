package com.allerel.devotional.fragment;

/** Saved music: the user's stored tracks, as the offline screen lists them. */
public class SavedMusicFragment extends OfflineFragment {
}
