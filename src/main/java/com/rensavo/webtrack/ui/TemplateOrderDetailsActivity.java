package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

/**
 * Tab content showing one template order's details. No document type is known for template
 * orders, so the documents button stays hidden.
 */
public class TemplateOrderDetailsActivity extends AuthenticatedActivity
{
    private int headerId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_details_layout);
    }

    @Override
    protected void onAuthenticationComplete()
    {
        headerId = getIntent().getExtras().getInt("HeaderID");

        WebView details = getInitializedWebView(R.id.LayoutDetailWebView);

        WebSettings settings = details.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("WebTrack-Android");

        details.loadUrl(getSession().getServicesUrl() + "/Android/TemplateOrders.aspx?oid=" + Integer.toString(this.headerId));
    }


}
