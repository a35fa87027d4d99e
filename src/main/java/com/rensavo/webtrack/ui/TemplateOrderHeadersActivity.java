package com.rensavo.webtrack.ui;

/**
 * Template orders are listed, sorted and searched as orders are, from their own page.
 */
public class TemplateOrderHeadersActivity extends OrderHeadersActivity {

    @Override
    protected Class<?> getDetailsActivityClass() {
        return TemplateOrderDetailTabsActivity.class;
    }

    @Override
    protected String getPortalPage() {
        return "TemplateOrders.aspx";
    }

}
