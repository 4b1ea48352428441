/*
 * Exercises SpeedBoosterActivity under Robolectric: the memory line, the boost flow, the logo and
 * banner links, the offline and no-SIM warnings, exit requests and the menu key. Shadow activity
 * and connectivity managers supply device state. The main looper is advanced by hand, so the timed
 * boost step runs deterministically. Expected texts come from the app's own string resources.
 */
package com.fennevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fennevel.speedbooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeedBoosterActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ActivityManager activityManager = (ActivityManager) context
			.getSystemService(Context.ACTIVITY_SERVICE);

	private SpeedBoosterActivity start() {
		return Robolectric.buildActivity(SpeedBoosterActivity.class).setup().get();
	}

	/**
	 * Sets the memory the shadow reports as available, converting megabytes to bytes: 256 gives
	 * 268435456.
	 */
	private void setAvailableMemory(long megabytes) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		memoryInfo.availMem = megabytes * 1024 * 1024;
		shadowOf(activityManager).setMemoryInfo(memoryInfo);
	}

	/**
	 * Rebuilds the expected memory text. Total memory comes from the first line of the host's
	 * /proc/meminfo in kB, cut to whole megabytes. Available memory is shown as a percentage of
	 * that total with two decimals: 512 MB out of 8192 MB gives 6.25%.
	 */
	private static String memoryLine(long availableMegabytes) throws Exception {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			// Splitting on whitespace leaves the label at index 0 and the kilobyte count at index
			// 1.
			String[] first = reader.readLine().trim().split("\\s+");
			long totalMegabytes = Long.parseLong(first[1]) / 1024;
			return String.format("Avaliable Memory: %.2f%%", availableMegabytes * 100d / totalMegabytes);
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * Builds a running-process entry for a package, first installing it with or without the system
	 * flag. This app's own package is already installed, so it is not installed again.
	 */
	private ActivityManager.RunningAppProcessInfo process(String packageName, boolean system) {
		if (!packageName.equals(context.getPackageName())) {
			PackageInfo packageInfo = new PackageInfo();
			packageInfo.packageName = packageName;
			packageInfo.applicationInfo = new ApplicationInfo();
			packageInfo.applicationInfo.packageName = packageName;
			packageInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
			shadowOf(context.getPackageManager()).installPackage(packageInfo);
		}
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
				packageName, packageName.length(), null);
		info.pkgList = new String[] { packageName };
		return info;
	}

	@Test
	public void mainScreenShowsTitleAndAvailableMemory() throws Exception {
		setAvailableMemory(512);

		SpeedBoosterActivity activity = start();

		assertEquals(context.getString(R.string.speed_booster_title),
				text(activity, R.id.top_bar_text_view_title));
		assertEquals(memoryLine(512), text(activity, R.id.memoryMsg));
	}

	@Test
	public void boostKillsRunningUserAppsAndReportsTheCount() throws Exception {
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
		// Of four processes, only the two user apps should be killed; the system app and this app
		// are left out, so the reported count is 2.
		processes.add(process("com.example.first", false));
		processes.add(process("android.system.app", true));
		processes.add(process(context.getPackageName(), false));
		processes.add(process("com.example.second", false));
		shadowOf(activityManager).setProcesses(processes);
		SpeedBoosterActivity activity = start();
		// Set after start so the check at the end shows the boost re-reads memory.
		setAvailableMemory(256);

		activity.findViewById(R.id.actionButton).performClick();

		AlertDialog boosting = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.speed_booster_status_boosting), message(boosting));
		// The shadow keeps only the last killed package; seeing the second user app shows kills
		// happen at the tap, before any delay.
		assertEquals("com.example.second", shadowOf(activityManager).getBackgroundPackage());
		assertFalse(activity.findViewById(R.id.actionButton).isClickable());

		// A tap while boosting does nothing.
		activity.findViewById(R.id.actionButton).performClick();
		assertSame(boosting, ShadowAlertDialog.getLatestAlertDialog());

		// After 1999 ms the boosting dialog is still up; the final 1 ms reaches the 2000 ms mark,
		// where the result dialog replaces it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertSame(boosting, ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(boosting.isShowing());
		assertTrue(result.isShowing());
		assertEquals(context.getString(R.string.speed_booster_status_formatted, 2), message(result));
		assertEquals(memoryLine(256), text(activity, R.id.memoryMsg));
		assertTrue(activity.findViewById(R.id.actionButton).isClickable());
	}

	@Test
	public void leavingWhileBoostingShowsNoResultOnTheClosedScreen() {
		// Keeps the controller so the activity can be taken down while the boost is pending.
		ActivityController<SpeedBoosterActivity> controller = Robolectric
				.buildActivity(SpeedBoosterActivity.class).setup();
		controller.get().findViewById(R.id.actionButton).performClick();
		AlertDialog boosting = ShadowAlertDialog.getLatestAlertDialog();

		controller.pause().stop().destroy();
		// Runs past the 2000 ms delay after destroy. The latest dialog is still the boosting one,
		// so no result dialog was made for the closed screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		assertSame(boosting, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void logoOpensTheMarketPage() {
		SpeedBoosterActivity activity = start();

		activity.findViewById(R.id.aa_logo).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.fennevel", intent.getDataString());
	}

	@Test
	public void bannerOpensTheOfferLink() {
		SpeedBoosterActivity activity = start();

		activity.findViewById(R.id.aa_banner).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://PUBLISHER_ID.api-04.com/serve?action=click&publisher_id=PUBLISHER_ID"
				+ "&site_id=SITE_ID&offer_id=OFFER_ID&sub_campaign=speedbooster_banner",
				intent.getDataString());
	}

	@Test
	public void offlineStartWarnsAndOkFinishesWithResultOk() {
		// A first start on the default connected network shows no dialog and keeps running, as a
		// baseline for the offline case.
		SpeedBoosterActivity online = start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(online.isFinishing());

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the connectivity check treats as offline.
		shadowOf(connectivityManager).setActiveNetworkInfo(null);
		SpeedBoosterActivity offline = start();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The warning cannot be dismissed by back or outside taps. OK is the only way out, and it
		// finishes with RESULT_OK.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(context.getString(R.string.app_no_data_conntection_title),
				shadowOf(dialog).getTitle().toString());
		assertEquals(context.getString(R.string.app_require_data_conntection), message(dialog));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Activity.RESULT_OK, shadowOf(offline).getResultCode());
		assertTrue(offline.isFinishing());
	}

	@Test
	public void exitRequestFinishesOnlyOnRequestExitWithResultOk() {
		SpeedBoosterActivity activity = start();

		// Neither a cancelled REQUEST_EXIT nor another request code with RESULT_OK may finish the
		// activity; only REQUEST_EXIT with RESULT_OK does.
		activity.onActivityResult(activity.REQUEST_EXIT, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(CustomActivity.REQUEST_DEVICE_ADMINISTRATOR, Activity.RESULT_OK, null);
		assertFalse(activity.isFinishing());

		activity.onActivityResult(activity.REQUEST_EXIT, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuKeyIsConsumedAndOpensNothing() {
		SpeedBoosterActivity activity = start();

		// True means the key was consumed; no activity or popup menu may follow.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));

		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void noSimCardWarningFinishesOnOk() {
		SpeedBoosterActivity activity = start();

		// Called directly, without going through any SIM-state check.
		activity.showNoSIMCard();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.dialog_title_warning),
				shadowOf(dialog).getTitle().toString());
		assertEquals(context.getString(R.string.app_no_sim_card), message(dialog));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
