/*
 * Signs in through LogOnActivity as a customer and as an employee, and checks the sign-in errors,
 * the employee's customer search and switching, and signing off. A fresh Phone restarts the app to
 * show which sign-in fields are kept.
 */
package com.rensavo.webtrack.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.rensavo.webtrack.WebTrackApplication;
import device.Phone;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SignInJobsTest extends JobTestBase {
    @Test
    public void startAndSignIn() {
        expect("== LogOnActivity");
        run("click SignInButton");
        expect("Please enter the server URL, user name and password.");
        // The URL is typed with a trailing slash, yet the restarted form shows it without one.
        run("dialog positive", "type ServerUrl " + server.getUrl() + "/", "type LoginName customer", "type Password wrong", "click SignInButton");
        expect("== LogOnActivity", "The user name or password is not correct.");
        // Back from the sign-in screen closes the app and leaves no activity.
        run("dialog positive", "back");
        assertNull(screen, phone.activity());
        phone = new Phone();
        screen = phone.start();
        expect("ServerUrl = \"" + server.getUrl() + "\"");
        run("type LoginName customer", "type Password customer", "click SignInButton");
        expect("== WebTrackMenuListActivity", "CustomerName: Acme Building Ltd", "UserName: customer", "0: Account Info");
    }

    @Test
    public void employeeSignInAndChangeCustomer() {
        signIn("employee", "employee");
        run("type CustomerSearchEditText zzz", "click CustomerSearchButton");
        expect("== CustomerSearchActivity", "toast: No customers found");
        // Search field 0 with a matches four customers, and row 1 makes Brick and Beam Co the
        // current customer.
        run("select CustomerSearchInSpinner 0", "type CustomerSearchEditText a", "click CustomerSearchButton");
        expect("1 to 4 of 4", "0: ACME01 | Acme Building Ltd", "3: ACOR04 | Acorn Homes");
        run("row CustomerListView 1");
        expect("== WebTrackMenuListActivity", "CustomerName: Brick and Beam Co", "UserName: employee");
        // Search field 2 with a finds only Acorn Homes.
        run("menu item_change_customer", "select CustomerSearchInSpinner 2", "type CustomerSearchEditText a", "click CustomerSearchButton");
        expect("1 to 1 of 1", "0: ACOR04 | Acorn Homes");
        run("row CustomerListView 0");
        expect("CustomerName: Acorn Homes");
        // Tapping the customer name returns to the customer search.
        run("click CustomerDetails");
        expect("== CustomerSearchActivity");
        run("type CustomerSearchEditText carter", "click CustomerSearchButton", "row CustomerListView 0");
        expect("== WebTrackMenuListActivity", "CustomerName: Carter Roofing");
    }

    @Test
    public void signOff() {
        signIn("customer", "customer");
        run("menu item_logoff");
        // Signing off keeps the server URL, clears the login name and ends the application's
        // session.
        expect("== LogOnActivity", "ServerUrl = \"" + server.getUrl() + "\"", "LoginName = \"\"");
        assertFalse(((WebTrackApplication) RuntimeEnvironment.getApplication()).getSession().isSignedIn());
    }
}
