/*
 * Binds a date button and a time button to picker dialogs, and keeps a Calendar holding the chosen
 * moment, which callers read back with getCalendar. A null calendar means nothing has been chosen
 * yet: the buttons show placeholder labels and the pickers open at the current time. Each picker
 * callback creates the calendar if needed, writes its fields and then refreshes both button
 * labels.
 */
package com.rensavo.webtrack.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

public class DateTimeSetListener
	implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener
{
	private Button dateButton;
	private Button timeButton;
	/**
	 * Stored by reference, so picker changes also change a Calendar the caller passed in; null
	 * until a date or time is picked.
	 */
	private Calendar calendar;
	private Context context;
	
	public DateTimeSetListener(Context context, Button dateButton, Button timeButton, Calendar calendar)
	{
		this.context = context;
		this.dateButton = dateButton;
		this.timeButton = timeButton;
		this.calendar = calendar;
		this.updateDateTime();
		this.dateButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new DatePickerDialog(
					DateTimeSetListener.this.context,
					DateTimeSetListener.this,
					DateTimeSetListener.this.getNonNullCalendar().get(Calendar.YEAR),
					DateTimeSetListener.this.getNonNullCalendar().get(Calendar.MONTH),
					DateTimeSetListener.this.getNonNullCalendar().get(Calendar.DAY_OF_MONTH)).show();

			}
		});
		this.timeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new TimePickerDialog(
					DateTimeSetListener.this.context,
					DateTimeSetListener.this,
					DateTimeSetListener.this.getNonNullCalendar().get(Calendar.HOUR_OF_DAY),
					DateTimeSetListener.this.getNonNullCalendar().get(Calendar.MINUTE),
					false).show();
			}
		});
	}

	public Calendar getCalendar()
	{
		return this.calendar;
	}
	
	private Calendar getNonNullCalendar()
	{
		// Returns a fresh current-time Calendar when none is set, without storing it; onTimeSet
		// stores it, so picking a time first fills in today's date.
		return this.calendar != null ? this.calendar : Calendar.getInstance();
	}
	
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		this.calendar = this.getNonNullCalendar();
		this.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		this.calendar.set(Calendar.MINUTE, minute);
		this.updateDateTime();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		// When the date comes first, the hour and minute are reset to 00:00 rather than kept at
		// the current clock time; seconds are left as they are.
		if (this.calendar == null)
		{
			this.calendar = Calendar.getInstance();
			this.calendar.set(Calendar.HOUR_OF_DAY, 0);
			this.calendar.set(Calendar.MINUTE, 0);
		}
		this.calendar.set(Calendar.YEAR, year);
		this.calendar.set(Calendar.MONTH, monthOfYear);
		this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		this.updateDateTime();
	}
	
	public void updateDateTime()
	{
		if (this.calendar == null)
		{
			this.dateButton.setText("Set Date");
			this.timeButton.setText("Set Time");
		}
		else
		{
			// Gives day, short month and four-digit year, and a 12-hour time with am/pm, so hour
			// 14 minute 7 shows as 02:07 pm.
			this.dateButton.setText(String.format("%1$te %1$tb %1$tY", this.calendar));
			this.timeButton.setText(String.format("%1$tI:%1$tM %1$tp", this.calendar));
		}
	}
}
