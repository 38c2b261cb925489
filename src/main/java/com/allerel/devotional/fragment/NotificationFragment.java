package com.allerel.devotional.fragment;

import com.allerel.devotional.CreateRequestClass;

import java.util.Map;

import org.json.JSONObject;

/** The user's notifications (request 57 with no xid), title and text each. */
public class NotificationFragment extends ItemListFragment {
	@Override
	public void load() {
		title.setText("Notifications");
		Map<String, String> map = CreateRequestClass.CreateMapRequest("57");
		map.put("xid", "0");
		request(map, "");
	}

	@Override
	public String name(JSONObject row) {
		return row.optString("title") + "\n" + row.optString("notification");
	}
}
