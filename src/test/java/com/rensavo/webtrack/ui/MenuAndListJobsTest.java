/*
 * Drives the signed-in main menu with the phone's console commands. It checks row labels and
 * icons, opens entries, reorders rows in the organize screen, and pages, sorts and searches the
 * Orders list. The menu order can be seeded under menuListOrder in the default shared preferences,
 * and one test restarts the phone to see that a saved order survives.
 */
package com.rensavo.webtrack.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import com.rensavo.webtrack.android.R;
import device.Phone;
import java.time.LocalDate;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MenuAndListJobsTest extends JobTestBase {
    /**
     * Builds the row's view straight from the adapter with no recycled view, so rows below the
     * visible part, such as row 14, can be checked too. Returns the resource id that Robolectric
     * recorded for the row's drawable.
     */
    private int icon(int row) {
        ListView list = phone.activity().findViewById(R.id.MenuList);
        ImageView icon = list.getAdapter().getView(row, null, list).findViewById(R.id.MenuItemIcon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Asserts that first occurs before second in the screen text: SO1001 at index 40 and SO1002 at
     * index 90 passes. Only the first occurrence of each is compared, and the screen text is the
     * failure message.
     */
    private void before(String first, String second) {
        assertTrue(screen, screen.contains(second) && screen.indexOf(first) >= 0 && screen.indexOf(first) < screen.indexOf(second));
    }

    @Test
    public void mainMenu() {
        signIn("customer", "customer");
        expect("0: Account Info", "1: Orders", "14: Calendar", "22: News");
        assertEquals(R.drawable.trend, icon(1));
        assertEquals(android.R.drawable.ic_menu_month, icon(14));
        run("row MenuList 22");
        expect("== NewsActivity");
        run("back", "row MenuList 21");
        expect("== KnowledgeBaseActivity");
    }

    @Test
    public void organizeMenu() {
        signIn("customer", "customer");
        // Dragging row 0 to row 2 moves Account Info below Orders and Template Orders, and OK
        // keeps that order; the later Cancel drops the drag from 1 to 0.
        run("menu item_organize_menu", "drag EditMenuList 0 2", "click EditMenuOkButton");
        expect("== WebTrackMenuListActivity", "0: Orders", "1: Template Orders", "2: Account Info");
        run("menu item_organize_menu", "drag EditMenuList 1 0", "click EditMenuCancelButton");
        expect("0: Orders", "1: Template Orders");
        // A fresh phone signs in again to show that the saved order outlives the activity stack.
        phone = new Phone();
        screen = phone.start();
        signIn("customer", "customer");
        expect("0: Orders", "1: Template Orders", "2: Account Info", "3: Quicklists");
        // Reset asks for confirmation, and only OK after it brings back the server order.
        run("menu item_organize_menu", "click EditMenuResetButton", "dialog positive", "click EditMenuOkButton");
        expect("0: Account Info", "1: Orders", "2: Template Orders");
    }

    @Test
    public void about() {
        signIn("customer", "customer");
        run("click Menu", "menu AboutItem");
        expect("== AboutActivity", "\"Trade Portal\"");
        run("back");
        expect("== WebTrackMenuListActivity");
    }

    @Test
    public void ordersListPagingSortAndSearch() {
        open("Orders");
        expect("1 ... 10 of 12", "SO1012", "SO1003");
        assertFalse(screen.contains("SO1001"));
        run("click PagingNextButton");
        expect("11 ... 12 of 12", "SO1002", "SO1001");
        assertFalse(screen.contains("SO1012"));
        run("click PagingPrevButton");
        expect("1 ... 10 of 12", "SO1012");
        run("click PortalSortButton", "select SortBySpinner 0", "select SortDirectionSpinner 0", "click SortButton");
        expect("1 ... 10 of 12");
        before("SO1001", "SO1002");
        // Search type 2 is Job Ref, as the reopened form shows, and the new search starts again at
        // row 1.
        run("click PortalSearchButton", "select SearchSelectorSpinner 2", "type SingleSearchEditText J-200", "click SearchButton");
        expect("1 ... 5 of 5", "SO1003", "SO1011");
        assertFalse(screen.contains("SO1001"));
        run("click PortalSearchButton");
        expect("SearchSelectorSpinner: Job Ref {", "SingleSearchEditText = \"J-200\"");
        run("back");
        // Changing only the direction keeps the J-200 search in force: there are still 5 rows, now
        // with SO1011 first.
        run("click PortalSortButton", "select SortDirectionSpinner 1", "click SortButton");
        expect("1 ... 5 of 5");
        before("SO1011", "SO1003");
        LocalDate today = LocalDate.now();
        run("click PortalSearchButton", "select SearchSelectorSpinner 0", "date " + today.minusDays(10) + " SearchFromDatePicker",
                "date " + today.minusDays(3) + " SearchToDatePicker", "click SearchButton");
        expect("1 ... 2 of 2", "SO1009", "SO1010");
    }

    @Test
    public void savedMenuOrderComesFirstThenTheRestInServerOrder() {
        // Saved names come first, in saved order. Gone matches no entry and leaves no row,
        // ViewCalendar shows as Calendar, and the remaining entries follow in server order from
        // row 3.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("menuListOrder", "News,Gone,ViewCalendar,Orders").commit();
        signIn("customer", "customer");
        expect("0: News", "1: Calendar", "2: Orders", "3: Account Info", "4: Template Orders", "15: Contacts", "16: Customer Notepad", "22: Knowledge Base");
    }
}
