package com.fennevel.util;

import android.content.pm.ApplicationInfo;

public class AndroidUtil
{
	/**
	 * True for an app the system installed, updated or not.
	 */
	public static boolean isSystemApp(ApplicationInfo app)
	{
		return (app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
	}
}
