/*
 * Sets up the shared portal headers screen for quicklists: it lists the Quicklists.aspx page,
 * names QuicklistLinesActivity as the details screen and turns paging off. Search offers one
 * single-value Product field, and the sort mapping is null.
 */
package com.rensavo.webtrack.ui;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;

public class QuicklistHeadersActivity extends PortalHeadersActivity {
    @Override
    protected Class<?> getDetailsActivityClass() {
        return QuicklistLinesActivity.class;
    }

    @Override
    protected String getPortalPage() {
        return "Quicklists.aspx";
    }

    @Override
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    protected SearchParameterMapping getSearchParameterMapping() {
        // The arrays are parallel, so the value, label and type at the same index describe one
        // search field.
        String[] fieldValues = {"Product"};
        String[] fieldNames = {"Product"};
        int[] fieldTypes = {SearchParameterMapping.SEARCH_TYPE_SINGLE};

        return new SearchParameterMapping(fieldValues, fieldNames, fieldTypes);
    }

    @Override
    protected SortParameterMapping getSortParameterMapping() {
        // parameters not applicable for quicklist
        return null;
    }
}
