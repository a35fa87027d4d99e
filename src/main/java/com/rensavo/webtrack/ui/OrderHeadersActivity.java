/*
 * Sets up the portal list for orders: two sort keys, with newest created first by default, and
 * five search fields. Creation date is searched as a date range and the other four fields as
 * single values. Opening a row starts OrderDetailTabsActivity.
 */
package com.rensavo.webtrack.ui;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;

public class OrderHeadersActivity extends PortalHeadersActivity {

    @Override
    protected SortParameterMapping getSortParameterMapping() {
        // Keys and labels are paired by position, for example "OrderNumber" with "Order Number".
        // The default key must be one of the keys listed.
        return new SortParameterMapping(
                new String[]{"OrderNumber", "DateTimeCreated"},
                new String[]{"Order Number", "Date Created"},
                "DateTimeCreated",
                SortParameterMapping.SORT_DESC
        );
    }

    @Override
    protected SearchParameterMapping getSearchParameterMapping() {
        // The three arrays are matched by position: key, display label and search type. For
        // example, "CustomerRef" is shown as "Your Ref" and searched as a single value, so all
        // three arrays must keep the same length and order.
        return new SearchParameterMapping(
                new String[]{"DateTimeCreated", "Product", "JobRef", "CustomerRef", "OrderNumber"},
                new String[]{"Date Created", "Product", "Job Ref", "Your Ref", "Order Number"},
                new int[]{
                    SearchParameterMapping.SEARCH_TYPE_DATE_RANGE,
                    SearchParameterMapping.SEARCH_TYPE_SINGLE,
                    SearchParameterMapping.SEARCH_TYPE_SINGLE,
                    SearchParameterMapping.SEARCH_TYPE_SINGLE,
                    SearchParameterMapping.SEARCH_TYPE_SINGLE
                }
        );
    }

    @Override
    protected Class<?> getDetailsActivityClass() {
        return OrderDetailTabsActivity.class;
    }

    @Override
    protected String getPortalPage() {
        return "Orders.aspx";
    }

}
