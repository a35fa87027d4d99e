/*
 * Adds a new contact using the form that ContactEditActivity manages, overriding its field setup
 * and its save step. initializeFields sets the screen heading and fills the display-name and title
 * spinners. saveData then chooses where the contact goes. When the launching intent carries
 * SaveToParcel set to true, the fields are packed into a CustomerContact and stored on the
 * activity's own intent under Contact, with no network call; otherwise they are posted to
 * Contacts.aspx with addContact=1. Both paths use -1 as the contact id and build the display name
 * by the same rule.
 */
package com.rensavo.webtrack.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.CustomerContact;
import com.rensavo.webtrack.objects.SimpleRequestResponse;
import com.rensavo.webtrack.objects.UrlParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Used to add a new contact
 */
public class ContactAddActivity extends ContactEditActivity 
{
	/* (non-Javadoc)
	 * @see com.rensavo.webtrack.ui.ContactEditActivity#saveData()
	 */
	@Override
	protected void saveData() throws IOException 
	{
		Intent callIntent = getIntent();
		Bundle extras = callIntent.getExtras();
		// A missing extras bundle, an absent SaveToParcel key or a false value all lead to the
		// server path.
		if (extras != null && extras.containsKey("SaveToParcel") && extras.getBoolean("SaveToParcel"))
		{
			saveDataToParcel();
		}
		else
		{
			saveDataToWebTrack();
		}
	}

	private void saveDataToParcel()
	{
		CustomerContact contact = new CustomerContact();
		// Id -1 is used here for a contact that has no id yet.
		contact.setCustomerContactId(-1);
		contact.setDefaultContact(((CheckBox)findViewById(R.id.DefaultContact)).isChecked());
		
		EditText firstNameEditText = (EditText)findViewById(R.id.FirstName);
		contact.setFirstName(firstNameEditText.getText().toString());
		
		EditText lastNameEditText = (EditText)findViewById(R.id.LastName);
		contact.setLastName(lastNameEditText.getText().toString());
		
		Spinner displayNameSpinner = (Spinner)findViewById(R.id.DisplayNameSpinner);
		// With an ArrayAdapter the item id is the position, so id 1 means the second DisplayNames
		// entry and gives "Last, First"; any other choice gives "First Last". With first name A
		// and last name B, that is "B, A" or "A B".
		if (displayNameSpinner.getSelectedItemId() == 1)
		{
			String name = lastNameEditText.getText().toString() + ", " + firstNameEditText.getText().toString();
			contact.setName(name);
		}
		else
		{
			String name = firstNameEditText.getText().toString() + " " + lastNameEditText.getText().toString();
			contact.setName(name);
		}
		
		EditText initialsEditText = (EditText)findViewById(R.id.Initials);
		contact.setInitials(initialsEditText.getText().toString());
		
		Spinner titleSpinner = (Spinner)findViewById(R.id.TitleSpinner);
		// Stores the selected title text itself, not its position.
		contact.setTitle(titleSpinner.getSelectedItem().toString());

		EditText salutationEditText = (EditText)findViewById(R.id.Salutation);
		contact.setSalutation(salutationEditText.getText().toString());
		
		EditText jobTitleEditText = (EditText)findViewById(R.id.JobTitle);
		contact.setJobTitle(jobTitleEditText.getText().toString());
		
		EditText telephoneEditText = (EditText)findViewById(R.id.Telephone);
		contact.setTelephone(telephoneEditText.getText().toString());
		
		EditText mobileEditText = (EditText)findViewById(R.id.Mobile);
		contact.setMobile(mobileEditText.getText().toString());
		
		EditText faxEditText = (EditText)findViewById(R.id.Fax);
		contact.setFax(faxEditText.getText().toString());
		
		EditText emailAddressEditText = (EditText)findViewById(R.id.EmailAddress);
		contact.setEmailAddress(emailAddressEditText.getText().toString());
		
		EditText webAddressEditText = (EditText)findViewById(R.id.WebAddress);
		contact.setWebAddress(webAddressEditText.getText().toString());
		
		// The finished contact is attached to this activity's own intent under the key Contact.
		this.getIntent().putExtra("Contact", contact);
	}
	
