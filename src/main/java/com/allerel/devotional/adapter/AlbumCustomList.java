/*
 * Turns a flat list of album JSON objects into list rows that hold two tiles each, for a ListView
 * of search results. getView binds row i to albums 2i and 2i+1 and stores each album's index in
 * the tags of its tile, play-all and three-dot views. The shared listeners read that tag back to
 * find the album in albumList. A tap on a tile opens a PlayListFragment in the left container when
 * a network connection is present. Play-all starts playback through SongPlay, and a long press or
 * the three-dot button opens the options dialog built by longPressTilesList.
 */
package com.allerel.devotional.adapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.allerel.devotional.Config1;
import com.allerel.devotional.R;
import com.allerel.devotional.SongPlay;
import com.allerel.devotional.fragment.PlayListFragment;
import com.allerel.devotional.network.Network;
import com.allerel.devotional.tracking.TrackerData;
import com.allerel.devotional.util.AlertBoxUtil;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumCustomList extends BaseAdapter {

    public LayoutInflater mInflater;
    /**
     * The constructor replaces this default with the caller's list reference, so both share one
     * list. Each entry is read for the keys "albumtitle", "albumid" and "image".
     */
    public ArrayList<JSONObject> albumList = new ArrayList<>();
    public Context mContext;

    public ImageLoader imageLoader;
    public FragmentActivity mActivity;
    /**
     * Used only as part of the analytics label sent when an album tile is tapped.
     */
    public String toSearch = "";

    /**
     * Tiles per row. getCount and getView derive row counts and album indices from it, but getView
     * fills only two tile slots, so only the value 2 matches the row layout.
     */
    public int colCount = 2;

    public AlbumCustomList(Context mContext, Handler imageHandler, ArrayList<JSONObject> albumList, ListView listView, String searchText) {
        this.mInflater = LayoutInflater.from(mContext);
        this.albumList = albumList;
        this.mContext = mContext;
        this.toSearch = searchText;
        // This cast fails with ClassCastException unless the context is a FragmentActivity, which
        // the fragment transaction and the share option both need.
        mActivity = (FragmentActivity) mContext;

        //ImageLoader
        Config1.IntializeImageLoaderInstance(mContext);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Rounds up so that a leftover album still gets a row: 5 albums give 5/2 = 2 full rows
        // plus 1, so 3 rows; 4 albums give exactly 2; an empty list gives 0.
        if (albumList.size() % colCount != 0) {
            return (albumList.size() / colCount) + 1;
        } else {
            return (albumList.size() / colCount);
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the row position rather than album data, because callers reach albums through
        // the view tags.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // Inflates and wires listeners only when there is no holder to reuse. A recycled row keeps
        // its listeners, which stays correct because they read the album index from tags rather
        // than capturing it.
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView = mInflater.inflate(R.layout.search_row, null);
            holder = new ViewHolder();

            holder.txt_name1 = (TextView) convertView.findViewById(R.id.name_id);
            holder.txt_name2 = (TextView) convertView.findViewById(R.id.name_id2);

            holder.playlistImage1 = (ImageView) convertView.findViewById(R.id.leftImage);
            holder.playlistImage2 = (ImageView) convertView.findViewById(R.id.rightImage);

            holder.baseLayout1 = (RelativeLayout) convertView.findViewById(R.id.leftitem_id);
            holder.baseLayout2 = (RelativeLayout) convertView.findViewById(R.id.rightitem_id);

            holder.playall1 = (ImageView) convertView.findViewById(R.id.leftImage_playall);
            holder.playall2 = (ImageView) convertView.findViewById(R.id.rightImage_playall);

            holder.right_playall_addtoQueue = (ImageView) convertView.findViewById(R.id.rightImage_addtoqueue);
            holder.left_playall_addtoQueue = (ImageView) convertView.findViewById(R.id.leftImage_addtoqueue);

            // Both tiles take the shared two-tile size from Config1, so every row has the same
            // dimensions.
            holder.baseLayout1.setLayoutParams(new LinearLayout.LayoutParams(Config1.twotiles_width, Config1.twotiles_height));
            holder.baseLayout2.setLayoutParams(new LinearLayout.LayoutParams(Config1.twotiles_width, Config1.twotiles_height));

            holder.baseLayout1.setOnClickListener(mOnAlbumClickListener);
            holder.baseLayout2.setOnClickListener(mOnAlbumClickListener);

            holder.baseLayout1.setOnTouchListener(mChangeAlphaListener);
            holder.baseLayout2.setOnTouchListener(mChangeAlphaListener);

            holder.baseLayout1.setOnLongClickListener(mOnLongClickListener);
            holder.baseLayout2.setOnLongClickListener(mOnLongClickListener);

            holder.playall1.setOnClickListener(mOnPlayAllClickListener);
            holder.playall2.setOnClickListener(mOnPlayAllClickListener);

            holder.right_playall_addtoQueue.setOnClickListener(threedotclickListener);
            holder.left_playall_addtoQueue.setOnClickListener(threedotclickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // set the name and image of each album tile
        try {

            // For example, row 2 of a 5-album list covers indices 4 and 5. Index 4 exists and
            // fills the left tile, while 5 is past the end, so the right tile is hidden below.
            if (albumList.size() > i * colCount) {
                holder.baseLayout1.setVisibility(View.VISIBLE);
                // The list index is stored in every clickable view's tag. This is the only link
                // from a tile or button back to albumList, so it must be rewritten on every
                // bind.
                holder.baseLayout1.setTag(i * colCount);
                holder.txt_name1.setText(albumList.get(i * colCount).getString("albumtitle"));
                holder.playall1.setTag(i * colCount);
                holder.left_playall_addtoQueue.setTag(i * colCount);
                // Width is used for both dimensions, which keeps the cover square inside the tile.
                holder.playlistImage1.getLayoutParams().width = Config1.twotiles_width;
                holder.playlistImage1.getLayoutParams().height = Config1.twotiles_width;
                String imageName = "";
                try {
                    // The placeholder goes in before the asynchronous load, so a recycled row does
                    // not go on showing the previous album's cover while the new one loads.
                    holder.playlistImage1.setImageResource(R.drawable.no_album);
                    imageName = albumList.get(i * colCount).getString("image");
                    imageLoader.displayImage(imageName, holder.playlistImage1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (albumList.size() > ((i * colCount) + 1)) {
                holder.baseLayout2.setVisibility(View.VISIBLE);
                holder.baseLayout2.setTag((i * colCount) + 1);
                holder.playall2.setTag((i * colCount) + 1);
                holder.right_playall_addtoQueue.setTag((i * colCount) + 1);
                holder.txt_name2.setText(albumList.get((i * colCount) + 1).getString("albumtitle"));
                holder.playlistImage2.getLayoutParams().width = Config1.twotiles_width;
                holder.playlistImage2.getLayoutParams().height = Config1.twotiles_width;
                String imageName = "";
                try {
                    holder.playlistImage2.setImageResource(R.drawable.no_album);
                    imageName = albumList.get((i * colCount) + 1).getString("image");
                    imageLoader.displayImage(imageName, holder.playlistImage2);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // INVISIBLE rather than GONE, so the empty slot still takes its space and the left
                // tile keeps its place in the row.
                holder.baseLayout2.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView txt_name1;
        public ImageView playlistImage1;
        public RelativeLayout baseLayout1;
        public ImageView playall1;
        public TextView txt_name2;
        public ImageView playlistImage2;
        public RelativeLayout baseLayout2;
        public ImageView playall2;
        public ImageView right_playall_addtoQueue;
        public ImageView left_playall_addtoQueue;
    }

    public View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Dims the view while it is pressed or dragged and restores it on any other action,
            // such as up or cancel. Returning false leaves the event unconsumed, so the click and
            // long-click listeners still fire.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                Config1.changeAlpha(v, false);
            } else {
                Config1.changeAlpha(v, true);
            }
            return false;
        }
    };

    public View.OnClickListener mOnPlayAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A direct cast works because getView stores the index as an Integer.
            int pos = (int) view.getTag();
            try {
                String albumId = albumList.get(pos).getString("albumid");
                // The fifth argument is false here, which means play. longPressTilesList passes
                // true for its "Add To Queue" option.
                new SongPlay().GetSongList(mContext, albumId, "albumid", "13", false, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * when user click on album it will open playlistfragment
     */
    public View.OnClickListener mOnAlbumClickListener = new View.OnClickListener() {
        // These fields belong to the single listener instance shared by every tile, so each click
        // overwrites them before they are used.
        String albumName = null;
        String albumId = null;
        String imageName = null;

        @Override
        public void onClick(View view) {
            // Without a connection, the tap shows an alert instead of navigating.
            if (Network.HaveNetworkConnection(mContext)) {
                int pos = Integer.parseInt(view.getTag().toString());
                try {
                    Config1.mainRel.setVisibility(View.VISIBLE);
                    // The analytics label joins the search text and the album title, for example
                    // "rock - Album Name".
                    new TrackerData(mActivity).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Search", "click_album", toSearch + " - " + albumList.get(pos).get("albumtitle"), -1);
                    Config1.isSearch = false;
                    imageName = albumList.get(pos).getString("image");
                    albumId = albumList.get(pos).getString("albumid");
                    albumName = albumList.get(pos).getString("albumtitle");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Returning here stops the fragment from opening with the id and title left
                    // over from an earlier click, since those fields persist between clicks.
                    return;
                }

                try {
                    Fragment playListFragment = new PlayListFragment();

                    // Pass the album data to the fragment
                    Bundle bundle = new Bundle();
                    bundle.putString("itemTypeId", "1");
                    bundle.putString("selectedId", albumId);
                    bundle.putString("containerTitle", albumName);
                    playListFragment.setArguments(bundle);

                    FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragmentLeft, playListFragment);
                    // Putting the replacement on the back stack means Back pops it and brings the
                    // search results back into fragmentLeft.
                    transaction.addToBackStack(null);
                    transaction.commit();
                    FlurryAgent.logEvent("SearchAlbum", true);
                } catch (Exception e) {
                }
            } else {
                final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
                alertBoxObj.confirmationAlert(mContext, mContext.getResources().getString(R.string.network_title),
                        mContext.getResources().getString(R.string.network_message), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The alert's button only releases the alert, so the user stays on
                                // the search screen.
                                alertBoxObj.release();
                            }
                        });
            }
        }
    };

    /**
     * on longpress it will show options like play,addtoqueue.... it will call method longPressTilesList
     */
    public View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            String itemName = "";
            String itemId = "";

            // Both tile IDs read the same fields. A view with any other ID falls through with an
            // empty id and name, and the dialog still opens.
            switch (v.getId()) {
                case R.id.leftitem_id: {
                    try {
                        int pos = Integer.parseInt(v.getTag().toString());
                        itemName = albumList.get(pos).getString("albumtitle");
                        itemId = albumList.get(pos).getString("albumid");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case R.id.rightitem_id: {
                    try {
                        int pos = Integer.parseInt(v.getTag().toString());
                        itemName = albumList.get(pos).getString("albumtitle");
                        itemId = albumList.get(pos).getString("albumid");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

            // If parsing failed, itemName and itemId are still empty strings when they reach the
            // dialog.
            longPressTilesList(mContext, itemId, itemName, "albumid", "13", false, "album");
            return true;
        }
    };

    public View.OnClickListener threedotclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            String itemName = "";
            String itemId = "";

            // The tag is the album index that getView wrote for the left or right tile of this
            // row.
            int pos = Integer.parseInt(v.getTag().toString());
            try {
                itemName = albumList.get(pos).getString("albumtitle");
                itemId = albumList.get(pos).getString("albumid");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The three-dot button opens the same dialog as a long press, with the same arguments.
            longPressTilesList(mContext, itemId, itemName, "albumid", "13", false, "album");

        }
    };

    public void longPressTilesList(final Context context, final String rid, final String rname,
                                   final String typeId, final String evt, final boolean isNewAlbum, final String type) {
        // A new dialog is built on each call, and its item listener captures this call's rid,
        // rname and type.
        final Dialog longpressDialog = new Dialog(context);
        longpressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        longpressDialog.setContentView(R.layout.longpres_tileslist);
        longpressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        longpressDialog.setCancelable(true);
        longpressDialog.setCanceledOnTouchOutside(true);
        ListView longpressListView = (ListView) longpressDialog.findViewById(R.id.longpress_tileslistview);
        // The row order of Config1.longpress_tilesitem has to match the position switch below:
        // play at 0, add to queue at 1, share at 2. Any other position does nothing and leaves the
        // dialog open.
        ArrayAdapter<String> longpresslistAdapter = new ArrayAdapter<String>(context, R.layout.row_simple_list_item, Config1.longpress_tilesitem);

        longpressListView.setAdapter(longpresslistAdapter);
        longpressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                switch (position) {
                    case 0:
                        // The analytics label ends with the type passed in, for example "LP-album"
                        // from this adapter.
                        new TrackerData(mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "LP-" + type, -1);
                        new SongPlay().GetSongList(mContext, rid, typeId, evt, false, false);
                        longpressDialog.dismiss();
                        break;
                    case 1:
                        new TrackerData(mContext).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Grid", "LP-Add To Queue", -1);
                        // Same call as position 0, except the fifth argument is true, which the
                        // analytics label marks as adding to the queue.
                        new SongPlay().GetSongList(mContext, rid, typeId, evt, true, false);
                        longpressDialog.dismiss();
                        break;
                    case 2:
                        // Sharing uses the captured id and name, which are empty strings if the
                        // album's JSON could not be read.
                        Config1.openShareOption(mContext, mActivity, type, rid, rname, false);
                        longpressDialog.dismiss();
                        break;
                }
            }
        });

        // Cancelable and closed by an outside touch, so leaving without choosing an option needs
        // no extra handling.
        longpressDialog.show();
    }

}
