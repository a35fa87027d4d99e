/*
 * Hosts the tabs for one quote and passes the HeaderID extra it was started with on to each tab's
 * activity. The Details tab, showing QuoteDetailsActivity, is always added. The Lines tab, showing
 * QuoteLinesActivity, appears only when the current user's settings enable quote line detail.
 * Because it is a TabActivity and not an AuthenticatedActivity, it reads those settings directly
 * from the application session.
 */
package com.rensavo.webtrack.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.rensavo.webtrack.WebTrackApplication;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.Settings;

public class QuoteDetailTabsActivity extends TabActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_detail_tabs_layout);
        Intent passedIntent = getIntent();
        int headerId = passedIntent.getExtras().getInt("HeaderID");
        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec;
        Intent detailIntent, linesIntent;

        detailIntent = new Intent(this, QuoteDetailsActivity.class);
        detailIntent.putExtra("HeaderID", headerId);
        spec = tabHost.newTabSpec("details").setContent(detailIntent).
                setIndicator("Details", getResources().getDrawable(R.drawable.house));
        tabHost.addTab(spec);

        Settings settings = getSettings();

        if (settings.showQuoteLineDetail()) {
            linesIntent = new Intent(this, QuoteLinesActivity.class);
            linesIntent.putExtra("HeaderID", headerId);
            spec = tabHost.newTabSpec("lines").setContent(linesIntent).
                    setIndicator("Lines", getResources().getDrawable(R.drawable.connections));
            tabHost.addTab(spec);
        }
    }

    /**
     * The call chain needs the session to have a current user at the time the tabs are built.
     */
    private Settings getSettings() {
        return ((WebTrackApplication) getApplication()).getSession().getCurrentUser().getSettings();
    }
}
