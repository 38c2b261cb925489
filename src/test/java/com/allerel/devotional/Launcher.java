package com.allerel.devotional;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: launches SplashActivity as the launcher does and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		AppHost host = new AppHost();
		Activity screen = host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		System.out.println("Screen: " + screen.getClass().getName() + " \"" + screen.getTitle() + "\"");
		for (String text : host.texts()) System.out.println("  " + text);
	}
}
