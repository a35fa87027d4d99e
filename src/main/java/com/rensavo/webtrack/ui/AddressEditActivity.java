/*
 * Edits one address through a form. getItemType builds the item from the first Address element of
 * the fetched XML. initializeFields copies its values into text fields and fills three spinners
 * (delivery area, sales rep and sales area) from the item's lists. validateData checks the
 * required fields, and saveData posts every field and the selected ids back to the Addresses
 * service. onCreate hides the address code input, so the code appears only in the heading and is
 * never sent back.
 */
package com.rensavo.webtrack.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.DeliveryArea;
import com.rensavo.webtrack.objects.EditAddressContainer;
import com.rensavo.webtrack.objects.SalesArea;
import com.rensavo.webtrack.objects.SalesRep;
import com.rensavo.webtrack.objects.UrlParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class AddressEditActivity extends PortalItemEditActivity<EditAddressContainer>
{
	@Override
	protected EditAddressContainer getItemType(Document xmlDocument)
	{
		// NodeList.item(0) yields null when the document has no Address element, and the container
		// receives that null as it is.
		return new EditAddressContainer(xmlDocument.getElementsByTagName("Address").item(0));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The view lookups below come after the base call, because findViewById finds nothing
		// until a content view has been set.
		super.onCreate(savedInstanceState);
		
		TextView addressCodeHeading = (TextView) findViewById(R.id.AddressCodeHeading);
		// The address code cannot be edited here; initializeFields shows it in the heading
		// instead, and saveData does not send it.
		addressCodeHeading.setVisibility(View.GONE);
		
		EditText addressCode = (EditText) findViewById(R.id.AddressCode);
		addressCode.setVisibility(View.GONE);
	}

	@Override
	protected String getItemQueryUrlFragment()
	{
		// A query fragment rather than a full URL, with getAddress=1 as the request flag for a
		// single address.
		return "Addresses.aspx?getAddress=1";
	}

	@Override
	protected boolean validateData()
	{
		// The checks run in order and stop at the first empty field, so only one dialog shows at a
		// time. A field holding only spaces counts as empty because editTextIsEmpty trims it
		// first. Address2 and Address3 are optional.
		EditText address1 = (EditText) findViewById(R.id.Address1);
		if (editTextIsEmpty(address1))
		{
			showErrorDialog("Required Field", "Please enter at least one address line.");
			return false;
		}
		
		EditText city = (EditText) findViewById(R.id.City);
		if (editTextIsEmpty(city))
		{
			showErrorDialog("Required Field", "Please enter a city.");
			return false;
		}

		// This field is sent as PostCode in saveData.
		EditText zip = (EditText) findViewById(R.id.ZipCode);
		if (editTextIsEmpty(zip))
		{
			showErrorDialog("Required Field", "Please enter a Zip code.");
			return false;
		}
		
		return true;
	}

	@Override
	protected void saveData() throws IOException
	{
		// updateAddress=1 marks the request as an update, and AddressId from the loaded item picks
		// the record. Every text field is sent, even when it is empty.
		List<UrlParameter> parameters = new ArrayList<UrlParameter>();
		parameters.add(new UrlParameter("updateAddress", 1));
		parameters.add(new UrlParameter("AddressId", getItem().getAddressId()));
		
		EditText address1 = (EditText) findViewById(R.id.Address1);
		parameters.add(new UrlParameter("Address1", address1.getText().toString()));
		
		EditText address2 = (EditText) findViewById(R.id.Address2);
		parameters.add(new UrlParameter("Address2", address2.getText().toString()));
		
		EditText address3 = (EditText) findViewById(R.id.Address3);
		parameters.add(new UrlParameter("Address3", address3.getText().toString()));
		
		EditText city = (EditText) findViewById(R.id.City);
		parameters.add(new UrlParameter("City", city.getText().toString()));
		
		// The view id State holds the county. initializeFields loads getCounty into it, and the
		// value goes back under the name County.
		EditText county = (EditText) findViewById(R.id.State);
		parameters.add(new UrlParameter("County", county.getText().toString()));
		
		EditText postcode = (EditText) findViewById(R.id.ZipCode);
		parameters.add(new UrlParameter("PostCode", postcode.getText().toString()));
		
		EditText country = (EditText) findViewById(R.id.Country);
		parameters.add(new UrlParameter("Country", country.getText().toString()));
		
		EditText telephone1 = (EditText) findViewById(R.id.Telephone1);
		parameters.add(new UrlParameter("Telephone1", telephone1.getText().toString()));
		
		EditText telephone2 = (EditText) findViewById(R.id.Telephone2);
		parameters.add(new UrlParameter("Telephone2", telephone2.getText().toString()));
		
		EditText fax = (EditText) findViewById(R.id.Fax);
		parameters.add(new UrlParameter("Fax", fax.getText().toString()));
		
		EditText email = (EditText) findViewById(R.id.Email);
		// The Email view is sent under the parameter name EmailAddress.
		parameters.add(new UrlParameter("EmailAddress", email.getText().toString()));
		
		EditText webAddress = (EditText) findViewById(R.id.WebAddress);
		parameters.add(new UrlParameter("WebAddress", webAddress.getText().toString()));		

		EditText contactName = (EditText) findViewById(R.id.ContactName);
		parameters.add(new UrlParameter("ContactName", contactName.getText().toString()));		
		
		EditText contactNumber = (EditText) findViewById(R.id.ContactNumber);
		parameters.add(new UrlParameter("ContactNumber", contactNumber.getText().toString()));
		
		Spinner deliveryAreaSpinner = (Spinner) findViewById(R.id.DeliveryAreaSpinner);
		// The spinner position is used as an index into the item's lists. This works because
		// initializeFields builds each adapter from the same list in the same order, so the two
		// must stay in step. An empty list leaves nothing selected, and the address keeps its id.
		parameters.add(new UrlParameter("DeliveryAreaId", deliveryAreaSpinner.getSelectedItemPosition() < 0 ? getItem().getDeliveryAreaId() : getItem().getDeliveryAreas().get(deliveryAreaSpinner.getSelectedItemPosition()).getDeliveryAreaId()));
		
		Spinner salesRepSpinner = (Spinner) findViewById(R.id.SalesRepSpinner);
		// The same position-to-index rule as for delivery areas holds here and for sales areas
		// below.
		parameters.add(new UrlParameter("SalesRepId", salesRepSpinner.getSelectedItemPosition() < 0 ? getItem().getSalesRepId() : getItem().getSalesReps().get(salesRepSpinner.getSelectedItemPosition()).getSalesRepId()));
		
		Spinner salesAreaSpinner = (Spinner) findViewById(R.id.SalesAreaSpinner);
		parameters.add(new UrlParameter("SalesAreaId", salesAreaSpinner.getSelectedItemPosition() < 0 ? getItem().getSalesAreaId() : getItem().getSalesAreas().get(salesAreaSpinner.getSelectedItemPosition()).getSalesAreaId()));
		
		// The post goes to the services URL of the session and follows its SSL setting. An
		// IOException is passed on to the caller, which this method declares.
		String url = getSession().getServicesUrl() + "/Android/Addresses.aspx";
		WebTrackHttpConnector connector = new WebTrackHttpConnector(url, getSession().shouldIgnoreSslErrors());
		connector.post(parameters);
	}
	
	/**
	 * Fills the form from the loaded item. With no item it returns at once and leaves the layout
	 * defaults in place.
	 */
	protected void initializeFields()
	{
		if (getItem() == null)
			return;
		
		TextView addressHeading = (TextView) findViewById(R.id.AddressHeading);
		// For example, a code of A12 gives the heading "Edit Address A12".
		addressHeading.setText("Edit Address " + getItem().getAddressCode());
		
	
		EditText address1 = (EditText) findViewById(R.id.Address1);
		address1.setText(getItem().getAddress1());
		
		EditText address2 = (EditText) findViewById(R.id.Address2);
		address2.setText(getItem().getAddress2());
		
		EditText address3 = (EditText) findViewById(R.id.Address3);
		address3.setText(getItem().getAddress3());
		
		EditText city = (EditText) findViewById(R.id.City);
		city.setText(getItem().getCity());
		
		EditText county = (EditText) findViewById(R.id.State);
		county.setText(getItem().getCounty());
		
		EditText postcode = (EditText) findViewById(R.id.ZipCode);
		postcode.setText(getItem().getPostcode());
		
		EditText country = (EditText) findViewById(R.id.Country);
		country.setText(getItem().getCountry());
		
		EditText telephone1 = (EditText) findViewById(R.id.Telephone1);
		telephone1.setText(getItem().getTelephone1());
		
		EditText telephone2 = (EditText) findViewById(R.id.Telephone2);
		telephone2.setText(getItem().getTelephone2());
		
		EditText fax = (EditText) findViewById(R.id.Fax);
		fax.setText(getItem().getFax());
		
		EditText email = (EditText) findViewById(R.id.Email);
		email.setText(getItem().getEmailAddress());
		
		EditText webAddress = (EditText) findViewById(R.id.WebAddress);
		webAddress.setText(getItem().getWebAddress());
		
		EditText contactName = (EditText) findViewById(R.id.ContactName);
		contactName.setText(getItem().getContactName());
		
		EditText contactNumber = (EditText) findViewById(R.id.ContactNumber);
		contactNumber.setText(getItem().getContactNumber());
		
		// Delivery Areas
		DeliveryArea[] deliveryAreas = new DeliveryArea[getItem().getDeliveryAreas().size()];
		// toArray fills the presized array in list order, and saveData depends on that order to
		// map a spinner position back to a list entry.
		deliveryAreas = getItem().getDeliveryAreas().toArray(deliveryAreas);
		
		DeliveryAreaAdapter deliveryAreaAdapter = new DeliveryAreaAdapter(this, android.R.layout.simple_spinner_item, deliveryAreas);
		Spinner deliveryAreaSpinner = (Spinner) findViewById(R.id.DeliveryAreaSpinner);
		deliveryAreaSpinner.setAdapter(deliveryAreaAdapter);
		
		// This selects the entry whose id matches the stored one. If none matches, the spinner
		// keeps its default position, and saveData then sends the id found at that position.
		for (int i = 0; i < deliveryAreas.length; i++)
		{
			if (deliveryAreas[i].getDeliveryAreaId() == getItem().getDeliveryAreaId())
			{
				deliveryAreaSpinner.setSelection(i);
				break;
			}
		}
		// End Delivery Areas
		
		// Sales Reps
		SalesRep[] salesReps = new SalesRep[getItem().getSalesReps().size()];
		salesReps = getItem().getSalesReps().toArray(salesReps);
		
		SalesRepAdapter salesRepAdapter = new SalesRepAdapter(this, android.R.layout.simple_spinner_item, salesReps);
		Spinner salesRepSpinner = (Spinner) findViewById(R.id.SalesRepSpinner);
		salesRepSpinner.setAdapter(salesRepAdapter);
		
		// This uses the same matching by id as for delivery areas; the first match wins.
		for (int i = 0; i < salesReps.length; i++)
		{
			if (salesReps[i].getSalesRepId() == getItem().getSalesRepId())
			{
				salesRepSpinner.setSelection(i);
				break;
			}
		}
		// End Sales Reps
		
		// Sales Areas
		SalesArea[] salesAreas = new SalesArea[getItem().getSalesAreas().size()];
		salesAreas = getItem().getSalesAreas().toArray(salesAreas);
		
		SalesAreaAdapter salesAreaAdapater = new SalesAreaAdapter(this, android.R.layout.simple_spinner_item, salesAreas);
		Spinner salesAreaSpinner = (Spinner) findViewById(R.id.SalesAreaSpinner);
		salesAreaSpinner.setAdapter(salesAreaAdapater); 
		
		// This uses the same matching by id as for delivery areas; the first match wins.
		for (int i = 0; i < salesAreas.length; i++)
		{
			if (salesAreas[i].getSalesAreaId() == getItem().getSalesAreaId())
			{
				salesAreaSpinner.setSelection(i);
				break;
			}
		}
		// End Sales Areas
	}

	@Override
	protected int getContentLayout()
	{
		// The layout must contain every view id looked up in this class. A missing one gives null,
		// and the calls on it then throw.
		return R.layout.address_edit_layout;
	}
}
