/*
 * Shows one order's details page in a web view, and adds a Documents button that offers two
 * document choices for that order. onCreate wires the button, but headerId is only set in
 * onAuthenticationComplete. Until then it holds the int default 0, which a click would pass.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.DocumentRequestParameters;

public class OrderDetailsActivity extends AuthenticatedActivity
{
    private int headerId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_details_layout);

        Button documentButton = (Button)findViewById(R.id.ShowDocumentButton);
        documentButton.setVisibility(View.VISIBLE);
        documentButton.setText("Documents");
        documentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The labels and parameter objects are paired by index: the first object goes with
                // "Show Order Image" and the second with "Show Order Document". Both use the same
                // headerId.
                showDocumentPopup(
                        "Show Document",
                        new String[]{"Show Order Image", "Show Order Document"},
                        new DocumentRequestParameters[]{
                                new DocumentRequestParameters(headerId, 4, false, true),
                                new DocumentRequestParameters(headerId, 4, true)
                        }
                );
            }
        });

    }

    @Override
    protected void onAuthenticationComplete()
    {
        // The header ID is read only after authentication, and the document button also reads it
        // from this field.
        headerId = getIntent().getExtras().getInt("HeaderID");

        WebView details = getInitializedWebView(R.id.LayoutDetailWebView);

        WebSettings settings = details.getSettings();
        // JavaScript and the custom user agent are set before loadUrl, so the first page load
        // already uses them.
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("WebTrack-Android");

        // For example, HeaderID 42 loads the services URL plus "/Android/Orders.aspx?oid=42".
        details.loadUrl(getSession().getServicesUrl() + "/Android/Orders.aspx?oid=" + Integer.toString(this.headerId));
    }


}
