package com.allerel.devotional.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.allerel.devotional.Config1;
import com.allerel.devotional.CreateRequestClass;
import com.allerel.devotional.R;
import com.allerel.devotional.SongPlay;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.util.AlertBoxUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared screen of the list fragments: a title and the names of what the item their arguments
 * name holds (itemTypeId/TYPE/type with selectedId/RID/artistid). Without an item id the screen
 * lists every item of the type (search request 9 with an empty keyword).
 */
public class ItemListFragment extends Fragment {
	// By itemTypeId - 1: the item type, its request id and the field holding its name.
	public static final String[] TYPES = {"album", "artist", "playlist", "genre", "track", "radio"};
	public static final String[] REQUESTS = {"13", "17", "25", "21", "11", "27"};
	public static final String[] TITLES = {"albumtitle", "artist", "playlistName", "genre", "title", "radioName"};
	// Row fields a listed row is named by, the first one present.
	public static final String[] NAMES = {"title", "albumtitle", "playlistName", "radioName", "genre", "artist"};

	public TextView title;
	public Button butBack, butPlay;
	public ListView listView;
	public int type;
	public String itemId;
	// Set by screens that always list every item of the type.
	public boolean seeAll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_item_list, container, false);
		title = (TextView) view.findViewById(R.id.item_list_title);
		butBack = (Button) view.findViewById(R.id.but_back);
		butPlay = (Button) view.findViewById(R.id.item_list_play);
		listView = (ListView) view.findViewById(R.id.item_list_view);
		title.setText(arg("containerTitle", "Name", "artistName"));
		butPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play();
			}
		});
		load();
		return view;
	}

	/** The first argument found among keys, or "". */
	public String arg(String... keys) {
		for (String key : keys) {
			if (getArguments() != null && getArguments().getString(key) != null)
				return getArguments().getString(key);
		}
		return "";
	}

	/** Lists the item the arguments name, or every item of its type. */
	public void load() {
		String t = arg("itemTypeId", "TYPE", "type").toLowerCase().replace("all_", "").replaceAll("s$", "");
		type = t.matches("[1-6]") ? Integer.parseInt(t) - 1 : Arrays.asList(TYPES).indexOf(t);
		itemId = arg("selectedId", "RID", "artistid", "rid");
		if (type < 0 && !arg("artistid").isEmpty())
			type = 1;
		if (type < 0)
			return;
		Map<String, String> map;
		if (seeAll || itemId.isEmpty() || itemId.equals("0")) {
			map = CreateRequestClass.CreateMapRequest("9");
			map.put("etype", TYPES[type] + "s");
			map.put("search", "");
			map.put("start", "0");
			map.put("limit", "31");
		} else {
			map = CreateRequestClass.CreateMapRequest(REQUESTS[type]);
			map.put(TYPES[type] + "id", itemId);
			// An album, playlist, artist or genre play push plays the item as it opens.
			if (Config1.isPushPlaylistPlayAll) {
				Config1.isPushPlaylistPlayAll = false;
				play();
			}
		}
		request(map, TYPES[type]);
	}

	/** Plays the item's tracks. */
	public void play() {
		new SongPlay().GetSongList(getActivity(), itemId, TYPES[type] + "id", REQUESTS[type], false, false);
	}

	/** Sends the request and lists the rows of every array in the reply's object under key. */
	public void request(Map<String, String> map, final String key) {
		VolleyRequest.RequestJsonToServer(getActivity(), map, "ItemListFragment", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				if (result.optInt("code", 1) != 0) {
					new AlertBoxUtil().messageAlert(getActivity(), "", result.optString("message"));
					return;
				}
				JSONObject item = result.optJSONObject(key);
				if (item == null)
					item = result;
				else if (title.getText().length() == 0)
					title.setText(item.optString(TITLES[type]));
				ArrayList<String> names = new ArrayList<String>();
				for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
					JSONArray rows = item.optJSONArray(keys.next());
					for (int i = 0; rows != null && i < rows.length(); i++)
						names.add(name(rows.optJSONObject(i)));
				}
				show(names);
			}

			@Override
			public void onFailure(VolleyError error) {
				Config1.showJsonError(getActivity(), error, false);
			}
		});
	}

	/** The name a row is listed by. */
	public String name(JSONObject row) {
		for (String key : NAMES) {
			if (row.optString(key).length() > 0)
				return row.optString(key);
		}
		return "";
	}

	public void show(ArrayList<String> names) {
		listView.setAdapter(new ArrayAdapter<String>(listView.getContext(), android.R.layout.simple_list_item_1, names));
	}
}
