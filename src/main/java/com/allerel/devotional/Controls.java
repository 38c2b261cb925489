package com.allerel.devotional;

import android.content.Context;

/**
 * Player controls shared by the player views, the notification and the media buttons.
 */
public class Controls {

	/** Pauses a playing song, resumes a paused one, and starts the current track when none is loaded. */
	public static void playControl(Context ctx) {
		if (Config1.mediaPlayer == null) {
			PlayerActivity.load(ctx);
			PlayerActivity.play(ctx, Config1.SONG_NUMBER);
		} else if (Config1.mediaPlayer.isPlaying()) {
			Config1.mediaPlayer.pause();
			Config1.SONG_PAUSED = true;
		} else {
			Config1.mediaPlayer.start();
			Config1.SONG_PAUSED = false;
		}
		PlayerActivity.updatePlayState();
	}

	public static void nextControl(Context ctx) {
		move(ctx, 1);
	}

	public static void previousControl(Context ctx) {
		move(ctx, -1);
	}

	/** Plays the track step rows away in the Player table, wrapping round at either end. */
	public static void move(Context ctx, int step) {
		PlayerActivity.load(ctx);
		int size = PlayerActivity.songsList.size();
		if (size > 0) {
			PlayerActivity.play(ctx, (Config1.SONG_NUMBER + step + size) % size);
		}
	}
}
