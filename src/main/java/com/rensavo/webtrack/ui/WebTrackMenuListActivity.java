/*
 * Shows the app's main menu after login and lets the user reorder it. After authentication
 * completes, onAuthenticationComplete fills the customer and user header and starts a worker
 * thread. That thread fetches the menu XML, parses it into navigation links and applies any order
 * saved under "menuListOrder". It then posts LOAD_COMPLETE or LOAD_FAILED to
 * InitializationCompleteHandler, which binds the list on the handler's thread. The organize option
 * sends the current and server orders to WebTrackMenuListEditActivity, and onActivityResult saves
 * or clears the order and refreshes the shared adapter. Separately, onCreate starts an
 * asynchronous security provider install, and a failed install can be retried once after the error
 * dialog returns.
 */
package com.rensavo.webtrack.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.Customer;
import com.rensavo.webtrack.objects.NavigationLink;
import com.rensavo.webtrack.objects.UrlParameter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebTrackMenuListActivity extends AuthenticatedActivity implements ProviderInstaller.ProviderInstallListener
{
	/**
	 * Receives the worker thread's result; it holds the activity weakly, so a message that arrives
	 * after the activity is gone is logged and dropped instead of touching its views.
	 */
	protected static final class InitializationCompleteHandler extends Handler
	{		
		private WeakReference<WebTrackMenuListActivity>	_activity;
	    
	    public InitializationCompleteHandler(WebTrackMenuListActivity activity)
	    {
	        _activity = new WeakReference<WebTrackMenuListActivity>(activity);
	    }
	    
	    /**
	     * Renders each NavigationLink as a row with its title and icon, reading from the array it
	     * was built with, so changes to that array appear after notifyDataSetChanged.
	     */
	    public static class NavigationLinkAdapter extends ArrayAdapter<NavigationLink>
	    {
	    	private Context				_context;
	    	private NavigationLink[]	_items;
	    	
	    	public NavigationLinkAdapter(Context context, int textViewResourceId, NavigationLink[] objects)
	    	{
	    	    super(context, textViewResourceId, objects);
	    	    
	    	    _context	= context;
	    	    _items		= objects;
	    	}
	    	
	    	@Override
	    	public View getView(int position, View convertView, ViewGroup parent)
	    	{
	    		LayoutInflater	inflater;
	    		
	    		inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    		
	    		// A new row is inflated on every call and convertView is not reused.
	    		convertView = inflater.inflate(R.layout.main_menu_item_layout, parent, false);
	    		
	    		NavigationLink navLink = _items[position];
	    		
	    		((TextView)convertView.findViewById(R.id.MenuItemName)).setText(navLink.getTitle());
	    		((ImageView)convertView.findViewById(R.id.MenuItemIcon)).setImageResource(navLink.getIconResourceId());
	    		
	    		return convertView;
	    	}
	    }
		
		@Override
		public void handleMessage(Message msg)
		{
			final WebTrackMenuListActivity	              activity;
	        final InitializationCompleteHandler.NavigationLinkAdapter adapter;
	        final ListView 				                  menuList;
	        
			activity = _activity.get();

	        if (activity == null)
	        {
	        	Log.e("ERROR", "Activity is NULL in handler.");			
	        }
	        else
	        {
	        	// Any other message code falls through and is ignored.
	        	switch (msg.what)
	        	{
	        	case LOAD_COMPLETE:
	    			menuList	= (ListView)activity.findViewById(R.id.MenuList);
	    			// The adapter is built over activity.items, which the worker thread filled
	    			// before it sent this message.
	    			adapter		= new NavigationLinkAdapter(activity, R.layout.main_menu_item_layout, activity.items);
	    			
	    			menuList.setAdapter(adapter);
	    			
	    			menuList.setOnItemClickListener(
	    				new AdapterView.OnItemClickListener()
	    				{						
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{
								NavigationLink	link;
								Class<?>		actvClass;
								
								// The clicked position indexes activity.items, which is the order
								// the adapter shows.
								link	= activity.items[position];
								
								actvClass	= link.getActivity();
								
								// A link with no mapped activity class cannot be opened, so it is
								// only logged.
								if (actvClass == null)
								{
									Log.e("WT-DEBUG", "Invalid menu link: "+link.getLink());
								}
								else
								{
									Intent 			intent;
									
									intent	= new Intent(activity, actvClass);
									
									activity.startActivity(intent);
								}
							}
						}
	    			);
	    			
	    			// Focus and selection go to the first row so the list can be used with a
	    			// keypad without touching it first.
	    			menuList.requestFocus();
	    			menuList.setSelection(0);
	        		break;
	        	case LOAD_FAILED:
	        		Toast.makeText(activity, "Unable to load the menu.", Toast.LENGTH_SHORT).show();
	        		break;
	        	}
	        }
		}
	}

    /**
     * Request code for the Play services error dialog; onActivityResult uses it to tell that
     * result apart from ORGANIZE_ACTIVITY_COMPLETE.
     */
    private final static int ERROR_DIALOG_REQUEST_CODE = 3;
	
	protected 	final static int			LOAD_COMPLETE			= 1;
	protected 	final static int			LOAD_FAILED				= 2;
	protected 	final static int			ORGANIZE_ACTIVITY_COMPLETE	= 321123;
	
	
	/**
	 * Menu in display order, written by the worker thread and by onActivityResult and read by the
	 * handler, the adapter and the organize option; it stays null until the first load finishes.
	 */
	private NavigationLink[] 				items;
	private View.OnClickListener			customerDetailsClickListener;
	/**
	 * Menu in the order the server returned it, used by the edit screen's reset and restored when
	 * the edit screen returns an empty list.
	 */
	private ArrayList<NavigationLink> 		originalItems;
    /**
     * Set when the error dialog returns and consumed in onPostResume, so the install retry waits
     * until the activity has resumed.
     */
    private boolean 						retryProviderInstall;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		RelativeLayout		clickableArea;
		
		super.onCreate(savedInstanceState);

        // Results come back to onProviderInstalled or onProviderInstallFailed on this activity.
        ProviderInstaller.installIfNeededAsync(this, this);
    
		setContentView(R.layout.main_menu_list_layout);

		clickableArea	= (RelativeLayout)findViewById(R.id.CustomerDetails);
		
		clickableArea.setOnClickListener
		(
			customerDetailsClickListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Only employees can switch customer by tapping the header; for anyone else
					// the tap does nothing.
					if (getSession().isEmployee())
					{
						WebTrackMenuListActivity.super.selectCustomer();
					}
				}
			}
		);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
    {
	    super.onConfigurationChanged(newConfig);
	    
	    // Re-inflating the layout replaces every view with an empty one, so the customer details
	    // get their click listener again. authenticateUser runs again so the screen goes back
	    // through authentication.
	    setContentView(R.layout.main_menu_list_layout);
	    findViewById(R.id.CustomerDetails).setOnClickListener(customerDetailsClickListener);
	    
	    super.authenticateUser();
    }
	
	@Override
	public void onPointerCaptureChanged(boolean hasCapture) { }
	
	public NavigationLink[] getItems() { return items; }

	@Override
	public void onProviderInstalled() { }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent)
    {
        GoogleApiAvailability 	availability;
        
        availability = GoogleApiAvailability.getInstance();

        // A resolvable error gets the Play services dialog, and cancelling it ends in the same
        // no-op handler as an unresolvable error.
        if (availability.isUserResolvableError(errorCode))
        {
			// Recoverable error. Show a dialog prompting the user to
			// install/update/enable Google Play services.
        	availability.showErrorDialogFragment
            (
				this,
				errorCode,
				ERROR_DIALOG_REQUEST_CODE,
				new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						// The user chose not to take the recovery action
						onProviderInstallerNotAvailable();
					}
				}
			);
        }
        else
        {
        	// Google Play services is not available.
        	onProviderInstallerNotAvailable();
        }
    }
	
    @Override
    protected void onPostResume()
    {
		super.onPostResume();
		
		// At most one retry per dialog result, because the flag is cleared on every resume whether
		// or not it was set.
		if (retryProviderInstall)
		{
		     ProviderInstaller.installIfNeededAsync(this, this);
		}
		
		retryProviderInstall = false;
    }

	@Override
	protected boolean forceLogin() { return true; }
	
	@Override
	protected void onAuthenticationComplete()
	{
		// Runs after authentication: fills the header labels, then loads the menu off the UI
		// thread.
		final Customer 					customer;
		
		customer	= getSession().getCurrentCustomer();

		{
			TextView			customerName;
			
			customerName	= (TextView)findViewById(R.id.CustomerName);
			
			// With no current customer the label is blanked rather than showing stale text.
			if (customer == null)
			{
				customerName.setText("");
				Log.e("WT-DEBUG", "No customer set in onAuthenticationComplete()");
			}
			else
			{
				customerName.setText(customer.getCustomerName());
			}
		}
		
		{
			TextView			userName;
			
			userName	= (TextView)findViewById(R.id.UserName);

			userName.setText(getSession().getCurrentLoginName());
		}
		
		{
			final InitializationCompleteHandler initializationCompleteHandler;
			
			// Handler's no-argument constructor binds to the looper of the thread running this
			// method, so handleMessage runs there and not on the worker thread.
			initializationCompleteHandler	= new InitializationCompleteHandler(this);
		
			new Thread()
			{
				@Override
				public void run()
				{
					List<NavigationLink> 		menuItems;
					String						xml;
					List<UrlParameter>			parameters;
					String 						servicesUrl;
					WebTrackHttpConnector 		connector;
					
					// The request goes to the session's services URL with the fixed path and the
					// single parameter xml=1.
					servicesUrl	= getSession().getServicesUrl() + "/Android/MainMenu.aspx";
					
					parameters	= new ArrayList<UrlParameter>();
	
					parameters.add(new UrlParameter("xml", "1"));
	
					connector	= new WebTrackHttpConnector(servicesUrl, getSession().shouldIgnoreSslErrors());
	
					try
					{
						// check for menu list order preference.
	                    SharedPreferences 	preferences;
					    
					    preferences = PreferenceManager.getDefaultSharedPreferences(WebTrackMenuListActivity.this);
	                    		
					    String menuListOrder =  preferences.getString("menuListOrder", "");
					    
						xml				= connector.get(parameters);
	
						menuItems		= NavigationLink.getNavigationLinks(xml);
						
						// if no menu order preference, just load the menu
						originalItems	= new ArrayList<NavigationLink>(menuItems);
						items      		= new NavigationLink[menuItems.size()];
						
						if(menuListOrder == "")
						{
						    items = menuItems.toArray(items);
						}
						else
						{
						    String[] 			menuOrder;
						    SparseArray<NavigationLink> sortedArray;
	
						    // The saved order is a comma-separated list of link values, as written
						    // by onActivityResult.
						    menuOrder 		= menuListOrder.split(",",0);
						    sortedArray 	= new SparseArray<NavigationLink>();

						    for (int i = 0; i < menuItems.size(); i++)
						    {
								NavigationLink menuItem;
								
								menuItem	= menuItems.get(i);
								
								// Each link that appears in the saved order is stored at its saved
								// index j, so SparseArray's ascending keys give the saved order.
								for (int j = 0; j < menuOrder.length; j++)
								{
									if (menuItem.getLink().compareTo(menuOrder[j]) == 0)
									{
										sortedArray.put(j, menuItem);
									}
								}
							}

						    // append menu items that are missing from the saved order
							for (int i = 0; i < menuItems.size(); i++)
							{
								NavigationLink menuItem;
								
								menuItem	= menuItems.get(i);
								
								if (sortedArray.indexOfValue(menuItem) < 0)
								{
									// Links not in the saved order get key i + 1000, placing them
									// after the saved positions in server order. For example, with
									// saved "b,a" and server links a, b, c, the keys are a=1, b=0
									// and c=1002, giving b, a, c.
									sortedArray.put(i + 1000, menuItem);
								}
							}

							for (int i = 0; i < sortedArray.size(); i++)
							{
							    // keyAt walks the keys in ascending order, so items is filled in
							    // the sorted order.
							    items[i] = sortedArray.get(sortedArray.keyAt(i));
							}
						}
					}
					catch (IOException e)
					{
						Log.e("WT-DEBUG", "Failed to load main menu", e);
						// On an IOException only LOAD_FAILED is posted, and the return keeps
						// LOAD_COMPLETE from being sent as well.
						initializationCompleteHandler.sendMessage(Message.obtain(initializationCompleteHandler, LOAD_FAILED));
						return;
					}
					
					// The list is built from the loaded items.
					initializationCompleteHandler.sendMessage(Message.obtain(initializationCompleteHandler, LOAD_COMPLETE));
				}
			}.start();
		}
	}
	
	/**
	 * Shows the same menu resource as the options menu in a popup anchored to the tapped view and
	 * sends clicks to onOptionsItemSelected, so both entry points share one handler.
	 */
	public void onMenuBtnClicked(View targetBtn)
	{
		ContextThemeWrapper 	wrapper;
		PopupMenu 				popup;
		
		wrapper		= new ContextThemeWrapper(this, R.style.AppPopupMenuStyle);
		popup		= new PopupMenu(wrapper, targetBtn, Gravity.CENTER, 0, R.style.AppPopupMenuStyle);
		
		popup.setGravity(8388615);
		
		popup.getMenuInflater().inflate(R.menu.main_screen_menu, popup.getMenu());
		
		popup.show();
		
		popup.setOnMenuItemClickListener
		(
			new PopupMenu.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					return onOptionsItemSelected(item);
				}
			}
		);
	}

	@Override
	public void openOptionsMenu()
	{
	    Configuration 	config;
	    
	    config = getResources().getConfiguration();
	    
	    // On screens whose size bucket is above large, the configuration briefly reports large
	    // while the base class opens the menu, then the original value is put back.
	    if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE)
	    {
	        int originalScreenLayout	= config.screenLayout;
	        
	        config.screenLayout	= Configuration.SCREENLAYOUT_SIZE_LARGE;
	        
	        super.openOptionsMenu();
	        
	        config.screenLayout	= originalScreenLayout;
	    }
	    else
	    {
	        super.openOptionsMenu();
	    }
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
	    MenuInflater 	inflateMenu;
	    
	    inflateMenu	= getMenuInflater();
	    
	    inflateMenu.inflate(R.menu.main_screen_menu, menu);
	    
	    return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
	    MenuItem			changeCustomerItem;
	    
	    changeCustomerItem	= menu.findItem(R.id.item_change_customer);
	    
	    // Only employees can change customers.
	    changeCustomerItem.setVisible(getSession().isEmployee());
	    
	    return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int						itemId;
	    
		itemId	= item.getItemId();
		
		// Signing out and then authenticating again sends the user back through login on this same
		// activity.
		if (itemId == R.id.item_logoff)
		{
			getSession().signOut();
			
			super.authenticateUser();
			
			return true;
		} 
		else if (itemId == R.id.item_change_customer)
		{
			super.selectCustomer();
			
	        return true;
		}
		else if (itemId == R.id.item_organize_menu)
		{
			Intent 					intent;
			
			// Until the menu has loaded there is nothing to organize.
			if (items == null)
				return true;
			
			// The current order and the server order are sent as parcelable lists, and the result
			// comes back to onActivityResult under ORGANIZE_ACTIVITY_COMPLETE.
			ArrayList<NavigationLink> arrayItems =  new ArrayList<NavigationLink>(Arrays.asList(items));
			intent	= new Intent(this, WebTrackMenuListEditActivity.class);
			intent.putParcelableArrayListExtra("com.progressivesolutions.webtrack.MenuList", arrayItems);
			intent.putParcelableArrayListExtra("com.progressivesolutions.webtrack.OriginalMenulist", originalItems);
			startActivityForResult(intent, ORGANIZE_ACTIVITY_COMPLETE);
	        return true;
		}
		else if (itemId == R.id.AboutItem)
		{
			Intent 			intent;
			
			intent	= new Intent(this, AboutActivity.class);
			
			startActivity(intent);
			
			return true;
		}
		else
		{
	        return super.onOptionsItemSelected(item);
		}
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ERROR_DIALOG_REQUEST_CODE)
        {
            // Adding a fragment via GoogleApiAvailability.showErrorDialogFragment
            // before the instance state is restored throws an error. So instead,
            // set a flag here, which will cause the fragment to delay until
            // onPostResume.
            retryProviderInstall = true;
        }
        
        else
        if (requestCode == ORGANIZE_ACTIVITY_COMPLETE && resultCode == RESULT_OK)
        {
        	ArrayList<NavigationLink> sortedArray;

        	sortedArray = data.getExtras().getParcelableArrayList("com.progressivesolutions.webtrack.MenuList");
        	
        	// The edit screen returns an empty list only when there is no order to keep, so that
        	// case goes back to the server order instead.
        	if (sortedArray.size() != 0)
        	{
	        	// copy into the existing array, which the list adapter is backed by
	        	items = sortedArray.toArray(items);

	            StringBuilder		menuOrder;

	        	menuOrder = new StringBuilder();
	        	
	        	// The links are joined with commas and no trailing separator, for example a, b, c
	        	// becomes "a,b,c", the format onAuthenticationComplete splits.
	        	for (int i = 0; i < items.length; i++)
	        	{
	        		menuOrder.append(items[i].getLink());
	        		
	    			if (i < items.length - 1)
	    			{
	        			menuOrder.append(",");
					}
				}
	        	
	            SharedPreferences 		preferences;
	            SharedPreferences.Editor	editor;
	            
	            preferences	= PreferenceManager.getDefaultSharedPreferences(this);
	            
	            editor		= preferences.edit();
	            
	            editor.putString("menuListOrder", menuOrder.toString());
	            
	            editor.commit();

        	}
        	else
        	{
            	// The server order is restored, and the preference is set to empty so the next
            	// load skips reordering.
            	items       = new NavigationLink[originalItems.size()];
            	items = originalItems.toArray(items);
	            SharedPreferences 		preferences;
	            SharedPreferences.Editor	editor;
	            
	            preferences	= PreferenceManager.getDefaultSharedPreferences(this);
	            
	            editor		= preferences.edit();
	            
	            editor.putString("menuListOrder", "");
	            
	            editor.commit();
        	}
        	
        	ListView 									menuList;
        	InitializationCompleteHandler.NavigationLinkAdapter	adapter;
 			
        	menuList	= (ListView)findViewById(R.id.MenuList);
		    // The list's existing adapter is refreshed instead of a new one being built.
		    adapter		= (InitializationCompleteHandler.NavigationLinkAdapter) menuList.getAdapter();
		    
			adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called when Google Play services is not available on the user's device.
     */
    private void onProviderInstallerNotAvailable() { }
}
