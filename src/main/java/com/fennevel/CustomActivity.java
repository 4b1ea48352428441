/*
 * Base activity that hides the action bar in favour of a top bar from the layout, reports activity
 * start and stop to Google Analytics, and warns when there is no connection. initTopbar and both
 * setTitle methods look views up by ID, so they must run after setContentView. The top bar menu
 * opens HtmlContentActivity with a title and an asset file name as extras.
 */
package com.fennevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevel.speedbooster.R;
import com.fennevel.util.AppUtil;
import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.util.Locale;

public class CustomActivity extends ActionBarActivity {

	public static String TAG = CustomActivity.class.getName();

	public static int REQUEST_DEVICE_ADMINISTRATOR = 10;

	/**
	 * BaseFragmentActivity.onActivityResult finishes itself when a child started with this request
	 * code returns RESULT_OK.
	 */
	public final int REQUEST_EXIT = 9;

	private View mImageViewMenu;

	/**
	 * Writes to the top bar view, not the window title, so getTitle() does not see this text; the
	 * view is null before setContentView.
	 */
	@Override
	public void setTitle(int title) {
		TextView mTextViewTitle = (TextView) findViewById(R.id.top_bar_text_view_title);
		mTextViewTitle.setText(title);
	}

	public void setTitle(String title) {
		TextView mTextViewTitle = (TextView) findViewById(R.id.top_bar_text_view_title);
		mTextViewTitle.setText(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The top bar from the layout takes the action bar's place; any exception here is
		// swallowed so creation goes on.
		try {
			final ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		} catch (Exception e) {
			// Do nothing
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Start tracking on Google Analytics
		EasyTracker.getInstance(this).activityStart(this);

		// Checked on every start, not only the first, so coming back without a connection shows
		// the dialog again, and passing true makes its OK button finish the activity.
		if (!AppUtil.checkConnection(this)) {
			showNeedConnectivity(true);
		}

	}

	@Override
	public void onStop() {
		super.onStop();

		// Stop tracking
		EasyTracker.getInstance(this).activityStop(this);

	}

	/**
	 * Wires up the logo and the popup menu of the top bar.
	 */
	public void initTopbar() {

		// Opens a store listing through the market: URI scheme.
		ImageView aaLogo = (ImageView) findViewById(R.id.aa_logo);
		aaLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri marketUri = Uri.parse("market://details?id=com.fennevel");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
				startActivity(marketIntent);				
			}
		});
		
		
		mImageViewMenu = findViewById(R.id.top_bar_image_view_menu);
		mImageViewMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				PopupMenu popup = new PopupMenu(CustomActivity.this,
						mImageViewMenu);

				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.menu, popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						String fileName = null;
						String title = null;

						// Each known item picks an asset file and a title; any other ID leaves
						// fileName null, so nothing starts, yet the click is still reported as
						// handled.
						switch (item.getItemId()) {
						case R.id.menu_contactus:
							fileName = "contact_us.html";
							title = getString(R.string.contact_us_title);
							break;
						case R.id.menu_support:
							fileName = "support.html";
							title = getString(R.string.support_title);
							break;
						case R.id.menu_privacy:
							fileName = "privacy.html";
							title = getString(R.string.privacy_policy_title);
							break;
						}

						if (fileName != null) {
							Intent activityIntent = new Intent(
									CustomActivity.this,
									HtmlContentActivity.class);
							activityIntent.putExtra("title", title);
							activityIntent.putExtra("file_name", fileName);
							startActivity(activityIntent);
						}

						return true;
					}
				});
				popup.show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Returning true consumes the hardware menu key, so pressing it opens nothing; every other
		// key keeps the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	};

	/**
	 * Lowercases the title, keeps only the text between the first and second colon when a colon is
	 * present, and turns spaces into underscores: "Speed Booster: Main Page" gives "main_page",
	 * and "a:b:c" gives "b".
	 */
	protected String getTrackingPageName() {
		String pageName = getTitle().toString().toLowerCase(Locale.getDefault());
		if (pageName.contains(":")) {
			pageName = pageName.split(":")[1].trim();
		}
		return pageName.replaceAll(" ", "_").toLowerCase(Locale.getDefault());
	}

	/**
	 * Forces the overflow menu to show even on devices with a menu key.
	 */
	protected void getOverflowMenu() {

		// Reflection sets ViewConfiguration's private sHasPermanentMenuKey to false so the
		// framework acts as if there were no menu key; if the field is missing or not writable,
		// the exception is printed and nothing changes.
		try {
			final ViewConfiguration config = ViewConfiguration.get(this);
			final Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showNeedConnectivity(final boolean doFinish) {

		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle(getString(R.string.app_no_data_conntection_title))
				.setMessage(
						getString(R.string.app_require_data_conntection))
				.setPositiveButton(
						getString(R.string.dialog_action_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// RESULT_OK is set before finishing so that a caller that started
								// this activity with REQUEST_EXIT finishes too.
								if (doFinish) {

									// Set result
									setResult(Activity.RESULT_OK, null);
									
									// Close this activity
									finish();
								}
							}
						}).show();
	}

	public void showNoSIMCard() {
		// Same non-cancelable dialog, but OK always finishes and sets no result.
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle(getString(R.string.dialog_title_warning))
				.setMessage(
						getString(R.string.app_no_sim_card))
				.setPositiveButton(
						getString(R.string.dialog_action_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								finish();

							}
						}).show();
	}
}
