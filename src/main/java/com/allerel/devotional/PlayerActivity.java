/*
 * Plays the rows of the Player table as a queue, shown in a mini bar that expands to a full
 * player. load copies the table into the static songsList. play(n) replaces Config1.mediaPlayer
 * with a new one streaming row n. setcurrentSong and updatePlayState then push the title and play
 * state to the static views, and to the host if it implements PlayPauseCallBack. The progress
 * runnable starts once a track is prepared and updates the position every second on the main
 * thread. Views, list and context are static, so a new instance or a static call acts on the
 * player view created last.
 */
package com.allerel.devotional;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.allerel.devotional.interfaces.PlayPauseCallBack;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The player in fragmentRight: a mini bar that expands into the full player (title, queue,
 * progress, controls). It plays the rows of the Player table with Config1.mediaPlayer. State and
 * views are static, so a fresh instance (as SearchActivity makes) works on the shown player.
 */
public class PlayerActivity extends Fragment {

	/**
	 * Bound in onCreateView; static methods can run before any view exists, so each of them checks
	 * for null before touching these.
	 */
	public static TextView songCurrentDurationLabel, total_duration, total_duration1, txt_title, txt_title1, txt_artist;
	public static ProgressBar songProgressBar, songProgressBar1;
	public static ImageButton btn_play, btn_play1;
	public static ListView queue_list;
	/**
	 * Holds the titles of songsList in the same order, so a position in the queue list is also a
	 * songsList index, as playSong relies on.
	 */
	public static ArrayAdapter<String> queueAdapter;
	/**
	 * Rows of the Player table in stored order; Config1.SONG_NUMBER indexes into this list.
	 */
	public static ArrayList<ContentValues> songsList = new ArrayList<>();
	/**
	 * Context of the last onAttach; static methods such as updatePlayState use it to reach the
	 * host activity.
	 */
	public static Context mContext;
	/**
	 * Main-looper handler, so progress touches views on the UI thread whoever posts it.
	 */
	public static Handler mHandler = new Handler(Looper.getMainLooper());

