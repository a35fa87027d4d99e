/*
 * Adds a new customer note or appointment. doSecondaryInitializations copies the session's notepad
 * types, users and contacts into lists, each with an extra entry at position 0. initializeFields
 * binds spinners to those lists and creates the date-time listeners, and saveData maps spinner
 * positions back into the same lists and posts the chosen values to the CustomerNotepad page.
 * Because positions index the lists directly, the lists must be built before initializeFields and
 * keep their order, and saveData needs the listeners that initializeFields creates.
 */
package com.rensavo.webtrack.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.BisTrackUser;
import com.rensavo.webtrack.objects.CustomerContact;
import com.rensavo.webtrack.objects.NotepadType;
import com.rensavo.webtrack.objects.UrlParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomerNotepadAddActivity extends CustomerNotepadEditActivity
{
	/**
	 * Session types with NotepadType.APPOINTMENT inserted at position 0. Type spinner positions
	 * map one to one onto this list.
	 */
	private List<NotepadType> notepadTypes;
	/**
	 * Session contacts with a "(None)" entry of id -1 at position 0.
	 */
	private List<CustomerContact> contacts;
	/**
	 * Session users with a "(None)" entry of id -1 at position 0, shared by the appointment and
	 * follow-up spinners.
	 */
	private List<BisTrackUser> users;

	/**
	 * These listeners are created in initializeFields and read in saveData, so saveData must run
	 * after initializeFields.
	 */
	private DateTimeSetListener noteDateTimeListener;
	private DateTimeSetListener appointmentStartListener;
	private DateTimeSetListener appointmentEndListener;
	private DateTimeSetListener followUpDateTimeListener;

	@Override
	protected void doSecondaryInitializations()
	{
		// Copies go into new lists so the inserted entries leave the session's own lists
		// unchanged.
		notepadTypes = new ArrayList<NotepadType>(getSession().getNotepadTypes());
		notepadTypes.add(0, NotepadType.APPOINTMENT);

		users = new ArrayList<BisTrackUser>(getSession().getBisTrackUsers());
		users.add(0, new BisTrackUser());
		// Id -1 marks the placeholder. saveData sends a user or contact only when its id is above
		// 0, so choosing "(None)" leaves those parameters out.
		users.get(0).setUserId(-1);
		users.get(0).setName("(None)");

		contacts = new ArrayList<CustomerContact>(getSession().getCustomerContacts());
		contacts.add(0, new CustomerContact());
		contacts.get(0).setName("(None)");
		contacts.get(0).setCustomerContactId(-1);
	}

	@Override
	protected void saveData()
		throws IOException
	{
		List<UrlParameter> parameters = new ArrayList<UrlParameter>();

		parameters.add(new UrlParameter("addNotepad", 1));
		parameters.add(new UrlParameter("CustomerNotepadId", -100));

		Spinner typeSpinner = (Spinner) findViewById(R.id.TypeSpinner);
		// The position indexes notepadTypes directly because the adapter was built from it in the
		// same order.
		NotepadType type = notepadTypes.get(typeSpinner.getSelectedItemPosition());
		// Types are compared by id, so any type sharing APPOINTMENT's id also counts as an
		// appointment.
		boolean isAppointment = (type.getNotepadTypeId() == NotepadType.APPOINTMENT.getNotepadTypeId());

		EditText subject = (EditText) findViewById(R.id.Subject);
		parameters.add(new UrlParameter("Subject", subject.getText().toString()));

		Spinner contactSpinner = (Spinner) findViewById(R.id.ContactSpinner);
		CustomerContact contact = contacts.get(contactSpinner.getSelectedItemPosition());
		// The placeholder, or any id of 0 or less, sends no contact at all.
		if (contact.getCustomerContactId() > 0)
		{
			parameters.add(new UrlParameter("ContactName", contact.getName()));
			parameters.add(new UrlParameter("ContactId", contact.getCustomerContactId()));
		}

		// A null calendar means no note date was chosen, and NoteDateTime is then omitted. The
		// format gives year-month-day followed by 24-hour time with seconds.
		Calendar noteDateTime = noteDateTimeListener.getCalendar();
		if (noteDateTime != null)
			parameters.add(new UrlParameter("NoteDateTime", String.format("%1$tY-%1$tm-%1$td %1$tT", noteDateTime)));

		EditText noteText = (EditText) findViewById(R.id.NoteText);
		parameters.add(new UrlParameter("NoteText", noteText.getText().toString()));

		// AppointmentNote is always sent, true or false, and it decides which branch below fills
		// in the rest.
		parameters.add(new UrlParameter("AppointmentNote", isAppointment));

		if (isAppointment)
		{
			Spinner followUpBy = (Spinner) findViewById(R.id.AppintmentForSpinner);
			BisTrackUser user = users.get(followUpBy.getSelectedItemPosition());
			if (user.getUserId() > 0)
			{
				parameters.add(new UrlParameter("FollowUpName", user.getName()));
				parameters.add(new UrlParameter("FollowUpById", user.getUserId()));
			}

			// An appointment's start time is sent as FollowUpDateTime; only its end has its own
			// key, EndDateTime.
			Calendar startTime = appointmentStartListener.getCalendar();
			if (startTime != null)
				parameters.add(new UrlParameter("FollowUpDateTime", String.format("%1$tY-%1$tm-%1$td %1$tT", startTime)));

			Calendar endTime = appointmentEndListener.getCalendar();
			if (endTime != null)
				parameters.add(new UrlParameter("EndDateTime", String.format("%1$tY-%1$tm-%1$td %1$tT", endTime)));
		}
		else
		{
			// Only ordinary notes send NotepadTypeId, while appointments are marked by
			// AppointmentNote instead.
			parameters.add(new UrlParameter("NotepadTypeId", type.getNotepadTypeId()));

			// The follow-up user and time are sent only while the follow-up box is ticked.
			boolean followUp = ((CheckBox) findViewById(R.id.FollowUpCheckBox)).isChecked();
			Spinner followUpBy = (Spinner) findViewById(R.id.FollowUpBySpinner);
			BisTrackUser user = users.get(followUpBy.getSelectedItemPosition());
			if (followUp && user.getUserId() > 0)
			{
				parameters.add(new UrlParameter("FollowUpName", user.getName()));
				parameters.add(new UrlParameter("FollowUpById", user.getUserId()));
			}

			Calendar followUpDateTime = followUpDateTimeListener.getCalendar();
			if (followUp && followUpDateTime != null)
				parameters.add(new UrlParameter("FollowUpDateTime", String.format("%1$tY-%1$tm-%1$td %1$tT", followUpDateTime)));

			CheckBox followUpCompleted = (CheckBox) findViewById(R.id.FollowUpCompletedCheckBox);
			// FollowUpCompleted is sent for every ordinary note, whether or not follow-up is
			// ticked.
			parameters.add(new UrlParameter("FollowUpCompleted", followUpCompleted.isChecked()));
		}

		String saveUrl = getSession().getServicesUrl() + "/Android/CustomerNotepad.aspx";
		WebTrackHttpConnector connector = new WebTrackHttpConnector(saveUrl, getSession().shouldIgnoreSslErrors());
		connector.post(parameters);
	}

	@Override
	protected void initializeFields()
	{
		Spinner typeSpinner = (Spinner) findViewById(R.id.TypeSpinner);
		NotepadType[] types = notepadTypes.toArray(new NotepadType[notepadTypes.size()]);
		// Types are shown through an array copy of notepadTypes in the same order, which keeps
		// positions aligned with the lookups in saveData.
		typeSpinner.setAdapter(new NotepadTypeAdapter(this, android.R.layout.simple_spinner_item, types));
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
				{
					// Position 0 is the inserted APPOINTMENT entry, so only that choice shows the
					// appointment fields.
					setAppointmentFieldsVisible(pos == 0);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
				}
			});

		Button noteDateButton = (Button) findViewById(R.id.NoteDateButton);
		Button noteTimeButton = (Button) findViewById(R.id.NoteTimeButton);
		noteDateTimeListener = new DateTimeSetListener(this, noteDateButton, noteTimeButton, null);

		Spinner contactSpinner = (Spinner) findViewById(R.id.ContactSpinner);
		CustomerContact[] contactItems = contacts.toArray(new CustomerContact[contacts.size()]);
		contactSpinner.setAdapter(new CustomerContactSpinnerAdapter(this, android.R.layout.simple_spinner_item, contactItems));

		// Appointment fields start visible because position 0, the appointment, is the spinner's
		// initial selection.
		setAppointmentFieldsVisible(true);

		Spinner appointmentForSpinner = (Spinner) findViewById(R.id.AppintmentForSpinner);
		// One array backs both user spinners, so both offer "(None)" first.
		BisTrackUser[] userItems = users.toArray(new BisTrackUser[users.size()]);
		appointmentForSpinner.setAdapter(new BisTrackUserAdapter(this, android.R.layout.simple_spinner_item, userItems));

		Button appointmentStartDateButton = (Button) findViewById(R.id.AppointmentStartDateButton);
		Button appointmentStartTimeButton = (Button) findViewById(R.id.AppointmentStartTimeButton);
		Button appointmentEndDateButton = (Button) findViewById(R.id.AppointmentEndDateButton);
		Button appointmentEndTimeButton = (Button) findViewById(R.id.AppointmentEndTimeButton);
		appointmentStartListener = new DateTimeSetListener(this, appointmentStartDateButton, appointmentStartTimeButton, null);
		// Only the end listener is given a starting Calendar, and the other listeners start with
		// null.
		appointmentEndListener = new DateTimeSetListener(this, appointmentEndDateButton, appointmentEndTimeButton, Calendar.getInstance());

		final CheckBox followUpCheckBox = (CheckBox) findViewById(R.id.FollowUpCheckBox);
		Button followUpDateButton = (Button) findViewById(R.id.FollowUpDateButton);
		Button followUpTimeButton = (Button) findViewById(R.id.FollowUpTimeButton);
		Spinner followUpBySpinner = (Spinner) findViewById(R.id.FollowUpBySpinner);
		CheckBox followUpCompletedCheckBox = (CheckBox) findViewById(R.id.FollowUpCompletedCheckBox);
		followUpBySpinner.setAdapter(new BisTrackUserAdapter(this, android.R.layout.simple_spinner_item, userItems));
		followUpDateTimeListener = new DateTimeSetListener(this, followUpDateButton, followUpTimeButton, null);
		// Both boxes are cleared and the follow-up fields hidden before the listener is attached,
		// so this reset does not trigger it.
		followUpCompletedCheckBox.setChecked(false);
		followUpCheckBox.setChecked(false);
		setFollowUpFieldsVisible(false);

		followUpCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Follow-up field visibility tracks the box on every change.
					setFollowUpFieldsVisible(followUpCheckBox.isChecked());
				}
			});
	}

	@Override
	protected boolean initializeItemToEdit()
	{
		// Returns true without loading anything, because the form is filled only from the lists
		// prepared in doSecondaryInitializations.
		return true;
	}
}
