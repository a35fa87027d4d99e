/*
 * Shows one quote's detail page in a WebView, with a button that opens the quote document. The
 * layout and button are set up in onCreate. Reading the quote id and loading the page wait for
 * onAuthenticationComplete, which reads HeaderID, enables JavaScript, sets the WebTrack-Android
 * user agent and loads Quotes.aspx?oid=<id> from the session's services URL.
 */
package com.rensavo.webtrack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.DocumentRequestParameters;

public class QuoteDetailsActivity extends AuthenticatedActivity {
    private int headerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_details_layout);

        Button showDocumentButton = (Button) findViewById(R.id.ShowDocumentButton);
        showDocumentButton.setVisibility(View.VISIBLE);
        showDocumentButton.setText("Show Quote");

        showDocumentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // headerId is read when the button is tapped, so the request uses the id set in
                // onAuthenticationComplete, or 0 if the tap comes before then.
                showDocumentPopup("Show Document",
                        new String[]{"Show Quote"},
                        new DocumentRequestParameters[]{new DocumentRequestParameters(headerId, 5, true)});
            }
        });
    }

    @Override
    protected void onAuthenticationComplete() {
        Intent passedIntent = getIntent();
        headerId = passedIntent.getExtras().getInt("HeaderID");
        WebView webView = getInitializedWebView(R.id.LayoutDetailWebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("WebTrack-Android");

        String servicesUrl = getSession().getServicesUrl();
        String oid = Integer.toString(headerId);
        String url = servicesUrl + "/Android/Quotes.aspx?oid=" + oid;
        webView.loadUrl(url);
    }
}
