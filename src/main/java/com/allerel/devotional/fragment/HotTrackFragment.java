package com.allerel.devotional.fragment;

/** An artist's tracks and albums (artistid/RID), or every track (TYPE "track"). */
public class HotTrackFragment extends ItemListFragment {
}
