/*
 * Drives the account and calendar screens as a user would, through JobTestBase's open, run and
 * expect against the local portal server. Each test signs in as the customer user, issues
 * commands, and checks the resulting screen text for expected substrings. Calendar dates are
 * computed from the current day, so expectations follow the clock.
 */
package com.rensavo.webtrack.ui;

import static org.junit.Assert.assertFalse;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import org.junit.Test;

public class AccountAndCalendarJobsTest extends JobTestBase {
    @Test
    public void accountInfoTabsAndJobBalanceDetails() {
        open("Account Info");
        expect("CustomerNameTextView: Acme Building Ltd", "Customer Code | ACME01", "Balance | 1998.00");
        run("tab 1");
        expect("Account Activity", "Invoice | INV5004 | J-200 | 1425.00", "Credit Note | CN7001");
        run("tab 2");
        // The aging total equals the Balance shown on the first tab.
        expect("Account Aging", "Over 90 Days | 114.00", "Total | 1998.00");
        run("tab 0", "click JobBalancesButton");
        expect("J-100 | Leeds office refit | 257.00", "J-200 | Mill Lane houses | 1741.00");
        // "link 2" opens the second job, J-200, whose invoices are then listed.
        run("link 2");
        expect("JobBalanceDetailsActivity", "Job J-200", "INV5003", "INV5004");
    }

    @Test
    public void calendarDaysWeeksAndEntryDetails() {
        // sunday is today when today is a Sunday, otherwise the next Sunday.
        LocalDate today = LocalDate.now(), sunday = today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        open("Calendar");
        expect("[" + day(today) + "]", "Site visit at Mill Lane", "Emailed the new price list");
        // Two Previous clicks move the day view back two days, so today's "Emailed" entry must
        // disappear.
        run("click CalendarPrevious", "click CalendarPrevious");
        expect("[" + day(today.minusDays(2)) + "]", "Called about roof tiles");
        assertFalse(screen, screen.contains("Emailed"));
        // The seeded week starts on Monday: the week of a picked Sunday ends on it.
        run("click CalendarDateRange", "date " + sunday, "click CalendarShowWeek");
        // The week range ends on the picked Sunday and starts six days before it.
        expect("[" + day(sunday.minusDays(6)) + " - " + day(sunday) + "]", "Emailed the new price list");
        run("click CalendarNext");
        // In week mode, Next moves a whole week: Monday after the Sunday through the following
        // Sunday.
        expect("[" + day(sunday.plusDays(1)) + " - " + day(sunday.plusDays(7)) + "]");
        assertFalse(screen, screen.contains("Emailed"));
        run("click CalendarShowDay");
        // Switching to day view shows the first day of the week on display.
        expect("[" + day(sunday.plusDays(1)) + "]");
        run("click CalendarToday", "row CalendarItemList 1");
        expect("CustomerNotepadDetailsActivity", "CustomerNotepad.aspx?oid=3", "Note Text | Sent by email.");
    }

    @Test
    public void documentsViewerNoViewerAndServerError() {
        open("Account Info");
        run("click InterimStatementButton");
        // With no app registered for text/plain, opening the statement shows an Unsupported
        // Document dialog.
        expect("Unsupported Document", "No viewer is installed to show a document of type text/plain");
        phone.installViewer("text/plain");
        run("dialog positive", "click InterimStatementButton");
        // With a viewer installed, the document is handed over through the file provider's content
        // URI.
        expect("document viewer: text/plain content://com.rensavo.webtrack.android.fileprovider/", "INTERIM STATEMENT Acme Building Ltd ACME01", "From: " + LocalDate.now());
        // Stopping the server makes the next document load fail with an Error dialog.
        server.stop();
        run("back", "click InterimStatementButton");
        expect("-- dialog: Error", "Unable to load document.");
    }

    private static String day(LocalDate date) {
        // For example, 2024-03-05 formats as "5 Mar 2024": %te is unpadded and %tb uses the
        // default locale's short month.
        return String.format("%1$te %1$tb %1$tY", date);
    }
}
