/*
 * Exercises the customer record screens end to end. Addresses, contacts, customer notepad and
 * opportunities each go through list, details, edit and add, with required-field or number dialogs
 * checked before a valid save. Other tests empty server tables, sign in as a user with fewer
 * rights, change the default locale, or untick a follow-up, and check that saving still works.
 * Each expect reads the screen left by the last command.
 */
package com.rensavo.webtrack.ui;

import static org.junit.Assert.assertFalse;

import java.util.Locale;
import org.junit.Test;

public class CustomerRecordJobsTest extends JobTestBase {
    @Test
    public void addressesListDetailsEditAddAndRequiredField() {
        open("Addresses");
        // "1 ... 2 of 2" is the paging label for two addresses.
        expect("1 ... 2 of 2", "01 | 1 High Street | Leeds", "02 | Plot 4 Mill Lane | York");
        run("link 2");
        expect("Address2 | Site office", "Sales Rep | Jane Doe");
        // Typing only a space after City leaves the field empty, which must raise the Required
        // Field dialog.
        run("click EditButton", "type City ", "click SaveButton");
        expect("Required Field", "Please enter a city.");
        // The dialog is dismissed first, then a valid city saves and returns to the details
        // screen.
        run("dialog positive", "type City Harrogate", "click SaveButton");
        expect("AddressDetailsActivity", "City | Harrogate");
        run("back", "click AddButton", "type AddressCode 03", "type Address1 5 Canal Wharf", "type City Leeds", "type ZipCode LS11 5PS", "click SaveButton");
        // Going back shows the list refreshed: the count is now 3 and the edited city appears.
        expect("1 ... 3 of 3", "02 | Plot 4 Mill Lane | Harrogate", "03 | 5 Canal Wharf | Leeds | LS11 5PS");
    }

    @Test
    public void addressesSaveWhenTheServerListsNoAreasOrReps() throws Exception {
        // With no delivery areas, sales reps or sales areas, the edit screens get empty choice
        // lists, yet both edit and add must still save.
        emptyTable("DeliveryArea");
        emptyTable("SalesRep");
        emptyTable("SalesArea");
        open("Addresses");
        run("link 2", "click EditButton", "type City Harrogate", "click SaveButton");
        expect("AddressDetailsActivity", "City | Harrogate");
        run("back", "click AddButton", "type AddressCode 03", "type Address1 5 Canal Wharf", "type City Leeds", "type ZipCode LS11 5PS", "click SaveButton");
        expect("1 ... 3 of 3", "03 | 5 Canal Wharf | Leeds | LS11 5PS");
    }

    @Test
    public void contactsListDetailsEditAddAndRequiredField() {
        open("Contacts");
        expect("1 ... 2 of 2", "Smith, Ann | Buyer", "Tom Walker | Site Manager");
        run("link 2");
        expect("Mobile | 07700 900123");
        // DisplayNameSpinner 1 switches the name to "Last, First", as the expected "Walker, Tom"
        // shows.
        run("click EditButton", "type JobTitle Contracts Manager", "select DisplayNameSpinner 1", "click SaveButton");
        expect("ContactDetailsActivity", "Name | Walker, Tom", "Job Title | Contracts Manager");
        run("back", "click AddButton", "type FirstName Lucy", "click SaveButton");
        expect("Required Field", "Please enter a last name.");
        run("dialog positive", "type LastName Green", "type JobTitle Estimator", "click SaveButton");
        // The new contact keeps the "First Last" form, while the edited one keeps "Last, First".
        expect("1 ... 3 of 3", "Lucy Green | Estimator", "Walker, Tom | Contracts Manager");
    }

    @Test
    public void addButtonsFollowTheContactAndOpportunityRights() {
        // The viewer user still sees AddButton on addresses, but it is absent for contacts and
        // opportunities.
        signIn("viewer", "viewer");
        tap("Addresses");
        expect("AddressHeadersActivity", "AddButton");
        run("back");
        tap("Contacts");
        expect("ContactHeadersActivity", "Tom Walker");
        assertFalse(screen.contains("AddButton"));
        run("back");
        tap("Opportunities");
        expect("OpportunityHeadersActivity", "Timber frame extension");
        assertFalse(screen.contains("AddButton"));
    }

