/*
 * Adds a new address through the form inherited from AddressEditActivity. A boolean "SaveToParcel"
 * intent extra picks between two modes, both in onCreate and in saveData. In parcel mode, the
 * address code is prefilled from the "NextAddressCode" extra. The form values are then packed into
 * an EditAddressContainer and stored in this activity's own Intent under "Address". Otherwise, the
 * code field is made visible and the form is posted as URL parameters to the services Addresses
 * page. initializeFields fills three spinners from getItem()'s lists. Both save paths read the
 * selections back by position against those same lists.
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

public class AddressAddActivity extends AddressEditActivity
{
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{	super.onCreate(savedInstanceState);									// Handle saved instance state.

		Bundle lExtras = getIntent().getExtras();
		// The extra must be present and true. Missing extras, a missing key or false all select
		// direct posting.
		if(lExtras != null && lExtras.containsKey("SaveToParcel")				// If this activity is later saved to the parcel
			&& lExtras.getBoolean("SaveToParcel"))
		{								
			// In this branch, the code field's visibility is not touched. Its heading and field
			// are set visible only in the else branch.
			String lNextAddressCode = lExtras.getString("NextAddressCode");			// Save the next code available to be used as 
			EditText lAddressCodeText = (EditText)findViewById(R.id.AddressCode);	// the address code for this address.
			lAddressCodeText.setText(lNextAddressCode);
		}
		else																	// Otherwise (if we are saving this info
		{																		// directly to WebTrack):
			TextView lAddressCodeHeading = (TextView)findViewById(R.id.AddressCodeHeading);
			lAddressCodeHeading.setVisibility(View.VISIBLE);
			EditText lAddressCodeText = (EditText)findViewById(R.id.AddressCode);
			lAddressCodeText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initializeFields()
	{
		// This override replaces the base field setup. It sets the heading and fills only the
		// three spinners, not the text fields.
		TextView lHeadingText = (TextView)findViewById(R.id.AddressHeading);
		lHeadingText.setText("New Address");

		// Each array keeps list order, so a spinner position later indexes the same list
		// directly.
		DeliveryArea lDeliveryAreaArray[] = new DeliveryArea[getItem().getDeliveryAreas().size()];
		List<DeliveryArea> lDeliveryAreaList = getItem().getDeliveryAreas();
		lDeliveryAreaList.toArray(lDeliveryAreaArray);							// Initialize the delivery area spinner:

		// The adapter classes are nested in PortalItemEditActivity and take the array in list
		// order.
		PortalItemEditActivity.DeliveryAreaAdapter lDeliveryAreaAdapter = new PortalItemEditActivity.DeliveryAreaAdapter(this, 
			android.R.layout.simple_spinner_item, lDeliveryAreaArray);
		Spinner lDeliveryAreaSpinner = (Spinner)findViewById(R.id.DeliveryAreaSpinner);
		lDeliveryAreaSpinner.setAdapter(lDeliveryAreaAdapter);
																			// Initialize the sales rep spinner:
		SalesRep lSalesRepArray[] = new SalesRep[getItem().getSalesReps().size()];
		List<SalesRep> lSalesRepList = getItem().getSalesReps();
		lSalesRepList.toArray(lSalesRepArray);

		PortalItemEditActivity.SalesRepAdapter lSalesRepAdapter = new PortalItemEditActivity.SalesRepAdapter(this, 
			android.R.layout.simple_spinner_item, lSalesRepArray);
		Spinner lSalesRepSpinner = (Spinner)findViewById(R.id.SalesRepSpinner);
		lSalesRepSpinner.setAdapter(lSalesRepAdapter);
																			// Initialize the sales area spinner:
		SalesArea lSalesAreaArray[] = new SalesArea[getItem().getSalesAreas().size()];
		List<SalesArea> lSalesAreaList = getItem().getSalesAreas();
		lSalesAreaList.toArray(lSalesAreaArray);

		PortalItemEditActivity.SalesAreaAdapter lSalesAreaAdapter = new PortalItemEditActivity.SalesAreaAdapter(this, 
			android.R.layout.simple_spinner_item, lSalesAreaArray);
		Spinner lSalesAreaSpinner = (Spinner)findViewById(R.id.SalesAreaSpinner);
		lSalesAreaSpinner.setAdapter(lSalesAreaAdapter);
	}

	/**
	 * Checks the address code before the base checks. On an empty code it shows an error and
	 * returns false, so super.validateData never runs.
	 */
	@Override 
	protected boolean validateData()
	{	
		EditText lAddressCodeText = (EditText)findViewById(R.id.AddressCode);
		if(editTextIsEmpty(lAddressCodeText))
		{	showErrorDialog("Required Field", "Please enter an address code.");
			return false;
		}

		return super.validateData();
	}

	@Override
	protected void saveData() throws IOException
	{
		// The extras are read again with the same test as onCreate, so the save path matches the
		// layout chosen at creation.
		Bundle lExtras = getIntent().getExtras();
		if(lExtras != null && lExtras.containsKey("SaveToParcel")				// If this activity is later saved to the parcel
			&& lExtras.getBoolean("SaveToParcel"))
		{	
			// The code saved comes from the NextAddressCode extra, not the text field, so an edit
			// to that field has no effect in parcel mode.
			saveDataToParcel(lExtras.getString("NextAddressCode"));
		}
		else
		{	saveDataToWebTrack();
		}
	}

	/**
	 * Copies every form field into a new container without contacting the server. The only output
	 * is the "Address" extra on this activity's Intent.
	 */
	private void saveDataToParcel(String iNextAddressCode)
	{
		EditAddressContainer lContainer = new EditAddressContainer();

		// Both save paths use the same -100 id for the new address. This one as the container id,
		// the other as the posted AddressId.
		lContainer.setAddressId(-100);
		lContainer.setAddressCode(iNextAddressCode);

		EditText lAddressText = (EditText)findViewById(R.id.Address1);
		lContainer.setAddress1(lAddressText.getText().toString());
		lAddressText = (EditText)findViewById(R.id.Address2);
		lContainer.setAddress2(lAddressText.getText().toString());
		lAddressText = (EditText)findViewById(R.id.Address3);
		lContainer.setAddress3(lAddressText.getText().toString());

		lAddressText = (EditText)findViewById(R.id.City);
		lContainer.setCity(lAddressText.getText().toString());
		lAddressText = (EditText)findViewById(R.id.State);
		// The form's State field is stored as county, and ZipCode as postcode. These are the same
		// mappings used for the posted parameters.
		lContainer.setCounty(lAddressText.getText().toString());
		lAddressText = (EditText)findViewById(R.id.ZipCode);
		lContainer.setPostcode(lAddressText.getText().toString());
		lAddressText = (EditText)findViewById(R.id.Country);
		lContainer.setCountry(lAddressText.getText().toString());

		lAddressText = (EditText)findViewById(R.id.Telephone1);
		lContainer.setTelephone1(lAddressText.getText().toString());
		lAddressText = (EditText)findViewById(R.id.Telephone2);
		lContainer.setTelephone2(lAddressText.getText().toString());
		lAddressText = (EditText)findViewById(R.id.Fax);
		lContainer.setFax(lAddressText.getText().toString());
		// The Email field is read here and stored as the container's email address.
		lAddressText = (EditText)findViewById(R.id.Email);

		lContainer.setEmailAddress(lAddressText.getText().toString());
		lAddressText = (EditText)findViewById(R.id.WebAddress);
		lContainer.setWebAddress(lAddressText.getText().toString());
		lAddressText = (EditText)findViewById(R.id.ContactName);
		lContainer.setContactName(lAddressText.getText().toString());
		lAddressText = (EditText)findViewById(R.id.ContactNumber);
		lContainer.setContactNumber(lAddressText.getText().toString());

		Spinner lSpinner = (Spinner)findViewById(R.id.DeliveryAreaSpinner);
		// With an empty list, getSelectedItemPosition returns INVALID_POSITION (-1), and the
		// loaded item's id is kept. The same applies to the two spinners below.
		lContainer.setDeliveryAreaId(lSpinner.getSelectedItemPosition() < 0 ? getItem().getDeliveryAreaId() : getItem().getDeliveryAreas().get(
			lSpinner.getSelectedItemPosition()).getDeliveryAreaId());
		lSpinner = (Spinner)findViewById(R.id.SalesRepSpinner);
		// Example: selecting position 2 stores getSalesReps().get(2).getSalesRepId().
		lContainer.setSalesRepId(lSpinner.getSelectedItemPosition() < 0 ? getItem().getSalesRepId() : getItem().getSalesReps().get(
			lSpinner.getSelectedItemPosition()).getSalesRepId());
		lSpinner = (Spinner)findViewById(R.id.SalesAreaSpinner);
		lContainer.setSalesAreaId(lSpinner.getSelectedItemPosition() < 0 ? getItem().getSalesAreaId() : getItem().getSalesAreas().get(
			lSpinner.getSelectedItemPosition()).getSalesAreaId());

		// putExtra accepts the container, so EditAddressContainer must be a Parcelable or
		// Serializable type. Whatever reads the result must read this activity's Intent.
		getIntent().putExtra("Address", lContainer);
	}

	/**
	 * Builds name/value parameters from the form and posts them. An IOException from the post
	 * propagates to saveData's caller.
	 */
	private void saveDataToWebTrack() throws IOException
	{
		List<UrlParameter> lParameters = new ArrayList<UrlParameter>();			// Add in the address parameters:
		// addAddress=1 goes first, followed by the placeholder AddressId. Unlike parcel mode,
		// AddressCode comes from the visible text field.
		lParameters.add(new UrlParameter("addAddress", 1));						// Add in address values:
		lParameters.add(new UrlParameter("AddressId", -100));

		EditText lAddressText = (EditText)findViewById(R.id.AddressCode);
		lParameters.add(new UrlParameter("AddressCode", lAddressText.getText().toString()));

		lAddressText = (EditText)findViewById(R.id.Address1);
		lParameters.add(new UrlParameter("Address1", lAddressText.getText().toString()));
		lAddressText = (EditText)findViewById(R.id.Address2);
		lParameters.add(new UrlParameter("Address2", lAddressText.getText().toString()));
		lAddressText = (EditText)findViewById(R.id.Address3);
		lParameters.add(new UrlParameter("Address3", lAddressText.getText().toString()));

		lAddressText = (EditText)findViewById(R.id.City);
		lParameters.add(new UrlParameter("City", lAddressText.getText().toString()));
		lAddressText = (EditText)findViewById(R.id.State);
		// The posted names differ from the field ids: State is sent as "County" and ZipCode as
		// "PostCode".
		lParameters.add(new UrlParameter("County", lAddressText.getText().toString()));
		lAddressText = (EditText)findViewById(R.id.ZipCode);
		lParameters.add(new UrlParameter("PostCode", lAddressText.getText().toString()));
		lAddressText = (EditText)findViewById(R.id.Country);
		lParameters.add(new UrlParameter("Country", lAddressText.getText().toString()));

		lAddressText = (EditText)findViewById(R.id.Telephone1);
		lParameters.add(new UrlParameter("Telephone1", lAddressText.getText().toString()));
		lAddressText = (EditText)findViewById(R.id.Telephone2);
		lParameters.add(new UrlParameter("Telephone2", lAddressText.getText().toString()));
		lAddressText = (EditText)findViewById(R.id.Fax);
		lParameters.add(new UrlParameter("Fax", lAddressText.getText().toString()));
		lAddressText = (EditText)findViewById(R.id.Email);
		lParameters.add(new UrlParameter("EmailAddress", lAddressText.getText().toString()));
        
		lAddressText = (EditText)findViewById(R.id.WebAddress);
		lParameters.add(new UrlParameter("WebAddress", lAddressText.getText().toString()));
		lAddressText = (EditText)findViewById(R.id.ContactName);
		lParameters.add(new UrlParameter("ContactName", lAddressText.getText().toString()));
		lAddressText = (EditText)findViewById(R.id.ContactNumber);
		lParameters.add(new UrlParameter("ContactNumber", lAddressText.getText().toString()));

		Spinner lSpinner = (Spinner)findViewById(R.id.DeliveryAreaSpinner);
		// The server receives the area's id, not its spinner position.
		lParameters.add(new UrlParameter("DeliveryAreaId", lSpinner.getSelectedItemPosition() < 0 ? getItem().getDeliveryAreaId() : getItem().getDeliveryAreas().get(
			lSpinner.getSelectedItemPosition()).getDeliveryAreaId()));
		lSpinner = (Spinner)findViewById(R.id.SalesRepSpinner);
		lParameters.add(new UrlParameter("SalesRepId", lSpinner.getSelectedItemPosition() < 0 ? getItem().getSalesRepId() : getItem().getSalesReps().get(
			lSpinner.getSelectedItemPosition()).getSalesRepId()));
		lSpinner = (Spinner)findViewById(R.id.SalesAreaSpinner);
		// Selections map to ids by list position. An empty list keeps the item's id, as in
		// saveDataToParcel.
		lParameters.add(new UrlParameter("SalesAreaId", lSpinner.getSelectedItemPosition() < 0 ? getItem().getSalesAreaId() : getItem().getSalesAreas().get(
			lSpinner.getSelectedItemPosition()).getSalesAreaId()));

		String lServicesUrl = getSession().getServicesUrl() + "/Android/Addresses.aspx";

		// The connector takes the session's ignore-SSL-errors flag, so certificate handling
		// follows that session setting.
		WebTrackHttpConnector lConnector = new WebTrackHttpConnector(lServicesUrl, getSession().shouldIgnoreSslErrors());
    													    				// Post the data:
		lConnector.post(lParameters);
	}
}
