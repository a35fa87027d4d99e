/*
 * Hosts the tabs for one order, opened with HeaderID, HeaderNumber and optional ExtraParameters
 * extras. The Details and Lines tabs are always added, and each tab's activity receives the same
 * HeaderID. A third Vehicle Location tab is added only when the user's settings enable vehicle
 * tracking and the caller passed exactly "showVehicle".
 */
package com.rensavo.webtrack.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.rensavo.webtrack.WebTrackApplication;
import com.rensavo.webtrack.WebTrackSession;
import com.rensavo.webtrack.android.R;

public class OrderDetailTabsActivity extends TabActivity
{
    /**
     * The session comes from the application object, so it is shared with the other activities.
     */
    protected WebTrackSession getSession()
    {
        return ((WebTrackApplication)getApplication()).getSession();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portal_detail_tabs_layout);

        Bundle parameters = getIntent().getExtras();

        int headerId = parameters.getInt("HeaderID");
        // Calling equals on the literal also handles a missing extra: showDetails passes no
        // ExtraParameters, which gives false.
        boolean showVehicle = "showVehicle".equals(parameters.getString("ExtraParameters"));

        // Title example: HeaderNumber "1001" gives "Order 1001".
        setTitle("Order " + parameters.getString("HeaderNumber"));

        TabHost tabHost = getTabHost();

        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("HeaderID", headerId);
        TabHost.TabSpec detailsSpec = tabHost.newTabSpec("details").setContent(intent).setIndicator("Details", getResources().getDrawable(R.drawable.house));
        tabHost.addTab(detailsSpec);

        intent = new Intent(this, OrderLinesActivity.class);
        intent.putExtra("HeaderID", headerId);
        TabHost.TabSpec linesSpec = tabHost.newTabSpec("lines").setContent(intent).setIndicator("Lines", getResources().getDrawable(R.drawable.connections));
        tabHost.addTab(linesSpec);

        // Both conditions must hold; a user setting alone, or the caller's flag alone, adds no
        // tab.
        if (getSession().getCurrentUser().getSettings().showVehicleTracking() && showVehicle)
        {
             intent = new Intent(this, OrderLocationActivity.class);
             intent.putExtra("HeaderID", headerId);
             TabHost.TabSpec vehicleSpec = tabHost.newTabSpec("location").setContent(intent).setIndicator("Vehicle Location", getResources().getDrawable(R.drawable.delivery));
             tabHost.addTab(vehicleSpec);
        }
    }
}