    @Test
    public void customerNotepadListDetailsEditAndAddTypedNote() {
        open("Customer Notepad");
        expect("1 ... 3 of 3", "Called about roof tiles", "Emailed the new price list");
        run("link 1", "click EditButton", "type Subject Called about ridge tiles", "click SaveButton");
        expect("CustomerNotepadDetailsActivity", "Subject | Called about ridge tiles", "Notepad Type | Phone call");
        run("back", "click AddButton");
        // These are the type, contact and follow-up lists. Each lists its first choice followed by
        // numbered entries.
        expect("Appointment | 1 Phone call | 2 Site visit | 3 Email", "(None) | 1 Smith, Ann | 2 Tom Walker", "(None) | 1 Jane Doe | 2 Bob Carter");
        // TypeSpinner 2, ContactSpinner 2 and FollowUpBySpinner 1 pick Site visit, Tom Walker and
        // Jane Doe, as the details screen later confirms.
        run("select TypeSpinner 2", "type Subject Measured the roof", "select ContactSpinner 2", "check FollowUpCheckBox", "select FollowUpBySpinner 1", "click SaveButton");
        expect("1 ... 4 of 4", "Called about ridge tiles", "Measured the roof | Tom Walker");
        run("link 4");
        expect("Notepad Type | Site visit", "Follow Up Name | Jane Doe", "Appointment Note | false");
    }

    @Test
    public void untickingTheFollowUpClearsItOnSave() {
        open("Customer Notepad");
        // "check" toggles the follow-up box, here off. Saving must then drop the follow-up name
        // from the details.
        run("link 1", "click EditButton", "check FollowUpCheckBox", "click SaveButton");
        expect("CustomerNotepadDetailsActivity", "Subject | Called about roof tiles");
        assertFalse(screen, screen.contains("Follow Up Name | Jane Doe"));
    }

    @Test
    public void opportunitiesListDetailsEditAddAndValidation() {
        open("Opportunities");
        expect("1 ... 2 of 2", "Roof replacement, Mill Lane | Open | 75 | 12500.00", "Timber frame extension | Open | 50");
        // "lots" is not a number, so the save stops with the Invalid Number dialog.
        run("link 2", "click EditButton", "type TotalRevenue lots", "click SaveButton");
        expect("Invalid Number", "Please enter a valid amount for the total revenue.");
        // StatusSpinner 1 picks Won.
        run("dialog positive", "type TotalRevenue 5100", "select StatusSpinner 1", "click SaveButton");
        expect("OpportunityDetailsActivity", "Opportunity Status | Won", "Total Revenue | 5100");
        // Saving an untouched new opportunity stops first on the missing subject.
        run("back", "click AddButton", "click SaveButton");
        expect("Required Field", "Please enter a subject.");
        run("dialog positive", "type Subject Garage roof", "type TotalRevenue 2300", "select ProbabilitySpinner 3", "click SaveButton");
        // ProbabilitySpinner 3 gives 75. The new opportunity's status shows Open.
        expect("1 ... 3 of 3", "Timber frame extension | Won | 50 | 5100", "Garage roof | Open | 75 | 2300");
    }

    @Test
    public void opportunitySavesUnchangedWhereTheDecimalSeparatorIsAComma() {
        Locale locale = Locale.getDefault();
        // A German locale uses a comma as the decimal separator. Saving the unchanged 12500.00
        // must neither fail nor change the value. The finally block restores the locale for later
        // tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            open("Opportunities");
            run("link 1", "click EditButton", "click SaveButton");
            expect("OpportunityDetailsActivity", "Total Revenue | 12500");
        } finally {
            Locale.setDefault(locale);
        }
    }
}