	/** Every second while a player exists: shows the position and records it for the stats. */
	public static Runnable progress = new Runnable() {
		@Override
		public void run() {
			// Returns without reposting, so the one-second loop ends once there is no player.
			if (Config1.mediaPlayer == null) {
				return;
			}
			int pos = Config1.mediaPlayer.getCurrentPosition();
			int dur = Config1.mediaPlayer.getDuration();
			Config1.last_played_song_duration = pos / 1000;
			if (songCurrentDurationLabel != null) {
				songCurrentDurationLabel.setText(time(pos));
				// Percent played: 90000 ms of 180000 ms gives 50; a zero or unknown duration shows
				// 0.
				songProgressBar.setProgress(dur > 0 ? pos * 100 / dur : 0);
				songProgressBar1.setProgress(dur > 0 ? pos * 100 / dur : 0);
			}
			// Reposts itself; play removes pending posts before a new track, so only one loop runs
			// at a time.
			mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_player, container, false);
		songCurrentDurationLabel = view.findViewById(R.id.songCurrentDurationLabel);
		total_duration = view.findViewById(R.id.total_duration);
		total_duration1 = view.findViewById(R.id.total_duration1);
		txt_title = view.findViewById(R.id.txt_title);
		txt_title1 = view.findViewById(R.id.txt_title1);
		txt_artist = view.findViewById(R.id.txt_artist);
		songProgressBar = view.findViewById(R.id.songProgressBar);
		songProgressBar1 = view.findViewById(R.id.songProgressBar1);
		btn_play = view.findViewById(R.id.btn_play);
		btn_play1 = view.findViewById(R.id.btn_play1);
		queue_list = view.findViewById(R.id.queue_list);
		// Kept in Config1 so the click listener below and showMainPlayerView can switch these
		// layouts, also when called from another instance.
		Config1.relativeLayout_drag_player = view.findViewById(R.id.relativeLayout_drag_player);
		Config1.swipe_relativeLayout_drag = view.findViewById(R.id.swipe_relativeLayout_drag);
		Config1.player_top_layout = view.findViewById(R.id.player_top_layout);
		Config1.player_bottom_layout = view.findViewById(R.id.player_bottom_layout);
		Config1.horizontalScrollView_player = view.findViewById(R.id.horizontalScrollView_player);

		// Starts empty; onResume fills it through addSong and notifyPagerdata.
		queueAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
		queue_list.setAdapter(queueAdapter);
		queue_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				playSong(position);
			}
		});

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.relativeLayout_drag_player:
					// Expands the full player over the main content; back collapses it.
					Config1.mainRel.setVisibility(View.GONE);
					Config1.relativeLayout_drag_player.setVisibility(View.GONE);
					Config1.player_top_layout.setVisibility(View.VISIBLE);
					Config1.horizontalScrollView_player.setVisibility(View.VISIBLE);
					Config1.player_bottom_layout.setVisibility(View.VISIBLE);
					Config1.viewpagerview = true;
					break;
				case R.id.btn_queue:
					Config1.playerbottomlayoutQueue = true;
					Config1.player_bottom_layout.setVisibility(View.GONE);
					queue_list.setVisibility(View.VISIBLE);
					break;
				case R.id.btn_next:
					Controls.nextControl(mContext);
					break;
				case R.id.btn_previous:
					Controls.previousControl(mContext);
					break;
				// Both play buttons have no case of their own and land here, going to
				// Controls.playControl.
				default:
					Controls.playControl(mContext);
					break;
				}
			}
		};
		Config1.relativeLayout_drag_player.setOnClickListener(clickListener);
		view.findViewById(R.id.btn_queue).setOnClickListener(clickListener);
		view.findViewById(R.id.btn_next).setOnClickListener(clickListener);
		view.findViewById(R.id.btn_previous).setOnClickListener(clickListener);
		btn_play.setOnClickListener(clickListener);
		btn_play1.setOnClickListener(clickListener);
		return view;
	}

	/** Shows the stored queue; on resume, as the home screen is set up by then. */
	@Override
	public void onResume() {
		super.onResume();
		addSong();
	}

	public void fetchData() {
		load(mContext);
	}

	/** Refreshes the queue list and the shown song. */
	public void notifyPagerdata() {
		if (queueAdapter != null) {
			queueAdapter.clear();
			for (ContentValues song : songsList) {
				queueAdapter.add(song.getAsString("title"));
			}
		}
		setcurrentSong(Config1.SONG_NUMBER, mContext);
	}

	/**
	 * Reloads the table before refreshing the views, so the list shows what is stored now.
	 */
	public void addSong() {
		fetchData();
		notifyPagerdata();
	}

	public void playSong(int n) {
		play(mContext, n);
	}

	/** Marks the play buttons while the player plays (home's onClickPlayPause). */
	public void setPlay(boolean isPlay) {
		btn_play.setSelected(isPlay);
		btn_play1.setSelected(isPlay);
	}

	/** Leaves the queue and shows the player controls again. */
	public void showMainPlayerView() {
		Config1.playerbottomlayoutQueue = false;
		queue_list.setVisibility(View.GONE);
		Config1.player_bottom_layout.setVisibility(View.VISIBLE);
	}

	/** Reads the Player table, in stored order, into songsList. */
	public static void load(Context ctx) {
		// Assigns a new list instead of clearing the old one, so a reference taken earlier keeps
		// its old rows; an empty table leaves songsList empty.
		songsList = new ArrayList<>();
		DatabaseHelper db = DatabaseHelper.getInstance(ctx);
		db.openDataBaseForRead();
		Cursor cursor = db.getAdapter().rawQuery("SELECT * FROM Player", null);
		while (cursor.moveToNext()) {
			ContentValues row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(cursor, row);
			songsList.add(row);
		}
		cursor.close();
		db.close();
	}

	/** Streams track n of songsList from its "stream" address and starts SongService. */
	public static void play(final Context ctx, int n) {
		// An out-of-range n, including any n on an empty queue, does nothing, and the current
		// player keeps playing.
		if (n < 0 || n >= songsList.size()) {
			return;
		}
		ContentValues song = songsList.get(n);
		String stream = song.getAsString("stream");
		// Set before the listeners, since onCompletion reads it to decide whether a next track
		// exists.
		Config1.SONG_NUMBER = n;
		// Removes the old track's pending tick so onPrepared's post starts the only loop and no
		// tick reads the released player.
		mHandler.removeCallbacks(progress);
		if (Config1.mediaPlayer != null) {
			Config1.mediaPlayer.release();
		}
		Config1.mediaPlayer = new MediaPlayer();
		Config1.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				Config1.song_duration = mp.getDuration() / 1000;
				if (total_duration != null) {
					total_duration.setText(time(mp.getDuration()));
					total_duration1.setText(time(mp.getDuration()));
				}
				mHandler.post(progress);
			}
		});
		Config1.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Plays on through the queue and stops after its last track.
				if (Config1.SONG_NUMBER + 1 < songsList.size()) {
					Controls.nextControl(ctx);
				} else {
					Config1.SONG_PAUSED = true;
					updatePlayState();
				}
			}
		});
		try {
			Config1.mediaPlayer.setDataSource(stream);
			Config1.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Marked as playing before preparation ends, so setcurrentSong below already shows the
		// pause icon.
		Config1.SONG_PAUSED = false;
		Config1.isPlayerStarted = true;
		// Any stream without an http prefix counts as offline; https streams have that prefix too.
		Config1.isLastOfflineSongPlay = !stream.startsWith("http");
		Config1.last_played_rcode = song.getAsString("rcode");
		Config1.last_played_song = song.getAsString("title");
		Config1.songName = song.getAsString("title");
		Config1.albumName = song.getAsString("albumtitle");
		Config1.last_Played_ArtistName = song.getAsString("artist");
		Config1.last_song_played_url = stream;
		// Both counters restart at 0; progress and onPrepared fill them once the new track runs.
		Config1.last_played_song_duration = 0;
		Config1.song_duration = 0;
		ctx.startService(new Intent(ctx, SongService.class));
		setcurrentSong(n, ctx);
	}

	/** Shows track n's title and artist, and the play state. */
	public static void setcurrentSong(int n, Context ctx) {
		if (songsList.isEmpty()) {
			load(ctx);
		}
		// Without views the text is skipped, but the play state is still sent; an n past the end
		// shows no text.
		if (txt_title != null && n < songsList.size()) {
			ContentValues song = songsList.get(n);
			txt_title.setText(song.getAsString("title"));
			txt_title1.setText(song.getAsString("title"));
			txt_artist.setText(song.getAsString("artist"));
		}
		updatePlayState();
	}

	/** Sets the play buttons' icons and tells the home screen (PlayPauseCallBack). */
	public static void updatePlayState() {
		// A finished queue sets the pause flag, so it shows the play icon even though a player
		// still exists.
		boolean playing = Config1.mediaPlayer != null && !Config1.SONG_PAUSED;
		int icon = playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play;
		if (btn_play != null) {
			btn_play.setImageResource(icon);
			btn_play1.setImageResource(icon);
		}
		if (mContext instanceof PlayPauseCallBack) {
			((PlayPauseCallBack) mContext).onClickPlayPause(playing);
		}
	}

	public static String time(int ms) {
		// Minutes, then seconds padded to two digits: 185000 ms gives 3:05, and 3725000 ms gives
		// 62:05, as hours are not split out.
		return String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60);
	}
}
