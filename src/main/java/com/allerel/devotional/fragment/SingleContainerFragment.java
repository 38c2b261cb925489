package com.allerel.devotional.fragment;

/** Every item of the type itemTypeId names (browse genres, all albums, ...). */
public class SingleContainerFragment extends ItemListFragment {
	{
		seeAll = true;
	}
}
