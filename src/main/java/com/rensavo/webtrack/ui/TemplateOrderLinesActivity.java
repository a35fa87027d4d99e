/*
 * Tab content that lists one template order's lines. Once sign-in is confirmed, it reads the
 * HeaderID extra and loads the TemplateOrders page with view=2 into the lines web view.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rensavo.webtrack.android.R;

/**
 * Tab content listing the lines of one template order.
 */
public class TemplateOrderLinesActivity extends AuthenticatedActivity
{
    private int headerId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_lines_layout);
    }

    @Override
    protected void onAuthenticationComplete()
    {
        // Bundle.getInt returns 0 if the intent carries no HeaderID.
        headerId = getIntent().getExtras().getInt("HeaderID");

        WebView lines = getInitializedWebView(R.id.LayoutLinesWebView);

        WebSettings settings = lines.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("WebTrack-Android");

        // This is the same page the details tab loads, told apart by view=2. For example, header 8
        // gives "<services URL>/Android/TemplateOrders.aspx?view=2&oid=8".
        lines.loadUrl(getSession().getServicesUrl() + "/Android/TemplateOrders.aspx?view=2&oid=" + Integer.toString(this.headerId));
    }


}
