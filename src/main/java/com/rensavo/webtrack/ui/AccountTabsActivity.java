package com.rensavo.webtrack.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

import com.rensavo.webtrack.WebTrackApplication;
import com.rensavo.webtrack.WebTrackSession;
import com.rensavo.webtrack.android.R;

/**
 * This extends TabActivity, so it does not inherit the session helper and defines its own
 * getSession().
 */
public class AccountTabsActivity extends TabActivity
{
	protected WebTrackSession getSession()
	{	
		return ((WebTrackApplication)getApplication()).getSession();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) 
	{	super.onCreate(savedInstanceState);									// Handle saved instance state.

	    setContentView(R.layout.account_tabs_layout);						// Set the activity's layout.

	    TextView lTextView = (TextView)findViewById(R.id.CustomerNameTextView);
	    // The session must already hold a current customer; a null customer throws here.
	    lTextView.setText(getSession().getCurrentCustomer().getCustomerName());
	    													    			// Get the TabHost:
	    TabHost lTabHost = getTabHost(); 
	    
	    Intent lAccountInfoIntent = new Intent(this, AccountInfoTabActivity.class);
	    // The tags "info", "activity" and "aging" identify the tabs within this TabHost.
	    TabHost.TabSpec lInfoSpec = lTabHost.newTabSpec("info");
	    lInfoSpec.setContent(lAccountInfoIntent);							// Set up a tab for account details:
	    lInfoSpec.setIndicator("Details", getResources().getDrawable(R.drawable.house));
	    lTabHost.addTab(lInfoSpec);	    

		Intent lAccountActivity = new Intent(this, AccountActivityTabActivity.class);
	    TabHost.TabSpec lActivitySpec = lTabHost.newTabSpec("activity");
	    lActivitySpec.setContent(lAccountActivity);							// Set up a tab for account activity:
	    lActivitySpec.setIndicator("Activity", getResources().getDrawable(R.drawable.trend));
	    lTabHost.addTab(lActivitySpec);	    

		Intent lAccountAging = new Intent(this, AccountAgingTabActivity.class);
	    TabHost.TabSpec lAgingSpec = lTabHost.newTabSpec("aging");
	    lAgingSpec.setContent(lAccountAging);								// Set up a tab for account aging:
	    lAgingSpec.setIndicator("Aging", getResources().getDrawable(R.drawable.clock));
	    lTabHost.addTab(lAgingSpec);	    

	    // Index 0 is the Details tab only because it is added first. Reordering the addTab calls
	    // changes the opening tab.
	    lTabHost.setCurrentTab(0);											// Set the first tab as the current tab:
	}
}
