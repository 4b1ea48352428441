package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the EasyTracker of Google Analytics v3 for Android, which no registry here serves.
 * It sends nothing anywhere and only lets every screen start and stop.
 */
public class EasyTracker
{
	private static EasyTracker instance;

	public static EasyTracker getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity)
	{
	}

	public void activityStop(Activity activity)
	{
	}
}
