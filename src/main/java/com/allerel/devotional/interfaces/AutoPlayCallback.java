/*
 * Declares one no-argument callback; whoever holds an implementation decides when onAutoPlay runs.
 */
package com.allerel.devotional.interfaces;

public interface AutoPlayCallback {
	void onAutoPlay();
}
