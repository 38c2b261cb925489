/*
 * Handles playback commands that come from headset media buttons and from custom play, pause,
 * next, previous and delete actions. Commands are passed to Controls only while
 * Config1.isAudioAdPlaying is false, and next and previous also need a network connection or
 * Config1.is_nonetwork_offline. The delete action reports how much of the current song was played
 * through getStatsOfPlaySong and resets the shared duration fields in Config1. It then releases
 * the static media player, zeroes the PlayerActivity progress views, stops SongService and ends
 * the process.
 */
package com.allerel.devotional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.allerel.devotional.network.Network;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class NotificationBroadcast extends BroadcastReceiver {

	/**
	 * Returns the fully qualified class name, for example
	 * com.allerel.devotional.NotificationBroadcast.
	 */
	public String ComponentName() {
		return NotificationBroadcast.class.getName();
	}

	/**
	 * Reports one play-done result for the last song. It writes an offline stats row when
	 * Config1.isLastOfflineSongPlay is set and sends an analytics event otherwise, and inside the
	 * context check it always calls OnlineStreamingTracking afterwards.
	 */
	public  void getStatsOfPlaySong(Context goContext) {

		if (goContext != null&& goContext.getApplicationContext() != null) {
				// The reported length is capped at the full song length. With song_duration 300000
				// and 300500 played, 300000 is reported; with 120000 played of 300000, the else
				// branch reports 120000.
				if (Config1.song_duration <= Config1.last_played_song_duration) {
					if (Config1.isLastOfflineSongPlay) {
						Config1.insertOfflineStatsData(goContext, Config1.last_played_rcode, "" + Config1.song_duration, ""
								+ Config1.last_played_song_duration);
					} else {
						// The application context is cast to AnalyticsSampleApp to reach its app
						// tracker. Custom dimensions 1 and 2 carry Config1's dimension value and
						// language code.
						AnalyticsSampleApp goApp = (AnalyticsSampleApp) goContext.getApplicationContext();
	                	  Tracker goTracker = goApp.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
	                	  goTracker.send(new HitBuilders.EventBuilder()
	                        .setCustomDimension(1, Config1.Custome_Dimension_Value)
	                        .setCustomDimension(2, Config1.languageCode)
	                        .setCategory(Config1.ayc_prifix + "Play Song")
	                        .setAction("Play Done")
	                        .setLabel(Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName)
	                        .setValue(Config1.song_duration)
	                        .build());
					}
					Config1.OnlineStreamingTracking(goContext, "" + Config1.song_duration, "play_done", Config1.last_played_rcode, Config1.last_song_played_url);
				} else {
					// A played length of zero records nothing locally or to analytics, but
					// OnlineStreamingTracking below still runs, with 0 as its length.
					if (Config1.last_played_song_duration > 0) {
						if (Config1.isLastOfflineSongPlay) {
							// Both length arguments get the played length here, unlike the
							// finished case, which passes song_duration first.
							Config1.insertOfflineStatsData(goContext, Config1.last_played_rcode, ""
									+ Config1.last_played_song_duration, "" + Config1.last_played_song_duration);
						} else {
							AnalyticsSampleApp goApp = (AnalyticsSampleApp) goContext.getApplicationContext();
		                	  Tracker goTracker = goApp.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
		                	  goTracker.send(new HitBuilders.EventBuilder()
										  .setCustomDimension(1, Config1.Custome_Dimension_Value)
										  .setCustomDimension(2, Config1.languageCode)
									  .setCategory(Config1.ayc_prifix + "Play Song")
									  .setAction("Play Done")
		                        .setLabel(Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName)
		                        .setValue(Config1.last_played_song_duration)
		                        .build());
						}
					}
					Config1.OnlineStreamingTracking(goContext, "" + Config1.last_played_song_duration, "play_done",
							Config1.last_played_rcode, Config1.last_song_played_url);
				}


		}
	}

	@Override
	public void onReceive(Context goContext, Intent goIntent) {

		if (goIntent != null) {

			if (goIntent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {

				// ACTION_MEDIA_BUTTON intents carry the key in their EXTRA_KEY_EVENT extra.
				KeyEvent gokeyEvent = (KeyEvent) goIntent.getExtras().get(Intent.EXTRA_KEY_EVENT);

				// Only key-down is acted on, so one press and its release trigger a single command
				// instead of two.
				if (gokeyEvent.getAction() != KeyEvent.ACTION_DOWN) {
					return;
				}

				switch (gokeyEvent.getKeyCode()) {

					// Both the play/pause key and the headset hook toggle playback
					case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					case KeyEvent.KEYCODE_HEADSETHOOK:
						if (Config1.isAudioAdPlaying == false) {
							Controls.playControl(goContext);
						}
						break;

					// Separate play, pause and stop keys are accepted but do nothing; only the
					// toggle keys reach playControl.
					case KeyEvent.KEYCODE_MEDIA_PLAY:
						break;

					case KeyEvent.KEYCODE_MEDIA_PAUSE:
						break;

					case KeyEvent.KEYCODE_MEDIA_STOP:
						break;

					case KeyEvent.KEYCODE_MEDIA_NEXT:

						// Skipping needs connectivity unless the offline flag is set. The log line
						// runs even when an ad then blocks the skip.
						if (Network.HaveNetworkConnection(goContext) || Config1.is_nonetwork_offline) {

							Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");

							if (Config1.isAudioAdPlaying == false) {
								Controls.nextControl(goContext);
							}


						}
						break;

					case KeyEvent.KEYCODE_MEDIA_PREVIOUS:

						if (Network.HaveNetworkConnection(goContext) || Config1.is_nonetwork_offline) {
							Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");

							if (Config1.isAudioAdPlaying == false) {
								Controls.previousControl(goContext);
							}

						}
						break;
				}
			} else if (goIntent.getAction().equals("com.allerel.devotional.play")) {
				if (Config1.isAudioAdPlaying == false) {
					Controls.playControl(goContext);
				}


			} else if (goIntent.getAction().equals("com.allerel.devotional.pause")) {
				// Pause calls playControl, the same toggle that the play action uses.
				if (Config1.isAudioAdPlaying == false) {
					Controls.playControl(goContext);
				}


			} else if (goIntent.getAction().equals("com.allerel.devotional.next")) {
				if (Network.HaveNetworkConnection(goContext) || Config1.is_nonetwork_offline) {

					if (Config1.isAudioAdPlaying == false) {
						Controls.nextControl(goContext);
					}

				}
			} else if (goIntent.getAction().equals("com.allerel.devotional.delete")) {


				// The song index goes back to zero before setcurrentSong below is called with it.
				Config1.SONG_NUMBER = 0;

				// Stats are sent only when song_duration lies strictly between zero and the fixed
				// upper bound and some play time was recorded. Both durations are cleared whenever
				// the range holds, even when nothing was played.
				if (Config1.song_duration > 0 && Config1.song_duration < 1296468L) {
					if (Config1.last_played_song_duration != 0) {
						getStatsOfPlaySong(goContext);
					}

					Config1.last_played_song_duration = 0;
					Config1.song_duration = 0;
				}

				// SONG_PAUSED is set before stop and release, and the static field is nulled so
				// that later code sees no player.
				if (Config1.mediaPlayer != null) {
					Config1.SONG_PAUSED = true;

					Config1.mediaPlayer.stop();
					Config1.mediaPlayer.release();
					Config1.mediaPlayer = null;

					TextView songCurrentDurationLabel = PlayerActivity.songCurrentDurationLabel;
					// Only the current-duration label is null-checked; the other static labels and
					// progress bars are reset under the same check.
					if (songCurrentDurationLabel != null) {
						songCurrentDurationLabel.setText("0:00");
						PlayerActivity.total_duration.setText("0:00");


							PlayerActivity.total_duration1.setText("0:00");

						PlayerActivity.songProgressBar.setProgress(0);

							PlayerActivity.songProgressBar1.setProgress(0);


						PlayerActivity.setcurrentSong(Config1.SONG_NUMBER, goContext);
					}
				}

				// commit writes synchronously, so the cleared isRadio flag is stored before the
				// process ends.
				SharedPreferences settings = goContext.getSharedPreferences("Setting", Context.MODE_PRIVATE);
				settings.edit().putBoolean("isRadio", false).commit();

				Intent intent = new Intent(goContext, SongService.class);
				goContext.stopService(intent);
				// System.exit terminates the app process right after the service stop request.
				System.exit(0);

			} else if (goIntent.getAction().equals("com.allerel.devotional.previous")) {
				if (Network.HaveNetworkConnection(goContext) || Config1.is_nonetwork_offline) {

					if (Config1.isAudioAdPlaying == false) {
						Controls.previousControl(goContext);
					}

				}
			}

		}
	}
}
