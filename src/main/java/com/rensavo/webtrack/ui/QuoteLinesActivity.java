/*
 * Shows the lines of one quote in a WebView. After authentication it reads the HeaderID extra,
 * enables JavaScript, sets the WebTrack-Android user agent and loads Quotes.aspx with view=2 and
 * the id as oid; for example, header 7 loads <servicesUrl>/Android/Quotes.aspx?view=2&oid=7.
 */
package com.rensavo.webtrack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

public class QuoteLinesActivity extends AuthenticatedActivity {
    private int headerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_lines_layout);
    }

    @Override
    protected void onAuthenticationComplete() {
        Intent passedIntent = getIntent();
        headerId = passedIntent.getExtras().getInt("HeaderID");
        WebView webView = getInitializedWebView(R.id.LayoutLinesWebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("WebTrack-Android");

        String servicesUrl = getSession().getServicesUrl();
        String oid = Integer.toString(headerId);
        String url = servicesUrl + "/Android/Quotes.aspx?view=2&oid=" + oid;
        webView.loadUrl(url);
    }
}
