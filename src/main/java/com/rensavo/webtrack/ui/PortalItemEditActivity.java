/*
 * Loads one item from the server, lets the user edit it in form fields, and saves it.
 * onAuthenticationComplete reads the "HeaderID" extra, then fetches and parses the item's XML on a
 * worker thread. It runs doSecondaryInitializations there and posts a message so initializeFields
 * runs on the handler's thread. The save button validates the input, saves on another worker
 * thread and reports back by message: success returns RESULT_OK and finishes, while an IOException
 * shows a toast. The inner adapters render arrays of lookup objects as spinner rows with one text
 * label each.
 */
package com.rensavo.webtrack.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.BisTrackUser;
import com.rensavo.webtrack.objects.Currency;
import com.rensavo.webtrack.objects.CustomerContact;
import com.rensavo.webtrack.objects.DeliveryArea;
import com.rensavo.webtrack.objects.NotepadType;
import com.rensavo.webtrack.objects.OpportunityProbability;
import com.rensavo.webtrack.objects.OpportunityStatus;
import com.rensavo.webtrack.objects.SalesArea;
import com.rensavo.webtrack.objects.SalesRep;

import java.io.IOException;

import org.w3c.dom.Document;

public abstract class PortalItemEditActivity<ItemType> extends AuthenticatedActivity
{
	/**
	 * Initialization and saving use separate handlers, so these codes need only be distinct within
	 * each handler.
	 */
	protected static final int MESSAGE_INITIALIZATION_COMPLETE = 1;
	protected static final int MESSAGE_SAVE_COMPLETED = 2;
	protected static final int MESSAGE_SAVE_ERROR = 3;
	
