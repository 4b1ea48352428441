/*
 * Checks that each entry of the main screen's top-bar menu starts HtmlContentActivity with a
 * matching title and bundled asset page. It also checks that a url extra is loaded instead of the
 * asset file name. Robolectric builds each activity, and the WebView shadow reports the last URL
 * loaded.
 */
package com.fennevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevel.speedbooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlContentActivityTest {

	private static HtmlContentActivity open(Intent intent) {
		return Robolectric.buildActivity(HtmlContentActivity.class, intent).setup().get();
	}

	/**
	 * The shadow records URLs instead of rendering them, so this is what the activity asked the
	 * WebView to load.
	 */
	private static String loadedUrl(HtmlContentActivity activity) {
		WebView webView = (WebView) activity.findViewById(R.id.text_content_web_view_content);
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void menuItemsOpenTheirPages() {
		// Titles and assets in menu order; the loop index doubles as the menu position clicked.
		String[][] pages = {
				{ "Contact us", "file:///android_asset/contact_us.html" },
				{ "Support", "file:///android_asset/support.html" },
				{ "Privacy policy", "file:///android_asset/privacy.html" } };
		SpeedBoosterActivity main = Robolectric.buildActivity(SpeedBoosterActivity.class).setup().get();

		for (int item = 0; item < pages.length; item++) {
			main.findViewById(R.id.top_bar_image_view_menu).performClick();
			// Drains the main looper so any work the click posted runs before the popup is
			// fetched.
			shadowOf(Looper.getMainLooper()).idle();
			ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication())
					.getLatestPopupWindow().getContentView();
			list.performItemClick(list.getChildAt(item), item, list.getItemIdAtPosition(item));

			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(HtmlContentActivity.class.getName(), intent.getComponent().getClassName());
			HtmlContentActivity page = open(intent);
			assertEquals(pages[item][0],
					((TextView) page.findViewById(R.id.top_bar_text_view_title)).getText().toString());
			assertEquals(pages[item][1], loadedUrl(page));
		}
	}

	@Test
	public void urlExtraIsLoadedInsteadOfTheAsset() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlContentActivity.class)
				.putExtra("title", "Support")
				.putExtra("file_name", "support.html")
				.putExtra("url", "https://example.com/help");

		// All three extras are set, and the expected URL shows that the url extra wins over
		// file_name.
		assertEquals("https://example.com/help", loadedUrl(open(intent)));
	}
}
