/*
 * Checks the list DocumentRequestParameters builds by URL-encoding each UrlParameter into a
 * name=value string and comparing the whole list in order.
 */
package com.rensavo.webtrack.objects;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DocumentRequestParametersTest {

    private static List<String> encoded(DocumentRequestParameters p) {
        List<String> list = new ArrayList<String>();
        for (UrlParameter parameter : p.getParameters()) {
            list.add(parameter.getUrlEncodedString());
        }
        return list;
    }

    @Test
    public void alwaysSendsFiveFlagsAndFromDateOnlyWhenSet() {
        // The three-argument constructor leaves loadImage and includePaidTransactions false. All
        // five flags are sent even when false, and fromDate is absent because it was never set.
        assertEquals("[documentId=12, documentType=3, processDocument=true, loadImage=false, includePaidTransactions=false]",
                encoded(new DocumentRequestParameters(12, 3, true)).toString());

        DocumentRequestParameters p = new DocumentRequestParameters(0, 5, false, true);
        p.setIncludePaidTransactions(true);
        p.setFromDate("2024-01-31 00:00");
        // fromDate is appended last and encoded: the space becomes "+" and the colon "%3A".
        assertEquals("[documentId=0, documentType=5, processDocument=false, loadImage=true, includePaidTransactions=true, fromDate=2024-01-31+00%3A00]",
                encoded(p).toString());
    }
}
