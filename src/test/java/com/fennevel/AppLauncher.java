package com.fennevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fennevel.speedbooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: does what Android does when the app's icon is tapped (starts the launcher
 * activity that the manifest names) under Robolectric, and prints what its screen shows.
 * Run by the README's start command; surefire's default patterns leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

		System.out.println("Screen:  " + launcher.getSimpleName());
		System.out.println("Title:   " + text(screen, R.id.top_bar_text_view_title));
		System.out.println("Memory:  " + text(screen, R.id.memoryMsg));
		System.out.println("Button:  " + text(screen, R.id.actionButton));
	}

	private static CharSequence text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText();
	}
}
