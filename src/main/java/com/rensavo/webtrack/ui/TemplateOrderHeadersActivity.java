package com.rensavo.webtrack.ui;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;

public class TemplateOrderHeadersActivity extends PortalHeadersActivity {

    @Override
    protected SortParameterMapping getSortParameterMapping() {
        return new SortParameterMapping(
                new String[]{"OrderNumber", "DateTimeCreated"},
                new String[]{"Order Number", "Date Created"},
                "DateTimeCreated",
                1
        );
    }

    @Override
    protected SearchParameterMapping getSearchParameterMapping() {
        return new SearchParameterMapping(
                new String[]{"DateTimeCreated", "Product", "JobRef", "CustomerRef", "OrderNumber"},
                new String[]{"Date Created", "Product", "Job Ref", "Your Ref", "Order Number"},
                new int[]{2, 1, 1, 1, 1}
        );
    }

    @Override
    protected Class<?> getDetailsActivityClass() {
        return TemplateOrderDetailTabsActivity.class;
    }

    @Override
    protected String getPortalPage() {
        return "TemplateOrders.aspx";
    }

}
