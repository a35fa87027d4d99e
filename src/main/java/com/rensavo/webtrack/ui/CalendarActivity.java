/*
 * Shows calendar notepad entries for a date range of one day or one week, and lets the user page
 * through that range. The fields start and end hold the range. The buttons and the date picker
 * rewrite them, then call loadData. loadData labels the range button, fetches entries for the
 * range on a background thread, and hands the parsed list back through a Handler that installs a
 * new list adapter. Tapping a row opens the notepad details for that entry's id, and the first
 * load runs from onAuthenticationComplete.
 */
package com.rensavo.webtrack.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.CalendarNotepadEntry;
import com.rensavo.webtrack.objects.UrlParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CalendarActivity extends AuthenticatedActivity
{
	/**
	 * Entries from the latest fetch. Each load replaces this with a new list, and row positions
	 * index into it because the adapter is built from this same list.
	 */
	private List<CalendarNotepadEntry> items;
	/**
	 * Range bounds. start is kept at 00:00:00 and end at 23:59:59 of their days, so when both fall
	 * on the same calendar day the range is a single day.
	 */
	private Calendar start = Calendar.getInstance();
	private Calendar end = Calendar.getInstance();
	
	/**
	 * Message codes sent from the loading thread to the Handler created in loadData.
	 */
	private final static int MESSAGE_CALENDAR_LOADED = 1000;
	private final static int MESSAGE_CALENDAR_FAILED = 1001;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.calendar_list_layout);
		
		// The default range is today only, from midnight to one second before the next midnight.
		start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		
		end = Calendar.getInstance();
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
		
		ListView calendarList = (ListView)CalendarActivity.this.findViewById(R.id.CalendarItemList);
		calendarList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent,
					View v, int position, long id) 
			{
				// position matches the index in items, because the adapter was built from that
				// list in the same order.
				CalendarNotepadEntry item = items.get(position);
				
				Intent i = new Intent(CalendarActivity.this, CustomerNotepadDetailsActivity.class);
				i.putExtra("HeaderID", item.getId());
				
				CalendarActivity.this.startActivity(i);
			}
		});
		
		Button previousButton = (Button)findViewById(R.id.CalendarPrevious);
		previousButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Shifts both bounds back by one day or seven days, depending on whether the
				// current range is a single day, then reloads with reauthentication.
				previous();
				loadData(true);
			}
		});
		
		Button nextButton = (Button)findViewById(R.id.CalendarNext);
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				next();
				loadData(true);
			}
		});
		
		Button showDayButton = (Button)findViewById(R.id.CalendarShowDay);
		showDayButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Collapses the range to the day start falls on, keeping start and moving end to
				// the last second of that day.
				end = (Calendar)start.clone();
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);
				loadData(true);
			}
		});
		
		Button showWeekButton = (Button)findViewById(R.id.CalendarShowWeek);
		showWeekButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Moves start back to the user's configured first day of the week, then sets end
				// six days later at 23:59:59, giving a seven-day range.
				start = getStartDateForWeek(start);
				end = (Calendar)start.clone();
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);
				end.add(Calendar.DATE, 6);
				loadData(true);
			}
		});
		
		Button todayButton = (Button)findViewById(R.id.CalendarToday);
		todayButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Resets both bounds to today, the same range onCreate sets up.
				start = Calendar.getInstance();
				start.set(Calendar.HOUR_OF_DAY, 0);
				start.set(Calendar.MINUTE, 0);
				start.set(Calendar.SECOND, 0);
				end = Calendar.getInstance();
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);
				loadData(true);
			}
		});
		
		Button dateButton = (Button)findViewById(R.id.CalendarDateRange);
		dateButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				// The picker opens on start's current year, month and day of month.
				DatePickerDialog dateDialog = new DatePickerDialog(CalendarActivity.this, new DatePickerDialog.OnDateSetListener()
				{
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) 
					{
						// DatePicker months are zero-based like Calendar.MONTH, so they are set
						// directly. start keeps its midnight time, and the range becomes that
						// single day.
						start.set(Calendar.YEAR, year);
						start.set(Calendar.MONTH, monthOfYear);
						start.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						
						end = (Calendar)start.clone();
						end.set(Calendar.HOUR_OF_DAY, 23);
						end.set(Calendar.MINUTE, 59);
						end.set(Calendar.SECOND, 59);
						loadData(true);
					}
				}, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DATE));
				
				dateDialog.show();
			}
			
		});
	}
	
	/**
	 * Called when the user has authenticated.
	 */
	protected void onAuthenticationComplete()
	{		
		// First load after sign-in, so no further authentication request is made here.
		loadData(false);
	}
	
	/**
	 * When reauthenticate is true, requests authentication again first. It then updates the range
	 * label and blocks the screen with a non-cancelable progress dialog while a background thread
	 * fetches the entries.
	 */
	private void loadData(boolean reauthenticate)
	{
		if (reauthenticate == true)
		{
			super.authenticateUser();
		}
		
		updateDateDisplay();
		
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		// Created on the thread that calls loadData, so its messages are handled there. For LOADED
		// it copies items into an array and replaces the list adapter; for FAILED it shows a short
		// toast.
		final Handler initializationHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if (msg.what == MESSAGE_CALENDAR_LOADED)
				{
					ListView calendarList = (ListView)CalendarActivity.this.findViewById(R.id.CalendarItemList);
					CalendarNotepadEntry[] items = new CalendarNotepadEntry[CalendarActivity.this.items.size()];
					items = CalendarActivity.this.items.toArray(items);
					calendarList.setAdapter(new CalendarListAdapter(
							CalendarActivity.this,
							android.R.layout.simple_list_item_2,
							items));
				}
				else if (msg.what == MESSAGE_CALENDAR_FAILED)
					Toast.makeText(CalendarActivity.this, "Unable to load the calendar.", Toast.LENGTH_SHORT).show();
			}
		};
		
		Thread thread = new Thread()
		{
			public void run()
			{
				// Sends start and end as Unix seconds to Calendar.ashx under the session's
				// services URL, passing the session's SSL-error setting to the connector.
				String url = getSession().getServicesUrl() + "/Calendar.ashx";
				WebTrackHttpConnector http = new WebTrackHttpConnector(url, getSession().shouldIgnoreSslErrors());
				
				// add the start and end times
				List<UrlParameter> parameters = new ArrayList<UrlParameter>();
				parameters.add(new UrlParameter("start", calendarToUnixTimestamp(start)));
				parameters.add(new UrlParameter("end", calendarToUnixTimestamp(end)));
				
				items = new ArrayList<CalendarNotepadEntry>();
				try
				{
					String response = http.get(parameters);
					// An empty body is treated as an empty JSON array, so it yields zero entries
					// rather than a parse error.
					if ("".equals(response))
					{
						response = "[]";
					}
					JSONArray array = new JSONArray(response);
					for (int i = 0; i < array.length(); ++i)
					{
						items.add(new CalendarNotepadEntry(array.getJSONObject(i)));
					}
				}
				catch (IOException ex)
				{
					Log.e("WT-DEBUG", "Failed to parse calendar response", ex);
					initializationHandler.sendMessage(Message.obtain(initializationHandler, MESSAGE_CALENDAR_FAILED));
				}
				catch (JSONException ex)
				{
					Log.e("WT-DEBUG", "Failed to parse calendar response", ex);
					initializationHandler.sendMessage(Message.obtain(initializationHandler, MESSAGE_CALENDAR_FAILED));
				}
				
				// Sent after the try block on both the success and the exception paths, and
				// followed by dismissing the progress dialog.
				initializationHandler.sendMessage(Message.obtain(initializationHandler, MESSAGE_CALENDAR_LOADED));
				progressDialog.dismiss();
			}
		};
		thread.start();
	}
	
	/**
	 * Whole seconds since the epoch. Integer division drops the milliseconds, so 1500 ms becomes
	 * 1.
	 */
	private long calendarToUnixTimestamp(Calendar date)
	{
		return date.getTimeInMillis() / 1000;
	}
	
	/**
	 * Steps back to the most recent day matching the configured start day, counting date itself,
	 * which the code compares directly with DAY_OF_WEEK (Sunday=1 to Saturday=7). With today 4 and
	 * start day 2, (4-2+7)%7 = 2 days back; with start day 7, (4-7+7)%7 = 4 days back. The +7
	 * keeps the remainder non-negative, and the work is done on a clone, so the argument is
	 * unchanged.
	 */
	private Calendar getStartDateForWeek(Calendar date)
	{
		int currentStartDay = getSession().getCurrentUser().getSettings().getCalendarStartDayOfWeek();
		int today = date.get(Calendar.DAY_OF_WEEK);
		
		Calendar d = (Calendar)date.clone();
		if (currentStartDay != today)
		{
			d.add(Calendar.DATE, -((today - currentStartDay + 7) % 7));
		}
		
		return d;
	}
	
	/**
	 * A single-day range advances one day and any other range seven days. end is then pinned back
	 * to 23:59:59.
	 */
	private void next()
	{
		int daysToAdd = 7;
		if (isSingleDay())
		{
			daysToAdd = 1;
		}
		
		start.add(Calendar.DATE, daysToAdd);
		end.add(Calendar.DATE, daysToAdd);
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
	}
	
	/**
	 * Mirror of next, stepping back one or seven days under the same single-day rule.
	 */
	private void previous()
	{
		int daysToAdd = -7;
		if (isSingleDay())
		{
			daysToAdd = -1;
		}
		
		start.add(Calendar.DATE, daysToAdd);
		end.add(Calendar.DATE, daysToAdd);
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
	}
	
	/**
	 * Compares day, month and year rather than full times, since start and end differ in time of
	 * day even when they fall on the same day.
	 */
	private boolean isSingleDay()
	{
		return start.get(Calendar.DAY_OF_MONTH) == end.get(Calendar.DAY_OF_MONTH) &&
				start.get(Calendar.MONTH) == end.get(Calendar.MONTH) &&
				start.get(Calendar.YEAR) == end.get(Calendar.YEAR);
	}
	
	/**
	 * Labels the date range button with one date for a single day, or with "start - end"
	 * otherwise. Each date is formatted as the day of month without padding, the abbreviated month
	 * name and the four-digit year.
	 */
	private void updateDateDisplay()
	{
		Button dateButton = (Button)findViewById(R.id.CalendarDateRange);
		if (isSingleDay())
		{
			dateButton.setText(String.format("%1$te %1$tb %1$tY", start));
		}
		else
		{
			dateButton.setText(
					String.format("%1$te %1$tb %1$tY", start) + " - " + String.format("%1$te %1$tb %1$tY", end)
			);
		}
	}
	
	/**
	 * Used by the adapter to display the list of calendar entries
	 */
	private class CalendarListAdapter extends ArrayAdapter<CalendarNotepadEntry>
	{
		/**
		 * Same array the superclass was given, used to look up the entry for each row.
		 */
		private CalendarNotepadEntry[] items;
		
		public CalendarListAdapter(Context context, int textViewResourceId, CalendarNotepadEntry[] items) 
        {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        
        /* (non-Javadoc)
         * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
                View v = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
                
                CalendarNotepadEntry item = this.items[position];
                
                // The first line shows "All Day" with the date for all-day entries. For other
                // entries it shows the date plus start and end times in 12-hour form, with a
                // two-digit hour and minute and a lowercase am/pm marker.
                TextView date = (TextView)v.findViewById(android.R.id.text1);
                if (item.isAllDay())
                {
                	date.setText("All Day - " + String.format("%1$te %1$tb %1$tY", item.getStart()));
                }
                else
                {
                	date.setText(String.format("%1$te %1$tb %1$tY", item.getStart()) + " " + 
                			String.format("%1$tI:%1$tM %1$tp", item.getStart()) + " - " + 
                			String.format("%1$tI:%1$tM %1$tp", item.getEnd()));
                }
                
                // The second line shows the entry's title.
                TextView title = (TextView)v.findViewById(android.R.id.text2);
                title.setText(item.getTitle());
                
                
                return v;
        }
	}
}
