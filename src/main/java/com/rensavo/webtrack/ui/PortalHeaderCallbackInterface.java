/*
 * Serves as the JavaScript bridge that the portal header page calls. Its methods marked
 * @JavascriptInterface are the ones the page's script can reach. showDetails and showDetailsEx
 * open the detail activity with the header's ID, number and any extra parameters. initializePaging
 * hands the page's paging values to the activity's page state and then asks the activity to update
 * its paging.
 */
package com.rensavo.webtrack.ui;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class PortalHeaderCallbackInterface
{
    private PortalHeadersActivity context;
    private Class<?> detailActivityClass;

    public PortalHeaderCallbackInterface(PortalHeadersActivity context, Class<?> detailActivityClass)
    {
        this.context = context;
        this.detailActivityClass = detailActivityClass;
    }

    @JavascriptInterface
    public void showDetails(String headerId, String headerNumber)
    {
        // Passing null means no ExtraParameters extra is set, so OrderDetailTabsActivity sees no
        // "showVehicle".
        showDetailsEx(headerId, headerNumber, null);
    }

    @JavascriptInterface
    public void showDetailsEx(String headerId, String headerNumber, String extraParameters)
    {
        Intent detailsActity = new Intent(context, detailActivityClass);

        try
        {
            // The ID must parse as an int: "abc" or "" throws, which shows the toast and returns
            // before any activity starts.
            detailsActity.putExtra("HeaderID", Integer.parseInt(headerId));
            detailsActity.putExtra("HeaderNumber", headerNumber);
            if (extraParameters != null)
            {
                detailsActity.putExtra("ExtraParameters", extraParameters);
            }
        }
        catch (Exception e)
        {
            Toast.makeText(context, "Error: Invalid header ID.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The detail activity is started from the headers activity, with the class given at
        // construction.
        context.startActivity(detailsActity);
    }

    @JavascriptInterface
    public void initializePaging(String currentIndex, String totalItems, String itemsPerPage)
    {
        // initialize takes the page size before the total, the reverse of this method's
        // parameter order.
        context.getPageState().initialize(currentIndex, itemsPerPage, totalItems);
        // Paging is updated only after the page state has been initialised with the new values.
        context.updatePagingHandler();
    }

}
