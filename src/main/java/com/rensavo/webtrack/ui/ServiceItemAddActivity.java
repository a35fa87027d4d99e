/*
 * Collects a new support item from a form and posts it to the server. In onAuthenticationComplete,
 * a background thread loads products, item types, priorities and projects from the session into
 * four arrays. It then messages a UI-thread handler, which fills the spinners through
 * initializeFields. Spinner positions index straight into those arrays in setDefaultRequiredDate
 * and saveData, so the arrays must be filled before either runs. Saving validates the required
 * text fields on the UI thread, runs saveData on a worker thread, and reports back through
 * MESSAGE_SAVE_COMPLETED or MESSAGE_SAVE_ERROR.
 */
package com.rensavo.webtrack.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.ItemProject;
import com.rensavo.webtrack.objects.SimpleRequestResponse;
import com.rensavo.webtrack.objects.SupportItemPriority;
import com.rensavo.webtrack.objects.SupportItemType;
import com.rensavo.webtrack.objects.SupportProduct;
import com.rensavo.webtrack.objects.UrlParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ServiceItemAddActivity extends AuthenticatedActivity {

	/**
	 * Message codes: the first goes only to the initialization handler, and the other two only to
	 * the save handler.
	 */
	protected static final int MESSAGE_INITIALIZATION_COMPLETE = 1;
	protected static final int MESSAGE_SAVE_COMPLETED = 2;
	protected static final int MESSAGE_SAVE_ERROR = 3;
    private SupportProduct[] supportProducts;
    private SupportItemType[] supportItemTypes;
    private SupportItemPriority[] supportItemPriorities;
    private ItemProject[] itemProjects;
    /**
     * Null means no date is set, and saveData then sends an empty DateRequired. It is set either
     * by the date picker or by a priority with a positive day count.
     */
    private Calendar dateRequired = null;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_item_edit_layout);
    }
	
	@Override
	protected void onAuthenticationComplete() {
        // Not cancelable, so the form is blocked until the download thread ends. The finally block
        // dismisses it whether or not a fetch throws.
        final ProgressDialog pd = new ProgressDialog(this);
	    pd.setIndeterminate(true);
	    pd.setCancelable(false);
	    pd.show();
        
        // Created on the UI thread, so it handles messages there, where initializeFields can touch
        // the views.
        final Handler initializationHandler = new Handler() {
        	public void handleMessage(Message m) {
        		if (m.what == MESSAGE_INITIALIZATION_COMPLETE) {
            		initializeFields();
        		}
        	}
        };
        
		Thread downloadThread = new Thread() {
			public void run() {
				try {
                    // toArray fills the presized array and returns it. For example, a list of 3
                    // products gives a 3-element array in list order, which becomes the spinner
                    // order.
                    List<SupportProduct> supportProductList = getSession().getSupportProducts();
                    supportProducts = new SupportProduct[supportProductList.size()];
                    supportProducts = supportProductList.toArray(supportProducts);
                    
                    List<SupportItemType> supportItemTypeList = getSession().getSupportItemTypes();
                    supportItemTypes = new SupportItemType[supportItemTypeList.size()];
                    supportItemTypes = supportItemTypeList.toArray(supportItemTypes);
                    
                    List<SupportItemPriority> supportItemPriorityList = getSession().getSupportItemPriorities();
                    supportItemPriorities = new SupportItemPriority[supportItemPriorityList.size()];
                    supportItemPriorities = supportItemPriorityList.toArray(supportItemPriorities);
                    
                    List<ItemProject> itemProjectList = getSession().getItemProjects();
                    itemProjects = new ItemProject[itemProjectList.size()];
                    itemProjects = itemProjectList.toArray(itemProjects);
                    
					// Sent only after all four fetches return. If any fetch throws, the dialog
					// still closes but the spinners are never filled.
					initializationHandler.sendMessage(Message.obtain(initializationHandler, MESSAGE_INITIALIZATION_COMPLETE));
				} finally {
					pd.dismiss();
				}
			}
		};
		downloadThread.start();       
		
		// The save listener is wired at once, without waiting for the download to finish.
		Button saveButton = (Button) findViewById(R.id.SaveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// validateData shows its own dialog at the first empty field, so nothing more is
				// needed here on failure.
				if (validateData()) {
            		final ProgressDialog pd = new ProgressDialog(ServiceItemAddActivity.this);
            	    pd.setIndeterminate(true);
            	    pd.setCancelable(false);
            	    pd.show();
            	    // Dismisses this save's dialog before acting on either outcome, so the dialog
            	    // never stays open after a reply.
            	    final Handler saveHandler = new Handler() {
                    	public void handleMessage(Message message) {
                    		pd.dismiss();

                    		if (message.what == MESSAGE_SAVE_COMPLETED) {
                        		// Returns the launching intent with RESULT_OK, so the caller can
                        		// tell that an item was created.
                        		setResult(RESULT_OK, getIntent());
                        		finish();
                    		} else if (message.what == MESSAGE_SAVE_ERROR) {
                    			Toast toast = Toast.makeText(ServiceItemAddActivity.this, "Error saving new item.", Toast.LENGTH_SHORT);
                    			toast.show();        			
                    		}
                    	}
                    };
                    
					Thread saveThread = new Thread() {
						public void run() {
							try {
								// saveData throws an IOException both for connection failures and
								// for a server reply marked unsuccessful. Either case becomes
								// MESSAGE_SAVE_ERROR and a toast.
								saveData();
		                    	saveHandler.sendMessage(Message.obtain(saveHandler, MESSAGE_SAVE_COMPLETED));
							} catch (IOException e) {
								Log.e("WT-DEBUG", "Error saving item", e);
		                    	saveHandler.sendMessage(Message.obtain(saveHandler, MESSAGE_SAVE_ERROR));
							}
						}
					};
					saveThread.start();
				}
			}
		});
	}
	
	/**
	 * Prefills contact name and email from the current user. Each spinner's adapter is built over
	 * its matching array, so a spinner's selected position is also the array index used later.
	 */
	private void initializeFields() {
		((EditText) findViewById(R.id.ContactName)).setText(getSession().getCurrentUser().getContactName());
		((EditText) findViewById(R.id.Email)).setText(getSession().getCurrentUser().getEmailAddress());
		
		WebTrackObjectListAdapter<SupportProduct> productAdapter =
			new WebTrackObjectListAdapter<SupportProduct>(this, supportProducts);
		Spinner productSpinner = (Spinner) findViewById(R.id.ProductSpinner); 
		productSpinner.setAdapter(productAdapter);
		
		WebTrackObjectListAdapter<SupportItemType> itemTypeAdapter =
			new WebTrackObjectListAdapter<SupportItemType>(this, supportItemTypes);
		Spinner itemTypeSpinner = (Spinner) findViewById(R.id.ItemTypeSpinner); 
		itemTypeSpinner.setAdapter(itemTypeAdapter);
		
		WebTrackObjectListAdapter<SupportItemPriority> priorityAdapter =
			new WebTrackObjectListAdapter<SupportItemPriority>(this, supportItemPriorities);
		Spinner prioritySpinner = (Spinner) findViewById(R.id.PrioritySpinner); 
		prioritySpinner.setAdapter(priorityAdapter);
		prioritySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				setDefaultRequiredDate();
			}
			
			public void onNothingSelected(AdapterView<?> arg0) {
				setDefaultRequiredDate();
			}
		});
		
		WebTrackObjectListAdapter<ItemProject> projectAdapter =
			new WebTrackObjectListAdapter<ItemProject>(this, itemProjects);
		Spinner projectSpinner = (Spinner) findViewById(R.id.ProjectSpinner); 
		projectSpinner.setAdapter(projectAdapter);
		// With one project, the row is hidden but index 0 is still selected and sent. With none,
		// the selection is -1, as saveData handles.
		if (itemProjects.length < 2) {
			findViewById(R.id.ProjectHeading).setVisibility(View.GONE);
			projectSpinner.setVisibility(View.GONE);
		}
		
		final Button dateRequiredButton = (Button) findViewById(R.id.DateRequired);
		dateRequiredButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker opens on the date already chosen, or on today if none is set.
				Calendar currentDate = dateRequired;
				if (currentDate == null) {
					currentDate = Calendar.getInstance();
				}
				
		        DatePickerDialog dp = new DatePickerDialog(
		        		ServiceItemAddActivity.this,
		        		new DatePickerDialog.OnDateSetListener() {
				            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				            	// Starts from the current moment and overwrites year, month and
				            	// day, so the time of day stays at now. DatePicker months are
				            	// zero-based like Calendar.MONTH, so they pass straight through.
				            	dateRequired = Calendar.getInstance();
				            	dateRequired.set(Calendar.YEAR, year);
				            	dateRequired.set(Calendar.MONTH, monthOfYear);
				            	dateRequired.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				            	// %1$ reuses the single argument three times: day of month without
				            	// a leading zero, abbreviated month name, then four-digit year.
				            	dateRequiredButton.setText(String.format("%1$te %1$tb %1$tY", dateRequired));
				            }
		        		}, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
		        dp.show();
			}
		});
		// Applies the initially selected priority's default date before the user touches the
		// spinner.
		setDefaultRequiredDate();
	}
	
	/**
	 * Uses the selected priority's getDateRequiredDays. If it is positive, for example 3, the date
	 * becomes three days from now and the button shows it. Otherwise dateRequired and the button
	 * text are left as they were, so an earlier date persists. It runs on every priority
	 * selection, so it replaces a picked date whenever the new priority has a positive count.
	 */
	private void setDefaultRequiredDate() {
		Spinner spinner = (Spinner) findViewById(R.id.PrioritySpinner);
		int index = spinner.getSelectedItemPosition();
		SupportItemPriority priority = supportItemPriorities[index];
		if (priority.getDateRequiredDays() > 0) {
			dateRequired = Calendar.getInstance();
			dateRequired.add(Calendar.DAY_OF_MONTH, priority.getDateRequiredDays());
			Button dateRequiredButton = (Button) findViewById(R.id.DateRequired);
			dateRequiredButton.setText(String.format("%1$te %1$tb %1$tY", dateRequired));
		}
	}
	
	/**
	 * Checks fields in a fixed order and stops at the first empty one, so only one problem is
	 * reported per tap. Telephone is not checked.
	 */
	private boolean validateData() {
		if (editTextIsEmpty(R.id.ContactName)) {
			showErrorDialog("Required Field", "Please enter a contact name.");
			return false;
		}
		if (editTextIsEmpty(R.id.Email)) {
			showErrorDialog("Required Field", "Please enter an email address.");
			return false;
		}
		if (editTextIsEmpty(R.id.Version)) {
			showErrorDialog("Required Field", "Please enter the full product version.");
			return false;
		}
		if (editTextIsEmpty(R.id.SummaryDescription)) {
			showErrorDialog("Required Field", "Please enter a summary description.");
			return false;
		}
		if (editTextIsEmpty(R.id.DescriptionText)) {
			showErrorDialog("Required Field", "Please enter the item's description.");
			return false;
		}
		return true;
	}

	/**
	 * Builds the form fields for the POST, with the fixed addItem flag set to 1. Product, type and
	 * priority ids come from the arrays at each spinner's current position.
	 */
	private void saveData() throws IOException {
		List<UrlParameter> parameters = new ArrayList<UrlParameter>();
		parameters.add(new UrlParameter("addItem", 1));
		parameters.add(new UrlParameter("ContactName", this.getEditText(R.id.ContactName)));
		parameters.add(new UrlParameter("Telephone", this.getEditText(R.id.Telephone)));
		parameters.add(new UrlParameter("EmailAddress", this.getEditText(R.id.Email)));
		parameters.add(new UrlParameter("ProductId", supportProducts[this.getSpinnerSelectedIndex(R.id.ProductSpinner)].getProductId()));
		parameters.add(new UrlParameter("Version", this.getEditText(R.id.Version)));
		parameters.add(new UrlParameter("ItemTypeId", supportItemTypes[this.getSpinnerSelectedIndex(R.id.ItemTypeSpinner)].getItemTypeId()));
		parameters.add(new UrlParameter("ItemPriorityId", supportItemPriorities[this.getSpinnerSelectedIndex(R.id.PrioritySpinner)].getItemPriorityId()));
		// With no projects nothing is selected, and -1 is sent as the project id.
		int projectIndex = this.getSpinnerSelectedIndex(R.id.ProjectSpinner);
		parameters.add(new UrlParameter("ItemProjectId", projectIndex < 0 ? -1 : itemProjects[projectIndex].getItemProjectId()));
		// When no date has been set, the key is still sent with an empty value rather than left
		// out.
		if (dateRequired != null) {
			parameters.add(new UrlParameter("DateRequired", dateRequired));
		} else {
			parameters.add(new UrlParameter("DateRequired", ""));
		}
		parameters.add(new UrlParameter("SummaryDescription", this.getEditText(R.id.SummaryDescription)));
		parameters.add(new UrlParameter("DescriptionText", this.getEditText(R.id.DescriptionText)));

		// The connector takes the session's services URL plus the page path, and the session's
		// SSL-error setting.
		String url = getSession().getServicesUrl() + "/Android/ServiceItems.aspx";
		WebTrackHttpConnector connector = new WebTrackHttpConnector(url, getSession().shouldIgnoreSslErrors());
		
		String xml = connector.post(parameters);
		// Parses the XML reply. A reply marked unsuccessful is logged and rethrown as an
		// IOException carrying the server's message, which the save thread turns into the error
		// toast.
		SimpleRequestResponse response = new SimpleRequestResponse(xml);
		if (response.isSuccess() == false) {
			Log.e("WT-DEBUG", response.getMessage());
			throw new IOException(response.getMessage());
		}
	}

    /**
     * Returns the field's current text as a String; the view id must refer to an EditText.
     */
    private String getEditText(int id) {
       return ((EditText) findViewById(id)).getText().toString();
   }
   
   /**
    * Returns the spinner's selected position, which is -1 when it has no items.
    */
   private int getSpinnerSelectedIndex(int id) {
       return ((Spinner) findViewById(id)).getSelectedItemPosition();
   }
}
