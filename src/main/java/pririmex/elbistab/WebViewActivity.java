/*
 * Shows one web page inside the app: onCreate builds a WebView with JavaScript enabled, then loads
 * the address passed in the launching Intent's "url" extra.
 */
package pririmex.elbistab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity
{
	private WebView webView;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// initLayout must run first because initData uses the webView it assigns.
		initLayout();
		initData();
	}

	private void initLayout()
	{
		setContentView( R.layout.activity_web_view );
		webView = (WebView) findViewById(R.id.web_view);
		// A WebViewClient keeps clicked links loading inside this WebView instead of an external
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
	}

	private void initData()
	{
		Intent receiveIntent = getIntent();
		if( receiveIntent != null )
		{
			String url = receiveIntent.getStringExtra( "url" );
			// Without a "url" extra nothing loads and the view stays blank.
			if( url != null )
			{
				webView.loadUrl( url );
			}
		}
	}
}