	/**
	 * Stays 0 when the launching intent has no "HeaderID" extra.
	 */
	private int itemId;
	/**
	 * Null until a fetch succeeds; getItem exposes it to subclasses.
	 */
	private ItemType item;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
    }
    
    /**
     * Runs on the worker thread. "&oid=" is appended directly, so the fragment must already
     * contain the start of a query string. With fragment F and id 42 the URL is services URL +
     * "/Android/" + F + "&oid=42". Returns false and leaves item unset when getXmlHttpDocument
     * returns null.
     */
    protected boolean initializeItemToEdit()
    {
    	String url = getSession().getServicesUrl() + "/Android/" + getItemQueryUrlFragment() + "&oid=" + Integer.toString(itemId);
    	Document xml = getXmlHttpDocument(url);
    	if(xml != null)
    	{
    		item = getItemType(xml);
    		return true;
    	}
		else
			return false;
    }
    
    @Override
    protected void onAuthenticationComplete()
    {
    	// The dialog cannot be cancelled and stays up until the worker thread's finally block
    	// dismisses it.
    	final ProgressDialog progressDialog = new ProgressDialog(PortalItemEditActivity.this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		Bundle extras = getIntent().getExtras();
		// Reset before reading the extra, so a missing extra yields id 0.
		itemId = 0;
        if(extras != null && extras.containsKey("HeaderID"))
        	itemId = extras.getInt("HeaderID");
        
    	// Bound to the thread running this method, so initializeFields runs there and not on the
    	// worker thread.
    	final Handler initializationHandler = new Handler()
    	{
    		public void handleMessage(Message msg)
    		{
    			if(msg.what == MESSAGE_INITIALIZATION_COMPLETE)
    				initializeFields();
    		}
    	};
    	Thread thread = new Thread()
    	{
    		public void run()
    		{
    			try
    			{
    				// Cleared before fetching, so getItem returns null if the fetch fails.
    				item=null;
    				// When the fetch fails, no message is sent and initializeFields never runs.
    				// The dialog is still dismissed.
    				if(initializeItemToEdit())
    				{
    					// Runs on the worker thread after item is set and before the fields are
    					// filled, so subclasses can load extra data here.
    					doSecondaryInitializations();
    					initializationHandler.sendMessage(Message.obtain(initializationHandler, MESSAGE_INITIALIZATION_COMPLETE));
    				}
    			}
    			finally
    			{
    				// In finally, so the dialog is dismissed even when the fetch or secondary
    				// initialization throws.
    				progressDialog.dismiss();
    			}
    		}
    	};
    	thread.start();
    	
    	// The save button is wired right after the loading thread starts, so it is active while
    	// loading is still running.
    	Button saveButton = (Button)findViewById(R.id.SaveButton);
    	saveButton.setOnClickListener(new View.OnClickListener()
    	{
			public void onClick(View v)
			{
				// validate the data
				if(!validateData())
					return;

				final ProgressDialog saveProgressDialog = new ProgressDialog(PortalItemEditActivity.this);
				saveProgressDialog.setIndeterminate(true);
				saveProgressDialog.setCancelable(false);
				saveProgressDialog.show();

				final Handler saveHandler = new Handler()
		    	{
		    		public void handleMessage(Message msg)
		    		{
		    			// The dialog is dismissed for any message before the outcome is checked.
		    			saveProgressDialog.dismiss();
		    			if(msg.what == MESSAGE_SAVE_COMPLETED)
		    			{
		    				// Hands the launching intent back, so the caller receives its own
		    				// extras, such as HeaderID, along with RESULT_OK.
		    				setResult(RESULT_OK, getIntent());
		    				finish();
		    			}
		    			else if(msg.what == MESSAGE_SAVE_ERROR)
		    				Toast.makeText(PortalItemEditActivity.this, "error", Toast.LENGTH_SHORT).show();
		    		}
		    	};
				Thread thread = new Thread()
		    	{
		    		public void run()
		    		{
		    			try
		    			{
		    				// saveData runs off the handler's thread. Only an IOException becomes
		    				// MESSAGE_SAVE_ERROR; success is reported only if saveData returns
		    				// normally.
		    				saveData();
		    				saveHandler.sendMessage(Message.obtain(saveHandler, MESSAGE_SAVE_COMPLETED));
		    			}
		    			catch(IOException e)
		    			{
		    				saveHandler.sendMessage(Message.obtain(saveHandler, MESSAGE_SAVE_ERROR));
		    			}
		    		}
		    	};
		    	thread.start();
    		}
    	});
    }
    
    /**
     * Optional hook with no default work, called on the worker thread after the item loads.
     */
    protected void doSecondaryInitializations(){}
    
    /**
     * Layout resource that is set as the content view in onCreate.
     */
    protected abstract int getContentLayout();
    
    /**
     * Path and query after "/Android/"; the item id is appended to it as "&oid=".
     */
    protected abstract String getItemQueryUrlFragment();
    /**
     * Converts the fetched XML document into the item.
     */
    protected abstract ItemType getItemType(Document itemXml);
    
    protected int getItemId(){ return itemId;}
    protected ItemType getItem(){ return item;}
    
    /**
     * Fills the form from getItem after a successful load.
     */
    protected abstract void initializeFields();
    /**
     * Returning false stops the save before any dialog or thread starts.
     */
    protected abstract boolean validateData();
    /**
     * Sends the edits to the server. Throwing IOException makes the screen show an error toast
     * instead of finishing.
     */
    protected abstract void saveData() throws IOException;
    
    /**
     * Each row is labelled "code - name"; for example, code "EUR" and name "Euro" give "EUR -
     * Euro". Like the other adapters here, it keeps its own array reference to look items up by
     * position, inflates a fresh row on each call without reusing convertView, and expects
     * position to be within the array.
     */
    protected class CurrencyAdapter extends ArrayAdapter<Currency>
	{
		private Currency[] currencies;
		
		public CurrencyAdapter(Context context, int textViewResourceId, Currency[] currencies)
		{
			super(context, textViewResourceId, currencies);
			this.currencies = currencies;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
			// simple_spinner_item styles the closed spinner's selected row; getDropDownView uses
			// the drop-down layout with the same label.
			View row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
					
			Currency currency = currencies[position];
			
			TextView textView = (TextView)row.findViewById(android.R.id.text1);
			textView.setText(currency.getCurrencyCode() + " - " + currency.getName());
			return row;
		}
		
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
					
			Currency currency = currencies[position];
			
			TextView textView = (TextView)row.findViewById(android.R.id.text1);
			textView.setText(currency.getCurrencyCode() + " - " + currency.getName());
			return row;
		}
	}
    
    /**
     * Spinner adapter labelling each status by getName, for both the closed and drop-down rows.
     */
    protected class OpportunityStatusAdapter extends ArrayAdapter<OpportunityStatus>
	{
		private OpportunityStatus[] statuses;

		public OpportunityStatusAdapter(Context context, int textViewResourceId, OpportunityStatus[] statuses)
		{
			super(context, textViewResourceId, statuses);
			this.statuses = statuses;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
	        View row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
	                
			OpportunityStatus status = statuses[position];
	        
	        TextView textView = (TextView)row.findViewById(android.R.id.text1); 
			textView.setText(status.getName());
			return row;
		}
	
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
	        View row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
	        
	        OpportunityStatus status = statuses[position];
	        
	        TextView textView = (TextView)row.findViewById(android.R.id.text1); 
			textView.setText(status.getName());
			return row;
		}
	}
    
    /**
     * Labels each probability by getDisplayString instead of a name, for both row kinds.
     */
    protected class OpportunityProbabilityAdapter extends ArrayAdapter<OpportunityProbability>
	{
		private OpportunityProbability[] probabilities;

		public OpportunityProbabilityAdapter(Context context, int textViewResourceId, OpportunityProbability[] probabilities)
		{
			super(context, textViewResourceId, probabilities);
			this.probabilities = probabilities;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
	        View row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
	                
			OpportunityProbability probability = probabilities[position];
	        
	        TextView textView = (TextView)row.findViewById(android.R.id.text1); 
			textView.setText(probability.getDisplayString());
			return row;
		}
	
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
	        View row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
	        
	        OpportunityProbability probability = probabilities[position];
	        
	        TextView textView = (TextView)row.findViewById(android.R.id.text1); 
			textView.setText(probability.getDisplayString());
			return row;
		}
	}
    
    /**
     * Spinner adapter labelling each notepad type by getName.
     */
    protected class NotepadTypeAdapter extends ArrayAdapter<NotepadType>
	{
		private NotepadType[] notepadTypes;

		public NotepadTypeAdapter(Context context, int textViewResourceId, NotepadType[] notepadTypes)
		{
			super(context, textViewResourceId, notepadTypes);
			this.notepadTypes = notepadTypes;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
	        View row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
	                
			NotepadType notepadType = notepadTypes[position];
	        
	        TextView textView = (TextView)row.findViewById(android.R.id.text1); 
			textView.setText(notepadType.getName());
			return row;
		}
	
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
	        View row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
	        
	        NotepadType notepadType = notepadTypes[position];
	        
	        TextView textView = (TextView)row.findViewById(android.R.id.text1); 
			textView.setText(notepadType.getName());
			return row;
		}
	}
    
    /**
     * Spinner adapter labelling each sales area by getName.
     */
    protected class SalesAreaAdapter extends ArrayAdapter<SalesArea>
	{
		private SalesArea[] salesAreas;

		public SalesAreaAdapter(Context context, int textViewResourceId, SalesArea[] salesAreas)
		{
			super(context, textViewResourceId, salesAreas);
			this.salesAreas = salesAreas;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
	        View row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
	                
			SalesArea salesArea = salesAreas[position];
	        
	        TextView textView = (TextView)row.findViewById(android.R.id.text1); 
			textView.setText(salesArea.getName());
			return row;
		}
	
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
	        View row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
	        
	        SalesArea salesArea = salesAreas[position];
	        
	        TextView textView = (TextView)row.findViewById(android.R.id.text1); 
			textView.setText(salesArea.getName());
			return row;
		}
	}
    
    /**
     * Spinner adapter labelling each sales rep by getName.
     */
    protected class SalesRepAdapter extends ArrayAdapter<SalesRep>
	{
		private SalesRep[] salesReps;

		public SalesRepAdapter(Context context, int textViewResourceId, SalesRep[] salesReps)
		{
			super(context, textViewResourceId, salesReps);
			this.salesReps = salesReps;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
	        View row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
	                
			SalesRep salesRep = salesReps[position];
	        
	        TextView textView = (TextView)row.findViewById(android.R.id.text1); 
			textView.setText(salesRep.getName());
			return row;
		}
	
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
	        View row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
	        
	        SalesRep salesRep = salesReps[position];
	        
	        TextView textView = (TextView)row.findViewById(android.R.id.text1); 
			textView.setText(salesRep.getName());
			return row;
		}
	}
    
    /**
     * Spinner adapter labelling each delivery area by getName.
     */
    protected class DeliveryAreaAdapter extends ArrayAdapter<DeliveryArea>
	{
		private DeliveryArea[] areas;

		public DeliveryAreaAdapter(Context context, int textViewResourceId, DeliveryArea[] areas)
		{
			super(context, textViewResourceId, areas);
			this.areas = areas;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
	        View row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
	                
			DeliveryArea area = areas[position];
	        
	        TextView textView = (TextView)row.findViewById(android.R.id.text1); 
			textView.setText(area.getName());
			return row;
		}
	
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
	        View row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
	        
	        DeliveryArea area = areas[position];
	        
	        TextView textView = (TextView)row.findViewById(android.R.id.text1); 
			textView.setText(area.getName());
			return row;
		}
	}
    
    /**
     * Spinner adapter labelling each customer contact by getName, for both the closed and
     * drop-down rows.
     */
    protected class CustomerContactSpinnerAdapter extends ArrayAdapter<CustomerContact>
    {
    	private CustomerContact[] contacts;
    	
    	public CustomerContactSpinnerAdapter(Context context, int textViewResourceId, CustomerContact[] contacts)
    	{
    		super(context, textViewResourceId, contacts);
    		this.contacts = contacts;
    	}
    	
    	public View getView(int position, View convertView, ViewGroup parent)
    	{
    		LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
                    
			CustomerContact contact = contacts[position];
            
            TextView textView = (TextView)row.findViewById(android.R.id.text1); 
            textView.setText(contact.getName());
			return row;
    	}
    
    	public View getDropDownView(int position, View convertView, ViewGroup parent)
    	{
    		LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            
			CustomerContact contact = contacts[position];
            
            TextView textView = (TextView)row.findViewById(android.R.id.text1); 
            textView.setText(contact.getName());
			return row;
    	}
    }
    
    /**
     * Spinner adapter labelling each user by getName, for both the closed and drop-down rows.
     */
    protected class BisTrackUserAdapter extends ArrayAdapter<BisTrackUser>
	{
		private BisTrackUser[] users;
		
		public BisTrackUserAdapter(Context context, int textViewResourceId, BisTrackUser[] users)
		{
			super(context, textViewResourceId, users);
			this.users = users;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
					
			BisTrackUser user = users[position];
			
			TextView textView = (TextView)row.findViewById(android.R.id.text1);
			textView.setText(user.getName());
			return row;
		}
		
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
					
			BisTrackUser user = users[position];
			
			TextView textView = (TextView)row.findViewById(android.R.id.text1);
			textView.setText(user.getName());
			return row;
		}
	}
}
