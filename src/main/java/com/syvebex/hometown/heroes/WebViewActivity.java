/*
 * Shows a web page in an in-app WebView, chosen by the static webViewMode: mode 0 loads webURL,
 * and modes 1 to 3 load one of three bundled help pages. Callers set these fields before starting
 * the activity, and the button finishes it.
 */
package com.syvebex.hometown.heroes;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

public class WebViewActivity extends Activity {
	/**
	 * Static, so the value set before launch also applies to every later launch until it is
	 * changed.
	 */
	static int webViewMode=0;
	static String webURL;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wview2);
        WebView mWebView = (WebView) findViewById(R.id.webView1);
        // UTF-8 is used for pages that declare no charset.
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        
        Log.d("MAK", "onCreate web:");
		
        
        // A mode outside 0 to 3 loads nothing and leaves the WebView blank.
        switch(webViewMode){
        case 0:
        	mWebView.loadUrl(webURL);
        	break;
        	
        case 1:
        	mWebView.loadUrl("file:///android_asset/help_kr.html");
        	break;
        case 2:
        	mWebView.loadUrl("file:///android_asset/help_eng.html");
        	break;
        case 3:
        	mWebView.loadUrl("file:///android_asset/help_jp.html");
        	break;
        }
        
        // The close button only finishes this activity and sets no result.
        Button myButton = (Button) findViewById(R.id.button1);
        myButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            finish();
          }
        });
    }
}
