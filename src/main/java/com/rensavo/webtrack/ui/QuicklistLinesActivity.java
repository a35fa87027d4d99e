/*
 * Sets up the portal headers screen to show the lines of one quicklist, whose id comes in the
 * HeaderID extra. getPortalPage appends that id as oid, so for example 42 gives
 * Quicklists.aspx?oid=42; the details class and the search and sort mappings are all null.
 */
package com.rensavo.webtrack.ui;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;

public class QuicklistLinesActivity extends PortalHeadersActivity {
    private int headerId;

    @Override
    protected void onAuthenticationComplete() {
        // Read before super.onAuthenticationComplete, so any page URL built from then on carries
        // this id rather than the field's default of 0.
        headerId = getIntent().getExtras().getInt("HeaderID");
        super.onAuthenticationComplete();
    }

    @Override
    protected Class<?> getDetailsActivityClass() {
        return null;
    }

    @Override
    protected String getPortalPage() {
        String oid = Integer.toString(headerId);
        return "Quicklists.aspx?oid=" + oid;
    }

    @Override
    protected SearchParameterMapping getSearchParameterMapping() {
        // parameters not applicable for lines screen
        return null;
    }

    @Override
    protected SortParameterMapping getSortParameterMapping() {
        // parameters not applicable for lines screen
        return null;
    }
}
