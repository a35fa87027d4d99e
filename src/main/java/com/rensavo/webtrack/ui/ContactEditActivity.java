/*
 * Edits one customer contact. getItemType builds the CustomerContact from the first
 * CustomerContact element of the fetched XML, and initializeFields copies its values into the
 * check box, text fields and two spinners. validateData insists on a first and a last name, and
 * saveData reads the same widgets back and posts them to the Contacts page under the session's
 * services URL. The form is the only state between loading and saving, so initializeFields must
 * have filled the spinners before saveData reads their selections.
 */
package com.rensavo.webtrack.ui;

import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.CustomerContact;
import com.rensavo.webtrack.objects.SimpleRequestResponse;
import com.rensavo.webtrack.objects.UrlParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class ContactEditActivity extends PortalItemEditActivity<CustomerContact>
{
	/**
	 * Fixed choices for the title spinner. initializeFields copies them in this order and appends
	 * the contact's own title when it matches none of them, so positions here equal spinner
	 * positions.
	 */
	protected static final String[] Titles = {"",
		"Dr.",
		"Miss",
		"Mr.",
		"Mrs.",
		"Ms.",
		"Prof."
		};

	/**
	 * Display name formats. Position 1 is the one that both saveData and initializeFields treat as
	 * "Last, First", so reordering these entries changes both.
	 */
	protected static final String[] DisplayNames = {"First Last",
		"Last, First"
		};

	@Override
	protected String getItemQueryUrlFragment()
	{
		return "Contacts.aspx?getContact=1";
	}

	@Override
	protected int getContentLayout()
	{
		return R.layout.contact_edit_layout;
	}

	@Override
	protected CustomerContact getItemType(Document xmlData)
	{
		// Only the first CustomerContact element is used, and any later ones in the document are
		// ignored.
		return new CustomerContact(xmlData.getElementsByTagName("CustomerContact").item(0));
	}

	@Override
	protected boolean validateData()
	{
		// Checks stop at the first empty required field, so the user sees one error dialog at a
		// time, for the first name before the last name.
		if (editTextIsEmpty((EditText) findViewById(R.id.FirstName)))
		{
			showErrorDialog("Required Field", "Please enter a first name.");
			return false;
		}

		if (editTextIsEmpty((EditText) findViewById(R.id.LastName)))
		{
			showErrorDialog("Required Field", "Please enter a last name.");
			return false;
		}

		return true;
	}

	@Override
	protected void saveData()
		throws IOException
	{
		// Parameters go out in this order: the updateContact flag and the loaded item's
		// CustomerContactId, then one entry per form field.
		List<UrlParameter> params = new ArrayList<UrlParameter>();

		params.add(new UrlParameter("updateContact", 1));
		params.add(new UrlParameter("CustomerContactId", getItem().getCustomerContactId()));

		CheckBox defaultContact = (CheckBox) findViewById(R.id.DefaultContact);
		params.add(new UrlParameter("DefaultContact", defaultContact.isChecked()));

		EditText firstName = (EditText) findViewById(R.id.FirstName);
		params.add(new UrlParameter("FirstName", firstName.getText().toString()));

		EditText lastName = (EditText) findViewById(R.id.LastName);
		params.add(new UrlParameter("LastName", lastName.getText().toString()));

		Spinner nameSpinner = (Spinner) findViewById(R.id.DisplayNameSpinner);
		// ArrayAdapter reports an item's position as its id, so 1 means "Last, First". For
		// example, first "Ann" and last "Lee" give "Lee, Ann", and any other selection gives "Ann
		// Lee". Name is rebuilt from the two edited fields, not taken from the loaded item.
		if (nameSpinner.getSelectedItemId() == 1)
			params.add(new UrlParameter("Name", lastName.getText().toString() + ", " + firstName.getText().toString()));
		else
			params.add(new UrlParameter("Name", firstName.getText().toString() + " " + lastName.getText().toString()));

		EditText initials = (EditText) findViewById(R.id.Initials);
		params.add(new UrlParameter("Initials", initials.getText().toString()));

		Spinner title = (Spinner) findViewById(R.id.TitleSpinner);
		// Sends the selected entry's text, which may be the contact's own title that
		// initializeFields appended to the list.
		params.add(new UrlParameter("Title", title.getSelectedItem().toString()));

		EditText salutation = (EditText) findViewById(R.id.Salutation);
		params.add(new UrlParameter("Salutation", salutation.getText().toString()));

		EditText jobTitle = (EditText) findViewById(R.id.JobTitle);
		params.add(new UrlParameter("JobTitle", jobTitle.getText().toString()));

		EditText telephone = (EditText) findViewById(R.id.Telephone);
		params.add(new UrlParameter("Telephone", telephone.getText().toString()));

		EditText mobile = (EditText) findViewById(R.id.Mobile);
		params.add(new UrlParameter("Mobile", mobile.getText().toString()));

		EditText fax = (EditText) findViewById(R.id.Fax);
		params.add(new UrlParameter("Fax", fax.getText().toString()));

		EditText emailAddress = (EditText) findViewById(R.id.EmailAddress);
		params.add(new UrlParameter("EmailAddress", emailAddress.getText().toString()));

		EditText webAddress = (EditText) findViewById(R.id.WebAddress);
		params.add(new UrlParameter("WebAddress", webAddress.getText().toString()));

		// The post goes to the current session's services URL and honours its SSL-error setting.
		String updateContactsUrl = getSession().getServicesUrl() + "/Android/Contacts.aspx";
		WebTrackHttpConnector connector = new WebTrackHttpConnector(updateContactsUrl, getSession().shouldIgnoreSslErrors());
		SimpleRequestResponse response = new SimpleRequestResponse(connector.post(params));
		// A failed response becomes an IOException carrying the server's message, which propagates
		// out of saveData to its caller.
		if (!response.isSuccess())
			throw new IOException(response.getMessage());
	}

	@Override
	protected void initializeFields()
	{
		CheckBox defaultContact = (CheckBox) findViewById(R.id.DefaultContact);
		defaultContact.setChecked(getItem().isDefaultContact());

		EditText firstName = (EditText) findViewById(R.id.FirstName);
		firstName.setText(getItem().getFirstName());

		EditText lastName = (EditText) findViewById(R.id.LastName);
		lastName.setText(getItem().getLastName());

		Spinner nameSpinner = (Spinner) findViewById(R.id.DisplayNameSpinner);
		ArrayAdapter<String> nameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, DisplayNames);
		nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		nameSpinner.setAdapter(nameAdapter);
		// The name format is inferred from the stored name. Any comma selects "Last, First", so
		// "Lee, Ann" selects 1; otherwise the default first position, "First Last", stays
		// selected.
		if (getItem().getName().contains(","))
			nameSpinner.setSelection(1);

		EditText initials = (EditText) findViewById(R.id.Initials);
		initials.setText(getItem().getInitials());

		Spinner title = (Spinner) findViewById(R.id.TitleSpinner);
		List<String> titleList = new ArrayList<String>();
		// -1 means no match yet. compareTo is an exact, case-sensitive comparison, so "dr." would
		// not match "Dr.".
		int selectedTitle = -1;
		for (int i = 0; i < Titles.length; i++)
		{
			titleList.add(Titles[i]);
			if (getItem().getTitle().compareTo(Titles[i]) == 0)
				selectedTitle = i;
		}
		// An unmatched title is appended as an extra last entry and selected, so it is shown and
		// sent back unchanged. For example, "Rev." becomes position 7 of 8 entries.
		if (selectedTitle < 0)
		{
			titleList.add(getItem().getTitle());
			selectedTitle = titleList.size() - 1;
		}
		ArrayAdapter<String> titleAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, titleList);
		titleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		title.setAdapter(titleAdapter);
		// The selection is set after the adapter, so the position refers to titleList.
		title.setSelection(selectedTitle);

		EditText salutation = (EditText) findViewById(R.id.Salutation);
		salutation.setText(getItem().getSalutation());

		EditText jobTitle = (EditText) findViewById(R.id.JobTitle);
		jobTitle.setText(getItem().getJobTitle());

		EditText telephone = (EditText) findViewById(R.id.Telephone);
		telephone.setText(getItem().getTelephone());

		EditText mobile = (EditText) findViewById(R.id.Mobile);
		mobile.setText(getItem().getMobile());

		EditText fax = (EditText) findViewById(R.id.Fax);
		fax.setText(getItem().getFax());

		EditText emailAddress = (EditText) findViewById(R.id.EmailAddress);
		emailAddress.setText(getItem().getEmailAddress());

		EditText webAddress = (EditText) findViewById(R.id.WebAddress);
		webAddress.setText(getItem().getWebAddress());
	}
}
