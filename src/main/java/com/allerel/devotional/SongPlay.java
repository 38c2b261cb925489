/*
 * Requests a track list from the backend and loads it into the Player table, which PlayerActivity
 * plays. The caller gives the request id and the id key. On success the table is cleared unless
 * the tracks are being added to the queue. The tracks are then appended, the player reloads and
 * refreshes, and a replaced queue starts at track 0.
 */
package com.allerel.devotional;

import android.content.Context;

import com.android.volley.VolleyError;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.autoplay.CommonFunction;
import com.allerel.devotional.util.AlertBoxUtil;
import com.allerel.devotional.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches the tracks of an item (request 13 with "albumid" for an album) and plays them, or adds
 * them to the end of the queue.
 */
public class SongPlay {

	public void GetSongList(final Context ctx, String id, final String idKey, String requestId, final boolean addToQueue, boolean flag) {
		Map<String, String> map = CreateRequestClass.CreateMapRequest(requestId);
		map.put(idKey, id);
		map.put("size", Config1.size);
		map.put("network", Config1.NetworkType);
		map.put("iformat", "jpg");
		map.put("utype", "rtsp");
		map.put("aformat", "m4a");
		map.put("quality", Config1.quality);
		ProgressDialogClass.showProgressDialog(ctx, ctx.getResources().getString(R.string.Loading));
		VolleyRequest.RequestJsonToServer(ctx, map, "GetSongList", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				ProgressDialogClass.dismissProgressDialog();
				try {
					if (response.getInt("code") == 0) {
						// Replacing the queue empties the table first; adding keeps the old rows,
						// so the new tracks go after them.
						if (!addToQueue) {
							DatabaseHelper db = DatabaseHelper.getInstance(ctx);
							db.openDataBaseForWrite();
							db.deletePlayerData("Player");
							db.close();
						}
						// The reply holds the item under its type ("albumid" -> "album"), its tracks inside it.
						JSONObject item = response.getJSONObject(idKey.substring(0, idKey.length() - 2));
						CommonFunction.insertData(ctx, item.getJSONArray("tracks"), "Player", "0");
						// Reload must come before the refresh and play, as both read songsList.
						PlayerActivity.load(ctx);
						new PlayerActivity().notifyPagerdata();
						if (!addToQueue) {
							PlayerActivity.play(ctx, 0);
						}
					} else {
						new AlertBoxUtil().messageAlert(ctx, "", response.getString("message"));
					}
				} catch (Exception e) {
					Config1.showJsonError(ctx, e, false);
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				ProgressDialogClass.dismissProgressDialog();
				Config1.showJsonError(ctx, error, false);
			}
		});
	}
}
