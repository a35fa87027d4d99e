/*
 * Round-trips search settings through two mapping classes. getSearchParameters builds name/value
 * pairs, url() puts them on a Products page URL, and the getters parse the values back out. Bad or
 * empty values read as -1 for numbers, null for dates and "" for search text.
 */
package com.rensavo.webtrack.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.junit.Test;

public class ProductSearchParameterMappingTest {
    private static final String PAGE = "http://h/portal/Android/Products.aspx";

    private static String url(List<NameValuePair> params) {
        // URLEncodedUtils.format encodes a space as "+" and "&" as "%26", so the getters must
        // decode to get the text back.
        return PAGE + "?" + URLEncodedUtils.format(params, "utf-8");
    }

    @Test
    public void productsPurchasedReadsBackWhatItWrites() {
        ProductsPurchasedSearchParameterMapping m = new ProductsPurchasedSearchParameterMapping();
        // A leap day checks the date survives intact. The "&" in the search text would split the
        // query if it were not encoded.
        String url = url(m.getSearchParameters(3, 2, new ParcelableDate(2024, Calendar.FEBRUARY, 29), new ParcelableDate(2024, Calendar.DECEMBER, 1), "2x4 & pine"));
        assertEquals(3, m.getBranchId(url));
        assertEquals(2, m.getDateRange(url));
        assertEquals("2024-02-29", m.getStartDate(url).toISO8601Date());
        assertEquals("2024-12-01", m.getEndDate(url).toISO8601Date());
        assertEquals("2x4 & pine", m.getProductSearch(url));

        // A non-numeric branch, dr=0, an empty start and an unparsable end each count as not set.
        String bad = PAGE + "?b=x&dr=0&start=&end=soon";
        assertEquals(-1, m.getBranchId(bad));
        // dr=0 reads as -1, the same as a missing dr.
        assertEquals(-1, m.getDateRange(bad));
        // A URL with no query at all also gives -1.
        assertEquals(-1, m.getDateRange(PAGE));
        assertNull(m.getStartDate(bad));
        assertNull(m.getEndDate(bad));
        assertEquals("", m.getProductSearch(bad));
    }

    @Test
    public void specialPricesReadsBackWhatItWrites() {
        SpecialPricesSearchParameterMapping m = new SpecialPricesSearchParameterMapping();
        // A "/" in the search text must come back unchanged.
        String url = url(m.getSearchParameters(4, 17, "oak/ash"));
        assertEquals(4, m.getBranchId(url));
        assertEquals(17, m.getProductGroupId(url));
        assertEquals("oak/ash", m.getProductSearch(url));

        // An empty "b" and a non-numeric "pg" both read -1. The missing search parameter reads ""
        // rather than null.
        String bad = PAGE + "?b=&pg=x";
        assertEquals(-1, m.getBranchId(bad));
        assertEquals(-1, m.getProductGroupId(bad));
        assertEquals("", m.getProductSearch(bad));
    }
}
