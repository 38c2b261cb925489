package com.allerel.devotional;

import com.allerel.devotional.fragment.ItemListFragment;

import java.util.ArrayList;

import org.json.JSONObject;

/** Home: the tabs of the country config; a radio push ("rid") plays that radio. */
public class HomeActivityNew extends ItemListFragment {
	@Override
	public void load() {
		title.setText(R.string.app_name);
		ArrayList<String> names = new ArrayList<String>();
		for (JSONObject tab : Config1.tabsArrayList)
			names.add(tab.optString("title"));
		show(names);
		if (!arg("rid").isEmpty())
			new SongPlay().GetSongList(getActivity(), arg("rid"), "radioid", "27", false, false);
	}
}
