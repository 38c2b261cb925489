package com.allerel.devotional.fragment;

/** Every item of a type (TYPE "all_albums", ...), or what the artist of artistid holds. */
public class AllAlbumFragment extends ItemListFragment {
}
