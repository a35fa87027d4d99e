/*
 * Collects a new prospect's first and last name plus any number of addresses and contacts on a
 * three-tab form, then posts them all to the services ProspectAdd.aspx page. Addresses and
 * contacts come back from AddressAddActivity and ContactAddActivity as activity results and are
 * held in two in-memory lists. After every add or context-menu delete, each list is bound again to
 * its ListView. Saving runs on a worker thread: one post creates the prospect and yields its
 * customer id, then each stored address and contact is posted against that id, and a Handler
 * reports the single outcome back on the UI thread. Button listeners are attached only in
 * onAuthenticationComplete.
 */
package com.rensavo.webtrack.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.Customer;
import com.rensavo.webtrack.objects.CustomerContact;
import com.rensavo.webtrack.objects.EditAddressContainer;
import com.rensavo.webtrack.objects.UrlParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProspectAddActivity extends AuthenticatedActivity {
    /**
     * Addresses returned by AddressAddActivity, kept in the same order as the rows of
     * AddressListView, so a context-menu position indexes straight into this list.
     */
    private List<EditAddressContainer> addresses = new ArrayList<EditAddressContainer>();
    /**
     * Source of the code handed to each new address screen; it starts at 1, rises on every Add
     * Address tap, and is not lowered when that screen returns without a result or an address is
     * deleted.
     */
    private int nextAddressCounter = 1;
    /**
     * Contacts returned by ContactAddActivity, in the same order as the rows of ContactListView,
     * so context-menu positions index into this list.
     */
    private List<CustomerContact> contacts = new ArrayList<CustomerContact>();

    /**
     * Written by the save thread from the first customer the server returns and read by
     * saveHandler for the success toast; it stays empty until a prospect post succeeds.
     */
    private String newProspectCode = "";

    /**
     * Context-menu item ids, matched in onContextItemSelected to choose which list loses a row.
     */
    private static final int MENU_DELETE_ADDRESS = 1;
    private static final int MENU_DELETE_CONTACT = 2;
    /**
     * Message.what codes the save thread sends to saveHandler; exactly one is sent per save.
     */
    private static final int MESSAGE_SAVE_COMPLETE = 100;
    private static final int MESSAGE_SAVE_ERROR = 101;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult to decide which list
     * receives the returned parcel.
     */
    private static final int ACTIVITY_ADD_ADDRESS = 102;
    private static final int ACTIVITY_ADD_CONTACT = 104;

    /**
     * Builds a TabHost with three tabs whose content views already sit in the layout, and
     * registers both lists for context menus so that long-pressing a row opens its delete menu;
     * the buttons are wired later, in onAuthenticationComplete.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prospect_add_layout);

        TabHost tabHost = (TabHost) findViewById(R.id.AddProspectTabHost);
        // A TabHost found in a layout, rather than supplied by a TabActivity, must be set up
        // before any tab is added.
        tabHost.setup();

        TabHost.TabSpec detailsSpec = tabHost.newTabSpec("details");
        detailsSpec.setContent(R.id.ProspectDetailsLayout);
        detailsSpec.setIndicator("Details", getResources().getDrawable(R.drawable.magnifyingglass));
        tabHost.addTab(detailsSpec);

        TabHost.TabSpec addressesSpec = tabHost.newTabSpec("addresses");
        addressesSpec.setContent(R.id.ProspectAddressesLayout);
        addressesSpec.setIndicator("Addresses", getResources().getDrawable(R.drawable.house));
        tabHost.addTab(addressesSpec);

        TabHost.TabSpec contactsSpec = tabHost.newTabSpec("contacts");
        contactsSpec.setContent(R.id.ProspectContactsLayout);
        contactsSpec.setIndicator("Contacts", getResources().getDrawable(R.drawable.connections));
        tabHost.addTab(contactsSpec);

        ListView addressListView = (ListView) findViewById(R.id.AddressListView);
        registerForContextMenu(addressListView);

        ListView contactListView = (ListView) findViewById(R.id.ContactListView);
        registerForContextMenu(contactListView);
    }

    /* Called when screen orientation changes. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When this callback runs, the activity is not recreated, so the address and contact lists
        // survive in their fields. The setContentView below swaps in a fresh layout whose views
        // keep none of the old text, tab choice or list adapters, so these must be read out first.
        super.onConfigurationChanged(newConfig);

        // save off tab we're currently on
        TabHost tabHost = (TabHost) findViewById(R.id.AddProspectTabHost);
        int currentTab = tabHost.getCurrentTab();

        // save off details text fields
        EditText firstName = (EditText) findViewById(R.id.FirstName);
        String firstNameText = firstName.getText().toString();
        EditText lastName = (EditText) findViewById(R.id.LastName);
        String lastNameText = lastName.getText().toString();

        // re-set content views and re-authenticate user
        setContentView(R.layout.prospect_add_layout);
        tabHost = (TabHost) findViewById(R.id.AddProspectTabHost);
        tabHost.setup();

        // Tabs and context menus are set up again exactly as in onCreate, because the TabHost and
        // ListViews are now new view objects.
        TabHost.TabSpec detailsSpec = tabHost.newTabSpec("details");
        detailsSpec.setContent(R.id.ProspectDetailsLayout);
        detailsSpec.setIndicator("Details", getResources().getDrawable(R.drawable.magnifyingglass));
        tabHost.addTab(detailsSpec);

        TabHost.TabSpec addressesSpec = tabHost.newTabSpec("addresses");
        addressesSpec.setContent(R.id.ProspectAddressesLayout);
        addressesSpec.setIndicator("Addresses", getResources().getDrawable(R.drawable.house));
        tabHost.addTab(addressesSpec);

        TabHost.TabSpec contactsSpec = tabHost.newTabSpec("contacts");
        contactsSpec.setContent(R.id.ProspectContactsLayout);
        contactsSpec.setIndicator("Contacts", getResources().getDrawable(R.drawable.connections));
        tabHost.addTab(contactsSpec);

        ListView addressListView = (ListView) findViewById(R.id.AddressListView);
        registerForContextMenu(addressListView);
        ListView contactListView = (ListView) findViewById(R.id.ContactListView);
        registerForContextMenu(contactListView);

        // The new SaveButton, AddAddressButton and AddcontactButton carry no listeners at this
        // point; in this class, listeners are only attached in onAuthenticationComplete.
        super.authenticateUser();

        // reset the UI state and data
        tabHost = (TabHost) findViewById(R.id.AddProspectTabHost);
        // Restoring has to come after the rebuild so the saved values land on the new views; for
        // example, a saved index of 2 reopens the Contacts tab.
        tabHost.setCurrentTab(currentTab);
        firstName = (EditText) findViewById(R.id.FirstName);
        firstName.setText(firstNameText);
        lastName = (EditText) findViewById(R.id.LastName);
        lastName.setText(lastNameText);
        // Binds the surviving lists to the new ListViews, which start with no adapter.
        initializeAddresses();
        initializeContacts();
    }

    /**
     * Wires the save, add-address and add-contact buttons; until this hook runs, taps on them do
     * nothing.
     */
    @Override
    protected void onAuthenticationComplete() {
        Button saveButton = (Button) findViewById(R.id.SaveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveData();
            }
        });

        Button addAddressButton = (Button) findViewById(R.id.AddAddressButton);
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The code is the counter with a leading zero, so the first tap sends "01", the
                // ninth "09" and the tenth "010".
                String nextAddressCode = "0" + Integer.toString(nextAddressCounter);
                nextAddressCounter += 1;

                Intent addAddressIntent = new Intent(ProspectAddActivity.this, AddressAddActivity.class);
                // The chosen address comes back in onActivityResult as the "Address" parcelable
                // extra, under request code ACTIVITY_ADD_ADDRESS.
                addAddressIntent.putExtra("SaveToParcel", true);
                addAddressIntent.putExtra("NextAddressCode", nextAddressCode);
                startActivityForResult(addAddressIntent, ACTIVITY_ADD_ADDRESS);
            }
        });

        Button addContactButton = (Button) findViewById(R.id.AddcontactButton);
        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addContactIntent = new Intent(ProspectAddActivity.this, ContactAddActivity.class);
                // The contact comes back in onActivityResult as the "Contact" parcelable extra,
                // under request code ACTIVITY_ADD_CONTACT.
                addContactIntent.putExtra("SaveToParcel", true);
                startActivityForResult(addContactIntent, ACTIVITY_ADD_CONTACT);
            }
        });
    }

    /**
     * Checks the names on the UI thread, then shows a progress dialog that cannot be cancelled, so
     * the form stays blocked while a worker thread does all of the network calls. The Handler
     * built here receives the one outcome message from that thread.
     */
    private void saveData() {
        final EditText firstName = (EditText) findViewById(R.id.FirstName);
        final EditText lastName = (EditText) findViewById(R.id.LastName);

        // Because of trim(), a name made only of spaces counts as empty; if either name is empty,
        // the dialog is shown and nothing is sent.
        if (firstName.getText().toString().trim().length() == 0 ||
                lastName.getText().toString().trim().length() == 0) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            AlertDialog errorDialog = alertBuilder.create();
            errorDialog.setTitle("Required Fields");
            errorDialog.setMessage("Please enter both a first and last name for the prospect.");
            // The OK button only closes the dialog; the form keeps everything already entered.
            errorDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            errorDialog.show();
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Saving Prospect");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The Handler is created on the UI thread, so handleMessage runs there and can safely
            // show toasts and finish the activity.
            final Handler saveHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    switch (message.what) {
                        case MESSAGE_SAVE_COMPLETE:
                            // With a returned code such as C100, the toast reads "Prospect Added:
                            // C100".
                            String message2Display = "Prospect Added";
                            message2Display += ": ";
                            message2Display += newProspectCode;
                            Toast toast = Toast.makeText(ProspectAddActivity.this, message2Display, Toast.LENGTH_LONG);
                            toast.show();
                            // RESULT_OK tells the launching screen that a prospect was added
                            // before this screen closes.
                            setResult(Activity.RESULT_OK);
                            finish();
                            break;
                        case MESSAGE_SAVE_ERROR:
                            Toast.makeText(ProspectAddActivity.this, "Error saving prospect.", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
            };

            // The network calls run off the UI thread; the final EditText references are read from
            // here to build the first post.
            new Thread() {
                public void run() {
                    // Starts as success and is changed only in the catch block, so exactly one
                    // outcome is reported per save.
                    int outcome = MESSAGE_SAVE_COMPLETE;
                    try {
                        List<UrlParameter> params = new ArrayList<UrlParameter>();
                        // The same page receives all three kinds of post; this one carries the
                        // addProspect flag, while saveAddress and saveContact send addAddress and
                        // addContact.
                        params.add(new UrlParameter("addProspect", 1));
                        params.add(new UrlParameter("FirstName", firstName.getText().toString()));
                        params.add(new UrlParameter("LastName", lastName.getText().toString()));

                        String url = getSession().getServicesUrl() + "/Android/ProspectAdd.aspx";
                        WebTrackHttpConnector connector =
                                new WebTrackHttpConnector(url, getSession().shouldIgnoreSslErrors());
                        String rawResponse = connector.post(params);
                        // The response is parsed as a list of customers and only the first entry
                        // is used; an empty list is turned into an IOException so that it follows
                        // the same error path as a failed post.
                        List<Customer> customers = Customer.getCustomers(rawResponse);
                        if (customers.isEmpty())
                            throw new IOException("No prospect was returned.");
                        Customer newCustomer = customers.get(0);
                        newProspectCode = newCustomer.getCustomerCode();

                        // loop through addresses and save
                        for (int i = 0; i < addresses.size(); i++) {
                            saveAddress(addresses.get(i), newCustomer.getCustomerId());
                        }

                        // loop through contacts and save
                        for (int i = 0; i < contacts.size(); i++) {
                            saveContact(contacts.get(i), newCustomer.getCustomerId());
                        }
                    } catch (IOException ex) {
                        // The form stays open with its data, and the error is shown.
                        outcome = MESSAGE_SAVE_ERROR;
                    }

                    // Any IOException from the prospect post, from an empty result, or from any
                    // address or contact post skips the posts that remain and sets
                    // MESSAGE_SAVE_ERROR. Either way, the outcome is sent to saveHandler and the
                    // progress dialog is dismissed.
                    saveHandler.sendMessage(Message.obtain(saveHandler, outcome));
                    progressDialog.dismiss();
                }
            }.start();
        }
    }

    /**
     * Posts one address for the given customer id, mapping each field of the container to a named
     * form parameter. The response body is discarded, so failure is signalled only by an
     * IOException, which reaches the save thread's catch block.
     */
    private void saveAddress(EditAddressContainer addressContainer, int customerId) throws IOException {
        List<UrlParameter> params = new ArrayList<UrlParameter>();
        params.add(new UrlParameter("addAddress", 1));
        params.add(new UrlParameter("AddressId", -100));
        params.add(new UrlParameter("CustomerId", customerId));
        params.add(new UrlParameter("AddressCode", addressContainer.getAddressCode()));
        params.add(new UrlParameter("Address1", addressContainer.getAddress1()));
        params.add(new UrlParameter("Address2", addressContainer.getAddress2()));
        params.add(new UrlParameter("Address3", addressContainer.getAddress3()));
        params.add(new UrlParameter("City", addressContainer.getCity()));
        params.add(new UrlParameter("County", addressContainer.getCounty()));
        params.add(new UrlParameter("PostCode", addressContainer.getPostcode()));
        params.add(new UrlParameter("Country", addressContainer.getCountry()));
        params.add(new UrlParameter("Telephone1", addressContainer.getTelephone1()));
        params.add(new UrlParameter("Telephone2", addressContainer.getTelephone2()));
        params.add(new UrlParameter("Fax", addressContainer.getFax()));
        params.add(new UrlParameter("EmailAddress", addressContainer.getEmailAddress()));
        params.add(new UrlParameter("WebAddress", addressContainer.getWebAddress()));
        params.add(new UrlParameter("ContactName", addressContainer.getContactName()));
        params.add(new UrlParameter("ContactNumber", addressContainer.getContactNumber()));
        params.add(new UrlParameter("DeliveryAreaId", addressContainer.getDeliveryAreaId()));
        params.add(new UrlParameter("SalesRepId", addressContainer.getSalesRepId()));
        params.add(new UrlParameter("SalesAreaId", addressContainer.getSalesAreaId()));

        String url = getSession().getServicesUrl() + "/Android/ProspectAdd.aspx";
        WebTrackHttpConnector connector = new WebTrackHttpConnector(url, getSession().shouldIgnoreSslErrors());
        connector.post(params);
    }

    /**
     * Posts one contact for the given customer id, with one parameter per contact field. As in
     * saveAddress, the response is ignored and only an IOException signals failure.
     */
    private void saveContact(CustomerContact customerContact, int customerId) throws IOException {
        List<UrlParameter> params = new ArrayList<UrlParameter>();
        params.add(new UrlParameter("addContact", 1));
        params.add(new UrlParameter("CustomerId", customerId));
        params.add(new UrlParameter("DefaultContact", customerContact.isDefaultContact()));
        params.add(new UrlParameter("FirstName", customerContact.getFirstName()));
        params.add(new UrlParameter("LastName", customerContact.getLastName()));
        params.add(new UrlParameter("Name", customerContact.getName()));
        params.add(new UrlParameter("Initials", customerContact.getInitials()));
        params.add(new UrlParameter("Title", customerContact.getTitle()));
        params.add(new UrlParameter("Salutation", customerContact.getSalutation()));
        params.add(new UrlParameter("JobTitle", customerContact.getJobTitle()));
        params.add(new UrlParameter("Telephone", customerContact.getTelephone()));
        params.add(new UrlParameter("Mobile", customerContact.getMobile()));
        params.add(new UrlParameter("Fax", customerContact.getFax()));
        params.add(new UrlParameter("EmailAddress", customerContact.getEmailAddress()));
        params.add(new UrlParameter("WebAddress", customerContact.getWebAddress()));

        String url = getSession().getServicesUrl() + "/Android/ProspectAdd.aspx";
        WebTrackHttpConnector connector = new WebTrackHttpConnector(url, getSession().shouldIgnoreSslErrors());
        connector.post(params);
    }

    /**
     * Only RESULT_OK results are kept, so a cancelled child screen adds nothing. The returned
     * parcelable is appended to the list that matches the request code, and that list is rebound
     * so the new row appears.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ACTIVITY_ADD_ADDRESS) {
                EditAddressContainer address = data.getExtras().getParcelable("Address");
                addresses.add(address);
                initializeAddresses();
            } else if (requestCode == ACTIVITY_ADD_CONTACT) {
                CustomerContact contact = data.getExtras().getParcelable("Contact");
                contacts.add(contact);
                initializeContacts();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The menu title is taken from the long-pressed row. Its position indexes the backing list
     * because each adapter is built from that list in the same order; for example, address code 01
     * at 1 High St gives the title "01 1 High St".
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        if (view.getId() == R.id.AddressListView) {
            menu.setHeaderTitle(addresses.get(info.position).getAddressCode() + " " + addresses.get(info.position).getAddress1());
            menu.add(0, MENU_DELETE_ADDRESS, 1, "Delete Address");
        } else if (view.getId() == R.id.ContactListView) {
            menu.setHeaderTitle(contacts.get(info.position).getName());
            menu.add(0, MENU_DELETE_CONTACT, 2, "Delete Contact");
        }
    }


    /**
     * Removes the row the menu was opened on, by position, and binds the list again; returning
     * true for every item marks the selection as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        if (item.getItemId() == MENU_DELETE_ADDRESS) {
            addresses.remove(info.position);
            initializeAddresses();
        } else if (item.getItemId() == MENU_DELETE_CONTACT) {
            contacts.remove(info.position);
            initializeContacts();
        }

        return true;
    }

    /**
     * Copies the list into an array and sets a new adapter on each call, so the ListView mirrors
     * the list after every add, delete or layout rebuild.
     */
    private void initializeAddresses() {
        ListView addressListView = (ListView) findViewById(R.id.AddressListView);
        EditAddressContainer[] addressesArray = new EditAddressContainer[addresses.size()];
        addressesArray = addresses.toArray(addressesArray);
        addressListView.setAdapter(new AddressAdapter(this, R.layout.address_list_item_layout, addressesArray));
    }

    /**
     * Displays each address in address_list_item_layout as its code and a line made of Address1
     * followed by City.
     */
    private class AddressAdapter extends ArrayAdapter<EditAddressContainer> {
        private EditAddressContainer[] items;

        public AddressAdapter(Context context, int viewResourceId, EditAddressContainer[] items) {
            super(context, viewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.address_list_item_layout, parent, false);
            EditAddressContainer address = items[position];

            TextView addressCodeTextView = (TextView) view.findViewById(R.id.AddressCode);
            addressCodeTextView.setText(address.getAddressCode());

            TextView addressTextView = (TextView) view.findViewById(R.id.AddressText);
            // The two parts are joined with one space, for example "1 High St Leeds".
            addressTextView.setText(address.getAddress1() + " " + address.getCity());

            return view;
        }
    }

    /**
     * Copies the contacts into an array and sets a new adapter on each call, so the list always
     * shows the current contents.
     */
    private void initializeContacts() {
        ListView contactListView = (ListView) findViewById(R.id.ContactListView);
        CustomerContact[] contactsArray = new CustomerContact[contacts.size()];
        contactsArray = contacts.toArray(contactsArray);
        contactListView.setAdapter(new ContactAdapter(this, android.R.layout.simple_list_item_1, contactsArray));
    }

    /**
     * Displays each contact's Name in the platform's one-line list item.
     */
    private class ContactAdapter extends ArrayAdapter<CustomerContact> {
        private CustomerContact[] items;

        public ContactAdapter(Context context, int viewResourceId, CustomerContact[] items) {
            super(context, viewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            CustomerContact contact = items[position];

            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(contact.getName());

            return view;
        }
    }
}