	/**
	 * Sends the same fields as saveDataToParcel, as POST parameters named after each field, plus
	 * addContact=1 and CustomerContactId=-1.
	 */
	private void saveDataToWebTrack() throws IOException
	{
		List<UrlParameter> parameters = new ArrayList<UrlParameter>();
		parameters.add(new UrlParameter("addContact", 1));
		parameters.add(new UrlParameter("CustomerContactId", -1));
		
		CheckBox defaultContactCheckBox = (CheckBox)findViewById(R.id.DefaultContact);
		parameters.add(new UrlParameter("DefaultContact", defaultContactCheckBox.isChecked()));
		
		EditText firstNameEditText = (EditText)findViewById(R.id.FirstName);
		parameters.add(new UrlParameter("FirstName", firstNameEditText.getText().toString()));
		
		EditText lastNameEditText = (EditText)findViewById(R.id.LastName);
		parameters.add(new UrlParameter("LastName", lastNameEditText.getText().toString()));
		
		Spinner displayNameSpinner = (Spinner)findViewById(R.id.DisplayNameSpinner);
		// Same display-name rule as saveDataToParcel: id 1 gives "Last, First", and anything else
		// gives "First Last".
		if (displayNameSpinner.getSelectedItemId() == 1)
		{
			String name = lastNameEditText.getText().toString() + ", " + firstNameEditText.getText().toString();
			parameters.add(new UrlParameter("Name", name));
		}
		else
		{
			String name = firstNameEditText.getText().toString() + " " + lastNameEditText.getText().toString();
			parameters.add(new UrlParameter("Name", name));
		}
		
		EditText initialsEditText = (EditText)findViewById(R.id.Initials);
		parameters.add(new UrlParameter("Initials", initialsEditText.getText().toString()));
		
		Spinner titleSpinner = (Spinner)findViewById(R.id.TitleSpinner);
		parameters.add(new UrlParameter("Title", titleSpinner.getSelectedItem().toString()));
		
		EditText salutationEditText = (EditText)findViewById(R.id.Salutation);
		parameters.add(new UrlParameter("Salutation", salutationEditText.getText().toString()));
		
		EditText jobTitleEditText = (EditText)findViewById(R.id.JobTitle);
		parameters.add(new UrlParameter("JobTitle", jobTitleEditText.getText().toString()));
		
		EditText telephoneEditText = (EditText)findViewById(R.id.Telephone);
		parameters.add(new UrlParameter("Telephone", telephoneEditText.getText().toString()));
		
		EditText mobileEditText = (EditText)findViewById(R.id.Mobile);
		parameters.add(new UrlParameter("Mobile", mobileEditText.getText().toString()));
		
		EditText faxEditText = (EditText)findViewById(R.id.Fax);
		parameters.add(new UrlParameter("Fax", faxEditText.getText().toString()));
		
		EditText emailAddressEditText = (EditText)findViewById(R.id.EmailAddress);
		parameters.add(new UrlParameter("EmailAddress", emailAddressEditText.getText().toString()));
		
		EditText webAddressEditText = (EditText)findViewById(R.id.WebAddress);
		parameters.add(new UrlParameter("WebAddress", webAddressEditText.getText().toString()));
		
		String url = getSession().getServicesUrl() + "/Android/Contacts.aspx";
		WebTrackHttpConnector http = new WebTrackHttpConnector(url, getSession().shouldIgnoreSslErrors());
		// The body is parsed by SimpleRequestResponse. An unsuccessful result becomes an
		// IOException carrying the server's message, which is how a failed save reaches the caller
		// of saveData.
		SimpleRequestResponse response = new SimpleRequestResponse(http.post(parameters));
		if (!response.isSuccess())
			throw new IOException(response.getMessage());
	}

	/* (non-Javadoc)
	 * @see com.rensavo.webtrack.ui.ContactEditActivity#initializeFields()
	 */
	@Override
	protected void initializeFields() 
	{
		// Sets the heading for a new contact.
		TextView contactHeading = (TextView)findViewById(R.id.ContactHeading);
		contactHeading.setText("New Contact");
		
		/*
		 * Initialize the DisplayNameSpinner
		 */
		Spinner displayNameSpinner = (Spinner)findViewById(R.id.DisplayNameSpinner);
		// The order of DisplayNames decides which entry sits at position 1, which the save methods
		// read as the "Last, First" choice.
		ArrayAdapter<String> displayNameAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, DisplayNames);
		displayNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		displayNameSpinner.setAdapter(displayNameAdapter);
		
		/*
		 * Initialize the TitleSpinner
		 */
		Spinner titleSpinner = (Spinner)findViewById(R.id.TitleSpinner);
		// Copies each entry of Titles in order, so spinner positions follow the array's order.
		List<String> titleList = new ArrayList<String>();
		for (int i = 0; i < Titles.length; ++i)
		{
			titleList.add(Titles[i]);
		}
		ArrayAdapter<String> titles = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, titleList);
		titles.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		titleSpinner.setAdapter(titles);
	}
}
