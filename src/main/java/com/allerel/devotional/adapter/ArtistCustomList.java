/*
 * Adapts a list of artist JSON objects to rows. On a tap it logs an analytics event with the
 * search term and opens the artist in fragmentLeft as a MultiContainerFragment. Rows are reused
 * through convertView. Each bind resets the picture to a placeholder before loading, so a reused
 * row does not keep the previous artist's image while the new one loads.
 */
package com.allerel.devotional.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.allerel.devotional.Config1;
import com.allerel.devotional.R;
import com.allerel.devotional.fragment.MultiContainerFragment;
import com.allerel.devotional.tracking.TrackerData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One artist a row (picture and name); tapping a row opens that artist. mContext must be a
 * FragmentActivity.
 */
public class ArtistCustomList extends BaseAdapter {

	public ArrayList<JSONObject> artistList;
	public Context mContext;
	public String toSearch;

	public ArtistCustomList(Context mContext, ArrayList<JSONObject> artistList, String toSearch) {
		this.mContext = mContext;
		this.artistList = artistList;
		this.toSearch = toSearch;
		// Sets up the shared image loader before any getView calls displayImage.
		Config1.IntializeImageLoaderInstance(mContext);
	}

	@Override
	public int getCount() {
		return artistList.size();
	}

	@Override
	public Object getItem(int i) {
		return artistList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_artist_custom, parent, false);
		}
		// Final, so the click listener set on this bind reads this artist rather than whatever the
		// reused row shows later.
		final JSONObject artist = artistList.get(i);
		((TextView) convertView.findViewById(R.id.txt_artist_name)).setText(artist.optString("artist"));
		ImageView image = convertView.findViewById(R.id.img_artist);
		image.setImageResource(R.drawable.no_album);
		ImageLoader.getInstance().displayImage(artist.optString("image"), image);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TrackerData(mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Search", "click_artist", toSearch + " - " + artist.optString("artist"), -1);
				Fragment fragment = new MultiContainerFragment();
				Bundle bundle = new Bundle();
				// TYPE "2" with the artist id as RID tells MultiContainerFragment what to load;
				// Name and ITEM_URL carry the artist's name and picture.
				bundle.putString("TYPE", "2");
				bundle.putString("RID", artist.optString("artistid"));
				bundle.putString("Name", artist.optString("artist"));
				bundle.putString("ITEM_URL", artist.optString("image"));
				fragment.setArguments(bundle);
				((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragmentLeft, fragment).addToBackStack(null).commit();
			}
		});
		return convertView;
	}
}
