/*
 * Shows an HTML page in a WebView, loading the "url" extra when present and otherwise a file from
 * the app's assets.
 */
package com.fennevel;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.fennevel.speedbooster.R;

public class HtmlContentActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_html_content);
 
		Intent intent = getIntent();

		// Expects the intent to carry extras with a "title" entry.
		String title = intent.getExtras().get("title").toString();
		if (title != null) {
			setTitle(title);
		}

		String fileName = intent.getExtras().getString("file_name");
		
		WebView webView = (WebView) findViewById(R.id.text_content_web_view_content);
 		if (intent.getExtras().containsKey("url") ) {
			String url = intent.getExtras().getString("url") ;
			webView.loadUrl(url);
		}else{
			webView.loadUrl("file:///android_asset/" + fileName);
		}
	
	}

}
