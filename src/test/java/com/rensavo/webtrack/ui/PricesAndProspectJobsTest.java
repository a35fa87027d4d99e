/*
 * Covers the Your Prices and Proof of Receipt lists and the Add Prospect form. Filters narrow the
 * price list step by step, and a sort keeps them in force. The prospect form checks the names
 * before saving and collects addresses and contacts on its tabs. It keeps its contents when the
 * server is down, and an employee later reads the saved prospect back from the server.
 */
package com.rensavo.webtrack.ui;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PricesAndProspectJobsTest extends JobTestBase {
    @Test
    public void yourPricesSearchSortPagingAndDetails() {
        open("Your Prices");
        expect("1 ... 5 of 5", "AGG-BAG", "ROF-TILE", "TIM-4X2");
        // Branch 1 narrows the five prices to three and drops the ROF- rows; each later search
        // narrows the rows already chosen.
        run("click PortalSearchButton", "select SelectBranchSpinner 1", "click SearchButton");
        expect("1 ... 3 of 3", "AGG-BAG", "CEM-25", "TIM-4X2");
        assertFalse(screen, screen.contains("ROF-"));
        run("click PortalSearchButton", "select ProductGroupSpinner 2", "click SearchButton");
        expect("1 ... 2 of 2", "AGG-BAG", "CEM-25");
        assertFalse(screen, screen.contains("TIM-4X2"));
        // Sorting by expiry keeps the search in force.
        run("click PortalSortButton", "select SortBySpinner 1", "select SortDirectionSpinner 0", "click SortButton");
        expect("1 ... 2 of 2", "[1] CEM-25", "[2] AGG-BAG");
        run("click PortalSearchButton", "type SingleSearchEditText cem", "click SearchButton");
        expect("1 ... 1 of 1", "CEM-25 | Cement 25kg bag | Cement and Aggregates | Leeds | 6.20");
        assertFalse(screen, screen.contains("AGG-BAG"));
        run("link 1");
        expect("SpecialPricesDetailsActivity", "Special Price CEM-25", "List Price | 6.75");
    }

    @Test
    public void proofOfReceiptSearchByJobRef() {
        open("Proof of Receipt");
        // Search type 4 is the job reference, so only the J-200 orders remain.
        run("select SearchTypeSpinner 4", "type SearchText J-200", "click SearchButton");
        expect("Job Ref: J-200", "SO1003 | SO1003", "SO1004 | SO1004", "SO1007 | SO1007 | ", "| T Walker");
        assertFalse(screen, screen.contains("SO1001"));
    }

    @Test
    public void prospectThatFailsToSaveKeepsTheForm() {
        open("Add Prospect");
        run("type FirstName Jo", "type LastName Prior");
        // Stopping the server makes the save fail, so the form stays open with an error toast
        // instead of returning to the menu.
        server.stop();
        run("click SaveButton");
        expect("ProspectAddActivity", "toast: Error saving prospect.");
        assertFalse(screen, screen.contains("Prospect Added"));
    }

    @Test
    public void addProspectWithAddressesAndContactsSavedOnServer() {
        open("Add Prospect");
        run("type FirstName Jo", "click SaveButton");
        expect("Please enter both a first and last name for the prospect.");
        // The name check shows a dialog; after it is dismissed the last name is filled in and tab
        // 1 holds the addresses.
        run("dialog positive", "type LastName Prior", "tab 1");
        run("click AddAddressButton", "type Address1 5 Kiln Lane", "type City Leeds", "type ZipCode LS2 3BB", "click SaveButton");
        run("click AddAddressButton", "type Address1 7 Old Road", "type City York", "type ZipCode YO2 1AA", "click SaveButton");
        expect("0: 01 | 5 Kiln Lane Leeds", "1: 02 | 7 Old Road York");
        // A long press on address 1 opens its context menu; the deleted address must not reach the
        // server, as the later 1 of 1 shows.
        run("hold AddressListView 1", "menu Delete Address");
        assertFalse(screen, screen.contains("Old Road"));
        run("tab 2", "click AddcontactButton", "type FirstName Kim", "type LastName Prior", "click SaveButton");
        run("click AddcontactButton", "type FirstName Lee", "type LastName Prior", "click SaveButton");
        expect("0: Kim Prior", "1: Lee Prior");
        run("tab 0", "click SaveButton");
        expect("WebTrackMenuListActivity", "toast: Prospect Added: PR");
        // The employee finds the new prospect and sees its address and contacts.
        run("menu item_logoff");
        signIn("employee", "employee");
        // Search field 2 with prior finds the new prospect as Jo Prior; menu rows 12 and 13 then
        // list its saved address and both contacts.
        run("select CustomerSearchInSpinner 2", "type CustomerSearchEditText prior", "click CustomerSearchButton");
        expect("| Jo Prior");
        run("row CustomerListView 0", "row MenuList 12");
        expect("1 ... 1 of 1", "01 | 5 Kiln Lane | Leeds | LS2 3BB");
        run("back", "row MenuList 13");
        expect("1 ... 2 of 2", "Kim Prior", "Lee Prior");
    }
}
