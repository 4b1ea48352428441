/*
 * Drives PerformanceEngine against Robolectric's package and activity managers. The tests check
 * which apps its two lists hold, that kill reaches the activity manager as a background kill, and
 * that cache sizes come back as a Message on a given Handler. Each test installs fake packages,
 * sets any running processes, then builds a fresh engine and compares results by package name.
 */
package com.fennevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennevel.engine.PerformanceEngine;
import com.fennevel.entity.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PerformanceEngineTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ActivityManager activityManager = (ActivityManager) context
			.getSystemService(Context.ACTIVITY_SERVICE);
	private final ShadowPackageManager packageManager = shadowOf(context.getPackageManager());

	/**
	 * Installs a package with the given ApplicationInfo flags. When launchable, it also registers
	 * a MAIN/LAUNCHER activity named packageName + ".Main" for that package, so a launcher query
	 * for the package resolves.
	 */
	private PackageInfo install(String packageName, int flags, boolean launchable) {
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = packageName;
		packageInfo.applicationInfo = new ApplicationInfo();
		packageInfo.applicationInfo.packageName = packageName;
		packageInfo.applicationInfo.flags = flags;
		packageManager.installPackage(packageInfo);
		if (launchable) {
			ResolveInfo launcher = new ResolveInfo();
			launcher.activityInfo = new ActivityInfo();
			launcher.activityInfo.packageName = packageName;
			launcher.activityInfo.name = packageName + ".Main";
			packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
		}
		return packageInfo;
	}

	private static List<String> packageNames(List<AppInfo> apps) {
		List<String> names = new ArrayList<>();
		for (AppInfo app : apps) {
			names.add(app.getPackageName());
		}
		return names;
	}

	@Test
	public void appListHoldsLaunchableClearableAppsButThisOne() {
		// A launchable clearable user app and system app are expected. One with no launcher and
		// one without the clear-user-data flag are not, so the system flag does not exclude here.
		int clearable = ApplicationInfo.FLAG_ALLOW_CLEAR_USER_DATA;
		install("com.example.user", clearable, true);
		install("com.example.system", clearable | ApplicationInfo.FLAG_SYSTEM, true);
		install("com.example.service", clearable, false);
		install("com.example.unclearable", 0, true);

		List<String> names = packageNames(new PerformanceEngine(context).getAppList());

		// Sorted so the check does not depend on the engine's order.
		assertEquals(Arrays.asList("com.example.system", "com.example.user"),
				names.stream().sorted().toList());
	}

	@Test
	public void runningListLeavesOutSystemAppsThisAppAndUnknownPackages() {
		install("com.example.user", 0, false);
		install("com.example.system", ApplicationInfo.FLAG_SYSTEM, false);
		install("com.example.updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, false);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		// Five processes: a user app, a system app, an updated system app, this app and a package
		// never installed. Only the user app should remain.
		for (String name : new String[] { "com.example.user", "com.example.system",
				"com.example.updated", context.getPackageName(), "com.example.gone" }) {
			ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
					name, processes.size() + 100, null);
			process.pkgList = new String[] { name };
			processes.add(process);
		}
		shadowOf(activityManager).setProcesses(processes);
		PerformanceEngine engine = new PerformanceEngine(context);

		List<AppInfo> running = engine.getRunningAppList();
		assertEquals(Arrays.asList("com.example.user"), packageNames(running));

		engine.kill(running.get(0).getPackageName());
		// The shadow records the package passed to killBackgroundProcesses, so this shows kill
		// reached the activity manager.
		assertEquals("com.example.user", shadowOf(activityManager).getBackgroundPackage());
	}

	@Test
	public void cacheSizeArrivesThroughTheHandler() {
		PackageInfo packageInfo = install("com.example.cached", 0, false);
		PackageStats stats = new PackageStats("com.example.cached");
		stats.cacheSize = 4096;
		stats.externalCacheSize = 1024;
		// Registering stats with the package makes the shadow report these sizes when they are
		// queried.
		packageManager.addPackage(packageInfo, stats);
		final List<Message> messages = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the looper recycles the original message after handleMessage
				// returns.
				messages.add(Message.obtain(msg));
			}
		};
		Bundle data = new Bundle();
		data.putString("packageName", "com.example.cached");

		new PerformanceEngine(context).getCacheSize(data, handler);
		// Without draining the looper, the handler may not have received the engine's message yet.
		shadowOf(Looper.getMainLooper()).idle();

		Bundle result = messages.get(0).getData();
		// Internal cache 4096 and external cache 1024 come back separately under intSize and
		// extSize, with the requested package name.
		assertEquals(4096, result.getLong("intSize"));
		assertEquals(1024, result.getLong("extSize"));
		assertEquals("com.example.cached", result.getString("packageName"));
	}
}
