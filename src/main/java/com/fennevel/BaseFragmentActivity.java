package com.fennevel;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TabHost;

public class BaseFragmentActivity extends CustomActivity {
	// Display tab menu home
	public static final int DISPLAY_MENU_HOME = 0;

	// display tab menu setting
	public static final int DISPLAY_MENU_SETTING = 1;

	// Display tab menu about home
	public static final int DISPLAY_ABOUT_HOME = 2;

	/**
	 * Order matters: initTopbar looks up the top bar views by id, so it must run after
	 * setContentView, or findViewById returns null.
	 */
	protected void onCreate(final Bundle savedInstanceState,
			final int contentLayout) {
		super.onCreate(savedInstanceState);

		// Any exception while hiding the action bar is ignored, so creation still goes on.
		try {
			final ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		} catch (Exception e) {
			// Do nothing
		}

		// Force the overflow menu to be shown
		getOverflowMenu();

		// Set content view
		setContentView(contentLayout);

		// Initialise the top bar
		initTopbar();
	}

	protected class TabInfo {
		/**
		 * Same values as the DISPLAY_ constants of the outer class.
		 */
		public static final int DSIPLAY_MENU_HOME = 0;
		public static final int DSIPLAY_MENU_SETTING = 1;
		public static final int DSIPLAY_ABOUT_HOME = 2;

		protected Drawable icon;
		protected String tag;
		protected Bundle args;
		protected Fragment fragment;
		protected Class<?> clss;

		/**
		 * The constructor leaves fragment null.
		 */
		TabInfo(final String tag, final Drawable icon, final Class<?> clazz,
				final Bundle args) {
			this.tag = tag;
			this.icon = icon;
			this.clss = clazz;
			this.args = args;
		}
	}

	/**
	 * Creates empty placeholder views as tab content.
	 */
	class TabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		public TabFactory(final Context context) {
			mContext = context;
		}

		/**
		 * Returns a new zero-size view for every tag; the tag itself is ignored.
		 */
		@Override
		public View createTabContent(String tag) {
			final View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}

	}

	/**
	 * Close this activity when a started activity asks to exit
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// A child started with REQUEST_EXIT closes this activity too when it ends with RESULT_OK,
		// as showNeedConnectivity(true) does.
		if (requestCode == REQUEST_EXIT && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

}
