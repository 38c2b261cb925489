/*
 * Binds song JSON objects to rows of title and artist. Only the artist text has its own click
 * handler; the click on a whole item is left to the list's owner.
 */
package com.allerel.devotional.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.allerel.devotional.Config1;
import com.allerel.devotional.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One song a row: title, and the artist as a link. The list's own item click plays the song.
 */
public class CustomSongList extends BaseAdapter {

	public ArrayList<JSONObject> songArraylist;
	public Context mContext;

	public CustomSongList(Context mContext, Handler handler, ArrayList<JSONObject> songArraylist, ListView listView, int type, boolean flag) {
		this.mContext = mContext;
		this.songArraylist = songArraylist;
	}

	@Override
	public int getCount() {
		return songArraylist.size();
	}

	@Override
	public Object getItem(int i) {
		return songArraylist.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		// Rows are reused, so both texts and the artist listener are set again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_custom_song, parent, false);
		}
		JSONObject song = songArraylist.get(i);
		((TextView) convertView.findViewById(R.id.txt_song_title)).setText(song.optString("title"));
		TextView artist = convertView.findViewById(R.id.txt_song_artist);
		artist.setText(song.optString("artist"));
		// Replaced on every bind, so a reused row reports the index of the song it now shows; the
		// click then calls onResume directly on the fragment in fragmentLeft, which must exist.
		artist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hosting list screen opens the artist of song gotoArtist_indexid when it resumes.
				Config1.gotoArtist_indexid = i;
				((FragmentActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.fragmentLeft).onResume();
			}
		});
		return convertView;
	}
}
