/*
 * Declares a play/pause click callback that takes a boxed Boolean, which may be null.
 */
package com.allerel.devotional.interfaces;

public interface PlayPauseCallBack {
	void onClickPlayPause(Boolean isPlay);
}
