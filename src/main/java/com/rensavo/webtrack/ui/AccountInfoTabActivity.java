/*
 * Shows the account info page in a WebView and wires two buttons under it. The job balances button
 * opens JobBalancesActivity. The interim statement button is shown only for users whose settings
 * enable BisTrack accounts. It builds a DocumentRequestParameters whose from-date defaults to
 * today. Depending on the statement style setting, it either displays the document at once or
 * first asks the user for a date.
 */
package com.rensavo.webtrack.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;

import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.DocumentRequestParameters;

import java.util.Calendar;

public class AccountInfoTabActivity extends AuthenticatedActivity 
{
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{																		// Handle saved instance state:
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_details_tab_layout);				// Set the activity's layout.
	}

	@Override
    protected void onAuthenticationComplete() 
	{																		// Get the WebView:
		WebView lTracker = getInitializedWebView(R.id.LayoutWebView);

		WebSettings lSettings = lTracker.getSettings();						// Enable JavaScript:
		lSettings.setJavaScriptEnabled(true);	
		lSettings.setUserAgentString("WebTrack-Android");

		String lUrl = getSession().getServicesUrl() + "/Android/AccountInfo.aspx?view=info";
	    													    			// Load the page:
		lTracker.loadUrl(lUrl);

		// The buttons are wired only here, after loading the page, so they stay without click
		// handlers until the superclass calls this hook.
		Button lButton = (Button)findViewById(R.id.JobBalancesButton);		// Set up the job balances button:
		lButton.setOnClickListener(new View.OnClickListener()
		{	@Override
			public void onClick(View v)
			{	Intent lIntent = new Intent(AccountInfoTabActivity.this, JobBalancesActivity.class);
				AccountInfoTabActivity.this.startActivity(lIntent);
			}});

		// The same Button variable is reused for the second button. Visibility is set on both
		// branches, so the layout default does not decide it.
		lButton = (Button)findViewById(R.id.InterimStatementButton);		// If user uses BisTrack Accounts:
		if(getSession().getCurrentUser().getSettings().useBisTrackAccounts())
		{	lButton.setVisibility(View.VISIBLE);

			lButton.setOnClickListener(new View.OnClickListener()			// Set up the interim statement button:
			{	@Override
				public void onClick(View v)
				{	final Calendar lStatementDate = Calendar.getInstance();
					final DocumentRequestParameters lRequestParameters = new DocumentRequestParameters(0, 1, true);
					lRequestParameters.setFromDate(getDateString(lStatementDate));

					// Style value 1 displays the document right away with today's date. Any other
					// value opens the date picker first and defers the display to onDateSet.
					if(getSession().getCurrentUser().getSettings().getbTACustomerStatementStyle() == 1)
					{		
						displayWebTrackDocument(lRequestParameters);
					}
					else
					{	DatePickerDialog lDialog = new DatePickerDialog(AccountInfoTabActivity.this,
							new DatePickerDialog.OnDateSetListener()
							{	@Override
								public void onDateSet(DatePicker iView, int iYear, int iMonth, int iDayOfMonth)
								{	lStatementDate.set(Calendar.YEAR, iYear);
									// DatePicker months are zero-based like Calendar.MONTH, so
									// iMonth is stored without adjustment.
									lStatementDate.set(Calendar.MONTH, iMonth);
									lStatementDate.set(Calendar.DAY_OF_MONTH, iDayOfMonth);
									// The from-date is rewritten from the picked date, replacing
									// the default set before the dialog opened.
									lRequestParameters.setFromDate(getDateString(lStatementDate));

									displayWebTrackDocument(lRequestParameters);
								}
							},
							lStatementDate.get(Calendar.YEAR),
							lStatementDate.get(Calendar.MONTH),
							lStatementDate.get(Calendar.DAY_OF_MONTH));

						lDialog.setTitle("Select 'From' Date");
				 			
						lDialog.show();
					}
				}});
		}
		else																// BisTrack Accounts not used:
		{	lButton.setVisibility(View.GONE);
		}
    }

	/**
	 * Formats a Calendar as year-month-day. %tm turns the zero-based Calendar.MONTH into a
	 * two-digit month, so month index 0 with day 7 prints as "-01-07".
	 */
	private String getDateString(Calendar iDate)
	{	
		return String.format("%1$tY-%1$tm-%1$td", iDate);
	}
}
