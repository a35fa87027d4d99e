/*
 * Follows orders, quotes, invoices, credit notes and statements from their lists into detail tabs,
 * line lists, the vehicle map and their documents. Documents open with ACTION_VIEW in the phone's
 * document viewer. The screen then shows the MIME type and the content URI, followed by the first
 * lines of a text document or the size of an image.
 */
package com.rensavo.webtrack.ui;

import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

public class SalesDocumentJobsTest extends JobTestBase {
    @Before
    public void installViewers() {
        phone.installViewer("text/plain");
        phone.installViewer("image/*");
    }

    @Test
    public void ordersListDetailsLinesVehicleAndDocuments() {
        open("Orders");
        expect("1 ... 10 of 12", "SO1012", "SO1003");
        run("click PagingNextButton");
        expect("11 ... 12 of 12", "SO1001");
        run("link 1");
        // SO1002, the first order on page 2, has no vehicle tab: the line break right after Lines
        // shows that no third tab follows.
        expect("\"Order SO1002\"", "tabs: 0 Details* | 1 Lines\n", "Received By | A Smith");
        run("back", "click PagingPrevButton", "link 2");
        expect("tabs: 0 Details* | 1 Lines | 2 Vehicle Location", "Vehicle | Lorry 14");
        run("tab 1");
        expect("OrderLinesActivity", "ROF-FELT | Roofing felt 10m roll | 4 | 32.00 | 128.00");
        run("tab 2");
        // The vehicle tab shows the last reported position as a map marker at these coordinates.
        expect("LocationInfo: Lorry 14 at 11:05", "map: markers [Vehicle Marker at (53.959,-1.0815)");
        run("tab 0", "click ShowDocumentButton");
        // An order with both an image and a document asks in a list dialog which one to show.
        expect("0: Show Order Image", "1: Show Order Document");
        run("dialog 0");
        expect("document viewer: image/png", "SO1011.png");
        run("back", "click ShowDocumentButton", "dialog 1");
        expect("document viewer: text/plain", "ORDER SO1011", "Status: Out for delivery");
    }

    @Test
    public void vehicleRefreshShowsOneMarkerAndThenTheFailure() {
        open("Orders");
        run("link 2", "tab 2", "click RefreshButton");
        expect("map: markers [Vehicle Marker at (53.959,-1.0815)");
        // A refresh replaces the marker instead of adding one; a second marker would appear after
        // a comma.
        assertFalse(screen, screen.contains(", Vehicle Marker"));
        server.stop();
        run("click RefreshButton");
        // With the server stopped the refresh fails and the marker list is emptied.
        expect("LocationInfo: Unable to determine location.", "map: markers [], camera");
    }

    @Test
    public void quotesListDetailsDocumentAndLines() {
        open("Quotes");
        expect("1 ... 3 of 3", "Q3003", "Q3001");
        run("link 2");
        expect("tabs: 0 Details* | 1 Lines", "Expiry Date |", "Total | 1930.00");
        run("tab 1");
        expect("QuoteLinesActivity", "TIM-4X2 | Sawn timber 4x2 2.4m | 200 | 3.95 | 790.00");
        run("tab 0", "click ShowDocumentButton");
        expect("document viewer: text/plain", "QUOTE Q3002", "TIM-PLY18  Plywood sheet 18mm  40 x 28.50 = 1140.00");
    }

    @Test
    public void invoicesListDetailsDocumentsAndLines() {
        open("Invoices");
        expect("1 ... 5 of 5", "INV5004", "INV5005");
        run("link 3");
        expect("\"Invoice INV5002\"", "Order | SO1002");
        run("click ShowDocumentButton");
        // An invoice lists its own document first, then its order's image and its order's
        // document.
        expect("0: Show Invoice", "1: Show Order Image", "2: Show Order Document");
        run("dialog 0");
        expect("document viewer: text/plain", "INVOICE INV5002", "Total: 188.00");
        run("back", "click ShowDocumentButton", "dialog 2");
        expect("ORDER SO1002", "Received By: A Smith");
        run("back", "tab 1");
        expect("InvoiceLinesActivity", "AGG-BAG | Ballast bulk bag | 2 | 49.00 | 98.00");
        // INV5005 has only its invoice, so ShowDocumentButton opens the viewer without a choice
        // dialog.
        run("back", "link 5", "click ShowDocumentButton");
        expect("INVOICE INV5005", "TIM-PLY18  Plywood sheet 18mm  4 x 28.50 = 114.00");
    }

    @Test
    public void creditNotesListDetailsDocumentAndLines() {
        open("Credit Notes");
        expect("1 ... 2 of 2", "CN7002", "CN7001");
        run("link 2");
        expect("\"Credit Note CN7001\"", "Customer Ref | PO-4415", "ShowDocumentButton [Show Credit Note]");
        run("click ShowDocumentButton");
        expect("document viewer: text/plain", "CREDIT NOTE CN7001", "SND-BAG  Building sand bulk bag  1 x 45.00 = 45.00");
        run("back", "tab 1");
        expect("CreditNoteLinesActivity", "SND-BAG | Building sand bulk bag | 1 | 45.00 | 45.00");
        run("back", "link 1", "click ShowDocumentButton");
        expect("document viewer: image/png", "CN7002.png");
    }

    @Test
    public void statementsOpenTabHostWithRequestIncludingPaid() {
        open("Statements");
        expect("1 ... 3 of 3", "ST-003", "ST-001");
        run("link 3");
        expect("StatementDetailTabsActivity \"Statement ST-001\"", "tabs: 0 Details* | 1 Lines", "IncludePaidTransactions [ ]", "Balance | 302.00");
        // Checking IncludePaidTransactions adds the paid INV5001 to the statement document, and
        // the lines tab marks paid rows true.
        run("check IncludePaidTransactions", "click ShowDocumentButton");
        expect("STATEMENT ST-001", "Invoice INV5005  114.00", "Invoice INV5001  235.50 paid");
        run("back", "tab 1");
        expect("StatementLinesActivity", "Invoice | INV5001 | J-100 | 235.50 | true", "Invoice | INV5002 | J-100 | 188.00 | false");
    }
}
