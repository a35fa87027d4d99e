/*
 * Opens the Template Orders, Quicklists and Products Purchased lists and follows a row into its
 * details and lines, with lists paged ten rows at a time. The Products Purchased search combines a
 * branch, a custom date range picked in date dialogs and a text filter, and the reopened search
 * form still shows all three.
 */
package com.rensavo.webtrack.ui;

import java.time.LocalDate;
import org.junit.Test;

public class ProductJobsTest extends JobTestBase {
    @Test
    public void templateOrdersListDetailsAndLines() {
        open("Template Orders");
        expect("1 ... 2 of 2", "TO-02 | Roofing kit", "TO-01 | Weekly site top-up");
        // Link 2 is the second row, TO-01, because the list shows TO-02 first.
        run("link 2");
        expect("\"Template Order TO-01\"", "TemplateOrderDetailsActivity", "Name | Weekly site top-up", "Total | 112.50");
        run("tab 1");
        expect("TemplateOrderLinesActivity", "CEM-25 | Cement 25kg bag | 10 | 6.75 | 67.50", "SND-BAG | Building sand bulk bag | 1");
    }

    @Test
    public void quicklistsSearchAndPagedLines() {
        open("Quicklists");
        expect("Brickwork", "Roof job");
        run("click PortalSearchButton", "type SingleSearchEditText ridge", "click SearchButton");
        expect("1 ... 1 of 1", "Roof job");
        run("link 1");
        // Quicklist lines are paged too: 12 lines show as 10 and then 2.
        expect("QuicklistLinesActivity", "1 ... 10 of 12", "ROF-RIDGE | Concrete ridge tile | 20");
        run("click PagingNextButton");
        expect("11 ... 12 of 12", "TIM-PLY18 | Plywood sheet 18mm | 4");
    }

    @Test
    public void productsPurchasedSearchKeepsCustomDatesAndDetails() {
        open("Products Purchased");
        expect("1 ... 10 of 19", "SO1012");
        run("click PagingNextButton");
        expect("11 ... 19 of 19", "SO1001");
        run("link 1");
        expect("ProductsPurchasedDetailsActivity", "Product Code | TIM-PLY18", "Order Number | SO1005", "Branch | Leeds");
        LocalDate today = LocalDate.now();
        // Range choice 6 is Custom Dates. From and To each open a date dialog, which the date
        // command without a view name fills in and confirms.
        run("back", "click PortalSearchButton", "select BranchSelectorSpinner 2", "select DateRangeSpinner 6",
                "click FromButton", "date " + today.minusDays(65), "click ToButton", "date " + today.minusDays(35),
                "type SingleSearchEditText roof", "click SearchButton");
        expect("1 ... 4 of 4", "ROF-TILE | Concrete roof tile | SO1003", "ROF-FELT | Roofing felt 10m roll | SO1004");
        run("click PortalSearchButton");
        expect("BranchSelectorSpinner: York", "DateRangeSpinner: Custom Dates", "FromButton", "SingleSearchEditText = \"roof\"");
        run("click SearchButton");
        expect("1 ... 4 of 4", "ROF-BATTEN | Roof batten 25x50 4.8m | SO1004");
    }
}
