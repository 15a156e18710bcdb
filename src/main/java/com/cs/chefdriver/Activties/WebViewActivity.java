/*
 * Shows a web page inside an embedded WebView, loading the URL and header text passed in the
 * launching intent's "url" and "title" extras. The layout is chosen from the stored language
 * preference: English or Arabic. An inner WebViewClient keeps http and https navigation inside the
 * view and shows the progress bar while each page loads. The back button closes the activity.
 */
package com.cs.chefdriver.Activties;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.chefdriver.R;

public class WebViewActivity extends AppCompatActivity {

    private ProgressBar mProgressBar;
    TextView screenTitle;
    ImageView backBtn;
    String language;
    SharedPreferences languagePrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        languagePrefs = getSharedPreferences("LANGUAGE_PREFS", Context.MODE_PRIVATE);
        // With no stored preference the value defaults to "En", so the English layout is used.
        language = languagePrefs.getString("language", "En");

        if (language.equalsIgnoreCase("En")) {
            setContentView(R.layout.webview_activity);
        } else if (language.equalsIgnoreCase("Ar")) {
            setContentView(R.layout.webview_activity_arabic);
        }
        WebView webView = (WebView) findViewById(R.id.webView);
        screenTitle = findViewById(R.id.header_title);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        backBtn = findViewById(R.id.back_btn);
        // Made visible before loading starts, so the spinner shows until the first onPageFinished
        // hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        // Both the header title and the page URL come from the launching intent's extras, read by
        // their keys.
        screenTitle.setText(getIntent().getExtras().getString("title"));
        webView.loadUrl(getIntent().getExtras().getString("url"));
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Closing the activity returns the user to whatever screen started it.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Returning false lets the WebView load http and https links itself. Any other scheme,
         * such as "tel:" or "mailto:", returns true, so the WebView does not open it and nothing
         * else here handles it.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            return true;
        }

        /**
         * Hides the spinner once each page has finished loading, including pages reached by
         * following links.
         */
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);

        }

        /**
         * Shows the spinner again for every new navigation inside the view.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
    }
}
