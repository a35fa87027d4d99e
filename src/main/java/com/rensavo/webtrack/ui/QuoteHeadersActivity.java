/*
 * Sets up the portal headers screen for quotes: it lists Quotes.aspx and opens
 * QuoteDetailTabsActivity as the details screen. Results can be sorted by quote number or by
 * creation date, with date descending as the default. They can be searched by a date range on
 * creation date, or by single values for product, job reference, customer reference and quote
 * number.
 */
package com.rensavo.webtrack.ui;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;

public class QuoteHeadersActivity extends PortalHeadersActivity {
    protected Class<?> getDetailsActivityClass() {
        return QuoteDetailTabsActivity.class;
    }

    protected String getPortalPage() {
        return "Quotes.aspx";
    }

    protected SortParameterMapping getSortParameterMapping() {
        String[] sortValues = {"QuoteNumber", "DateCreated"};
        String[] sortNames = {"Quote Number", "Date Created"};
        String defaultSort = "DateCreated";
        return new SortParameterMapping(sortValues, sortNames, defaultSort, SortParameterMapping.SORT_DESC);
    }

    protected SearchParameterMapping getSearchParameterMapping() {
        // The three arrays are parallel, so a new field needs an entry at the same index in each;
        // here "CustomerRef" is labelled "Your Ref".
        String[] fieldValues = {"DateCreated", "Product", "JobRef", "CustomerRef", "QuoteNumber"};
        String[] fieldNames = {"Date Created", "Product",
                "Job Ref", "Your Ref",
                "Quote Number"};
        int[] fieldTypes = {
            SearchParameterMapping.SEARCH_TYPE_DATE_RANGE,
            SearchParameterMapping.SEARCH_TYPE_SINGLE,
            SearchParameterMapping.SEARCH_TYPE_SINGLE,
            SearchParameterMapping.SEARCH_TYPE_SINGLE,
            SearchParameterMapping.SEARCH_TYPE_SINGLE
        };

        return new SearchParameterMapping(fieldValues, fieldNames, fieldTypes);
    }
}
