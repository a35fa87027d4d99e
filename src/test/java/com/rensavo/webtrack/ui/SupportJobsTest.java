/*
 * Covers service items, development items, dashboards, the knowledge base and news. Their lists
 * are pages in web views, and the link command opens their rows. A new service item reads its
 * priority, type, project and product choices from the server. Emptied server tables check that
 * the form and the milestone search still work with no projects or milestones.
 */
package com.rensavo.webtrack.ui;

import static org.junit.Assert.assertFalse;

import java.time.LocalDate;
import java.time.YearMonth;
import org.junit.Test;

public class SupportJobsTest extends JobTestBase {
    @Test
    public void serviceItemsDetailsTabsAndComment() {
        open("Service Items");
        expect("\"Service Items\"", "1 ... 3 of 3", "SI-1003", "SI-1002", "SI-1001");
        run("link 3");
        expect("\"Service # SI-1001\"", "ServiceItemDetailsActivity", "Summary Description | Invoice copy shows the wrong address", "Item Priority | Normal");
        run("tab 1");
        // The description tab loads a detail page whose URL carries view=detail and the item's
        // oid.
        expect("ServiceItemHtmlDescriptionActivity", "view=detail&oid=1", "The invoice copy for INV5003 shows the York address");
        // Saving an empty comment shows a dialog and keeps the form, and the saved comment is
        // shown under the contact's name, Ann Smith.
        run("tab 2", "click AddCommentButton", "click SaveButton");
        expect("Please enter your comment.");
        run("dialog positive", "type Comment Head office, please.", "click SaveButton");
        expect("ServiceItemCommentsActivity", "Jane Doe | We can reproduce this", "Ann Smith | Head office, please.");
    }

    @Test
    public void addServiceItemFromServerListsAndFindItInTheList() {
        open("New Service Item");
        // The form opens with the contact filled in and the required date set 14 days ahead.
        expect("ContactName = \"Ann Smith\"", "0 Trade Portal | 1 Mobile App", "0 Question | 1 Fault", "0 Low | 1 Normal | 2 High", "0 Core | 1 Mobile",
            "DateRequired [" + day(14) + "]");
        run("select PrioritySpinner 2", "select ItemTypeSpinner 1", "select ProjectSpinner 1", "type SummaryDescription Map pin is wrong",
            "type DescriptionText The pin is off.", "click SaveButton");
        // Choosing priority 2, High, moves the required date to 2 days ahead, and saving without a
        // full version is refused.
        expect("DateRequired [" + day(2) + "]", "Please enter the full product version.");
        // After the save, menu row 18 opens the service item list, where the new SI-1007 comes
        // first.
        run("dialog positive", "type Version 5.6.1", "click SaveButton", "row MenuList 18");
        expect("1 ... 4 of 4", "[1] SI-1007 | Map pin is wrong | Open");
        run("link 1");
        expect("Version | 5.6.1", "Item Type | Fault", "Item Priority | High", "Item Project | Mobile", "Date Required | " + LocalDate.now().plusDays(2));
    }

    @Test
    public void serviceItemAndMilestoneSearchWithoutProjectsOrMilestones() throws Exception {
        // With no projects or milestones on the server the form still saves, and the milestone
        // search then sends -1 as its value.
        emptyTable("ItemProject");
        emptyTable("Milestone");
        open("New Service Item");
        run("type Version 5.6.1", "type SummaryDescription Map pin is wrong", "type DescriptionText The pin is off.", "click SaveButton", "row MenuList 18");
        expect("1 ... 4 of 4", "[1] SI-1007 | Map pin is wrong | Open");
        run("back");
        tap("Development Items");
        run("click PortalSearchButton", "select SearchSelectorSpinner 6", "click SearchButton");
        expect("DevelopmentItemHeadersActivity", "searchValue=-1");
    }

    @Test
    public void developmentItemsMilestoneSearchTabsAndComment() {
        open("Development Items");
        expect("1 ... 3 of 3", "CR-2001", "CR-2002", "CR-2003");
        // Search type 6 is the milestone search, and milestone 1 keeps CR-2002 and CR-2003.
        run("click PortalSearchButton", "select SearchSelectorSpinner 6", "select MilestoneSpinner 1", "click SearchButton");
        expect("1 ... 2 of 2", "CR-2002", "CR-2003");
        assertFalse(screen, screen.contains("CR-2001"));
        run("link 1");
        expect("\"Change # CR-2002\"", "DevelopmentItemDetailsActivity", "Item Track Number | SI-1001", "Milestone | 5.7");
        run("tab 1");
        expect("DevelopmentItemHtmlDescriptionActivity", "Let the customer choose which address appears");
        run("tab 2", "click AddCommentButton", "type Comment Please hurry.", "click SaveButton");
        expect("DevelopmentItemCommentsActivity", "Ann Smith | Head office address please", "Ann Smith | Please hurry.");
    }

    @Test
    public void dashboardsListAndPageFromRootUrl() {
        open("Dashboards");
        expect("1 ... 2 of 2", "Invoices by month", "Orders by month");
        run("link 2");
        // The dashboard URL is built from the server root rather than the list page's folder, and
        // the second row carries dashid=1.
        expect("DashboardDetailActivity", "http://127.0.0.1:" + server.getPort() + "/GetDashboard.ashx?dashid=1", "Orders by month", "Month | Count | Value",
            YearMonth.now() + " | ");
    }

    @Test
    public void knowledgeBaseSortSearchAndArticle() {
        open("Knowledge Base");
        expect("\"Knowledge Base\"", "1 ... 3 of 3", "[1] Tracking a delivery", "[3] Adding a delivery address");
        // Sort field 3 in direction 0 orders the titles from A to Z, and the search that follows
        // keeps that order.
        run("click PortalSortButton", "select SortBySpinner 3", "select SortDirectionSpinner 0", "click SortButton");
        expect("[1] Adding a delivery address", "[2] Reading your statement", "[3] Tracking a delivery");
        run("click PortalSearchButton", "type SingleSearchEditText delivery", "click SearchButton");
        expect("1 ... 2 of 2", "[1] Adding a delivery address", "[2] Tracking a delivery");
        assertFalse(screen, screen.contains("Reading your statement"));
        run("link 2");
        expect("KnowledgeBaseDetailsActivity", "Article Tracking a delivery", "show the vehicle position on a map");
    }

    @Test
    public void newsPage() {
        open("News");
        expect("NewsActivity", "News.aspx", "1 ... 2 of 2", "Extended opening hours", "New roofing range");
    }

    /**
     * Formats a date as the DateRequired button shows it: the day of the month without padding,
     * the short month name in the default locale and the four-digit year.
     */
    private static String day(int days) {
        return String.format("%1$te %1$tb %1$tY", LocalDate.now().plusDays(days));
    }
}
