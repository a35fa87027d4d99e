/*
 * Edits one customer notepad that the base PortalItemEditActivity loads and hands over through
 * getItem. doSecondaryInitializations builds the user and contact lists, each with a "(None)"
 * entry at index 0. initializeFields fills the form from the item, shows either the appointment
 * section or the follow-up section depending on the note type, and creates the date/time
 * listeners. saveData reads the same widgets back, turns them into URL parameters and posts them.
 * Spinner positions are used directly as indexes into the two lists. saveData depends on the
 * listeners that initializeFields created for the matching note type.
 */
package com.rensavo.webtrack.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.BisTrackUser;
import com.rensavo.webtrack.objects.CustomerContact;
import com.rensavo.webtrack.objects.CustomerNotepad;
import com.rensavo.webtrack.objects.UrlParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Activity to edit a customer notepad.
 */
public class CustomerNotepadEditActivity extends PortalItemEditActivity<CustomerNotepad> {

	/**
	 * Listener for the note date/time field.
	 */
	private DateTimeSetListener noteDateTimeListener;
	
	/**
	 * Listener for the follow up date/time field.
	 */
	private DateTimeSetListener followUpDateTimeListener;
	
	/**
	 * Listener for the appointment start date/time field.
	 */
	private DateTimeSetListener appointmentStartListener;
	
	/**
	 * Listener for the appointment end date/time field.
	 */
	private DateTimeSetListener appointmentEndListener;
	
	/**
	 * List of users.
	 */
	private List<BisTrackUser> users;
	
	/**
	 * List of customer contacts.
	 */
	private List<CustomerContact> contacts;
	
	/**
	 * Each placeholder gets ID -1, which fails the "> 0" checks in saveData, so choosing "(None)"
	 * sends no user or contact. Because it sits at index 0, every other entry moves down one,
	 * keeping spinner position equal to list index.
	 */
	@Override
	protected void doSecondaryInitializations() {
		// The session's users go into a new list, so inserting the placeholder leaves the
		// session's list unchanged.
		users = new ArrayList<BisTrackUser>( getSession().getBisTrackUsers() );
		users.add( 0, new BisTrackUser() );
		users.get( 0 ).setUserId( -1 );
		users.get( 0 ).setName( "(None)" );
		
		contacts = getSession().getCustomerContacts();
		contacts.add( 0, new CustomerContact() );
		contacts.get( 0 ).setName( "(None)" );
		contacts.get( 0 ).setCustomerContactId( -1 );
	}

	@Override
	protected CustomerNotepad getItemType( Document responseDocument ) {
		// Builds the notepad from the first CustomerNotepad element in the response.
		return new CustomerNotepad( responseDocument.getElementsByTagName( "CustomerNotepad" ).item( 0 ) );
	}
	
	@Override
	protected boolean validateData() {
		// No validation required for this
		return true;
	}

	/**
	 * Optional values are left out of the post when unset rather than sent empty. An IOException
	 * from the post propagates to the caller.
	 */
	@Override
	protected void saveData() throws IOException {
		List<UrlParameter> saveArgs = new ArrayList<UrlParameter>();
		
		saveArgs.add( new UrlParameter( "updateNotepad", 1 ) );
		saveArgs.add( new UrlParameter( "CustomerNotepadId", getItem().getCustomerNotepadId() ) );
		EditText subjectEditText = (EditText)findViewById( R.id.Subject );
		saveArgs.add( new UrlParameter( "Subject", subjectEditText.getText().toString() ) );
		
		Spinner contactSpinner = (Spinner)findViewById( R.id.ContactSpinner );
		// The contacts spinner's adapter array is built from this same list in the same order, so
		// position 3, for example, is contacts.get(3).
		CustomerContact contact = contacts.get( contactSpinner.getSelectedItemPosition() );
		// The "(None)" placeholder has ID -1, so choosing it sends neither ContactName nor
		// ContactId.
		if( contact.getCustomerContactId() > 0 ) {
			saveArgs.add( new UrlParameter( "ContactName", contact.getName() ) );
			saveArgs.add( new UrlParameter( "ContactId", contact.getCustomerContactId() ) );
		}
		Calendar c = noteDateTimeListener.getCalendar();
		if( c != null ) {
			saveArgs.add( new UrlParameter( "NoteDateTime", c ) );
		}
		// The note type comes from the loaded item, not from a widget. The type spinner is hidden
		// in initializeFields, so the type cannot change on this screen.
		saveArgs.add( new UrlParameter( "AppointmentNote", getItem().isAppointmentNote() ) );
		EditText noteText = (EditText)findViewById( R.id.NoteText );
		saveArgs.add( new UrlParameter( "NoteText", noteText.getText().toString() ) );
		
		// Must take the same branch as initializeFields, because the appointment listeners are
		// only created for appointment notes. The follow-up listener is only created for other
		// notes.
		if( getItem().isAppointmentNote() ) {
			Spinner appointmentSpinner = (Spinner)findViewById( R.id.AppintmentForSpinner );
			BisTrackUser selectedUser = users.get( appointmentSpinner.getSelectedItemPosition() );
			if( selectedUser.getUserId() > 0 ) {
				saveArgs.add( new UrlParameter( "FollowUpName", selectedUser.getName() ) );
				saveArgs.add( new UrlParameter( "FollowUpById", selectedUser.getUserId() ) );
			}
			// The appointment start is sent as FollowUpDateTime, the same field that
			// initializeFields read it from.
			c = appointmentStartListener.getCalendar();
			if( c != null ) {
				saveArgs.add( new UrlParameter( "FollowUpDateTime", c ) );
			}
			c = appointmentEndListener.getCalendar();
			if( c != null ) {
				saveArgs.add( new UrlParameter( "EndDateTime", c ) );
			}
			// Sent back exactly as loaded, because this branch reads no completed widget.
			saveArgs.add( new UrlParameter( "FollowUpCompleted", getItem().isFollowUpCompleted() ) );
		}
		else {
			// The follow-up user and date are sent only while the follow-up checkbox is ticked, so
			// unticking it clears them. The completed box is read either way.
			boolean followUp = ((CheckBox)findViewById( R.id.FollowUpCheckBox )).isChecked();
			Spinner followUpSpinner = (Spinner)findViewById( R.id.FollowUpBySpinner );
			// Uses the same index-to-list mapping as the contact spinner: position 0 is the
			// "(None)" user with ID -1.
			BisTrackUser selectedUser = users.get( followUpSpinner.getSelectedItemPosition() );
			if( followUp && selectedUser.getUserId() > 0 ) {
				saveArgs.add( new UrlParameter( "FollowUpName", selectedUser.getName() ) );
				saveArgs.add( new UrlParameter( "FollowUpById", selectedUser.getUserId() ) );
			}
			c = followUpDateTimeListener.getCalendar();
			if( followUp && c != null ) {
				saveArgs.add( new UrlParameter( "FollowUpDateTime", c ) );
			}
			CheckBox followUpCompletedCheckBox = (CheckBox)findViewById( R.id.FollowUpCompletedCheckBox );
			saveArgs.add( new UrlParameter( "FollowUpCompleted", followUpCompletedCheckBox.isChecked() ) );
		}
		
		// Posts to the same page the details screen displays. The connector follows the session's
		// SSL error setting.
		String saveUrl = getSession().getServicesUrl() + "/Android/CustomerNotepad.aspx";
		WebTrackHttpConnector connector = new WebTrackHttpConnector( saveUrl, getSession().shouldIgnoreSslErrors() );
		connector.post( saveArgs );
	}

	@Override
	protected int getContentLayout() {
		return R.layout.notepad_edit_layout;
	}

	@Override
	protected String getItemQueryUrlFragment() {
		return "CustomerNotepad.aspx?getNotepad=1";
	}

	@Override
	protected void initializeFields() {
		// Hiding the type controls keeps the note type as loaded, and saveData's branch depends on
		// that.
		TextView typeLabel = (TextView)findViewById( R.id.TypeLabel );
		typeLabel.setVisibility( View.GONE );
		Spinner typeSpinner = (Spinner)findViewById( R.id.TypeSpinner );
		typeSpinner.setVisibility( View.GONE );
		
		// The note date listener is created for every note type and stored in a field so saveData
		// can read the chosen value.
		Button noteDateButton = (Button)findViewById( R.id.NoteDateButton );
		Button noteTimeButton = (Button)findViewById( R.id.NoteTimeButton );
		// Note Date/Time
		noteDateTimeListener = new DateTimeSetListener( this, noteDateButton, noteTimeButton, getItem().getNoteDateTime() );
		
		EditText subjectEditText = (EditText)findViewById( R.id.Subject );
		subjectEditText.setText( getItem().getSubject() );
		
		EditText noteTextEditText = (EditText)findViewById( R.id.NoteText );
		noteTextEditText.setText( getItem().getNoteText() );
		
		Spinner contactsSpinner = (Spinner)findViewById( R.id.ContactSpinner );
		// This local array shadows the field. Its order matches this.contacts, which saveData
		// indexes by spinner position.
		CustomerContact[] contacts = new CustomerContact[this.contacts.size()];
		contacts = this.contacts.toArray( contacts );
		contactsSpinner.setAdapter( new PortalItemEditActivity.CustomerContactSpinnerAdapter( this, android.R.layout.simple_spinner_item, contacts ) );
		// If no contact ID matches, setSelection is never called. The spinner then stays on its
		// first entry, the "(None)" placeholder.
		for( int i = 0; i < contacts.length; ++i ) {
			if( contacts[i].getCustomerContactId() == getItem().getContactId() ) {
				contactsSpinner.setSelection(  i );
				break;
			}
		}
		
		// Shows exactly one of the two sections. The appointment branch below fills only the
		// widgets in the section that is visible.
		setAppointmentFieldsVisible( getItem().isAppointmentNote() );
		if( getItem().isAppointmentNote() ) {

			// Set up appointment scheduling fields.
			Spinner appointmentForSpinner = (Spinner)findViewById( R.id.AppintmentForSpinner );
			BisTrackUser[] users = new BisTrackUser[this.users.size()];
			users = this.users.toArray( users );
			appointmentForSpinner.setAdapter( new PortalItemEditActivity.BisTrackUserAdapter( this, android.R.layout.simple_spinner_item, users ) );
			// Preselects the user whose ID equals followUpById. An ID of -1 matches the "(None)"
			// placeholder.
			for( int i = 0; i < users.length; ++i ) {
				if( users[i].getUserId() == getItem().getFollowUpById() ) {
					appointmentForSpinner.setSelection( i );
					break;
				}
			}
			Button appointmentStartDateButton = (Button)findViewById( R.id.AppointmentStartDateButton );
			Button appointmentStartTimeButton = (Button)findViewById( R.id.AppointmentStartTimeButton );
			Button appointmentEndDateButton = (Button)findViewById( R.id.AppointmentEndDateButton );
			Button appointmentEndTimeButton = (Button)findViewById( R.id.AppointmentEndTimeButton );
			// Both listeners are kept in fields so that saveData can send FollowUpDateTime and
			// EndDateTime for appointment notes.
			appointmentStartListener = new DateTimeSetListener( this, appointmentStartDateButton, appointmentStartTimeButton, getItem().getFollowUpDateTime() );
			appointmentEndListener = new DateTimeSetListener( this, appointmentEndDateButton, appointmentEndTimeButton, getItem().getEndDateTime() );
		}
		else {
			
			// Set up follow-up fields.
			final CheckBox followUpCheckBox = (CheckBox)findViewById( R.id.FollowUpCheckBox );
			Button followUpDateButton = (Button)findViewById( R.id.FollowUpDateButton );
			Button followUpTimeButton = (Button)findViewById( R.id.FollowUpTimeButton );
			Spinner followUpSpinner = (Spinner)findViewById( R.id.FollowUpBySpinner );
			CheckBox followUpCompletedCheckBox = (CheckBox)findViewById( R.id.FollowUpCompletedCheckBox );
			
			// Builds the same kind of user array as the appointment branch, so follow-up spinner
			// positions also map directly to the users list.
			BisTrackUser[] users = new BisTrackUser[this.users.size()];
			users = this.users.toArray( users );
			followUpSpinner.setAdapter( new PortalItemEditActivity.BisTrackUserAdapter( this, android.R.layout.simple_spinner_item, users ) );
			for( int i = 0; i < users.length; ++i ) {
				if( users[i].getUserId() == getItem().getFollowUpById() ) {
					followUpSpinner.setSelection( i );
					break;
				}
			}
			// Created even when the follow-up box will be unticked, so saveData can always call
			// getCalendar. The value is dropped unless the box is ticked.
			followUpDateTimeListener = new DateTimeSetListener( this, followUpDateButton, followUpTimeButton, getItem().getFollowUpDateTime() );
			
			followUpCompletedCheckBox.setChecked( getItem().isFollowUpCompleted() );
			// A follow-up exists if either a user or a date is set. Example: followUpById 0 with a
			// null date gives false, so the box starts unticked and the fields start hidden.
			// followUpById 7 gives true.
			boolean hasFollowUpTags = ( getItem().getFollowUpById() > 0 || getItem().getFollowUpDateTime() != null );

			followUpCheckBox.setChecked( hasFollowUpTags );
			setFollowUpFieldsVisible( hasFollowUpTags );
			
			// Ticking or unticking only changes visibility. The widget values are kept, and
			// saveData decides from the checkbox what gets sent.
			followUpCheckBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton src, boolean isChecked) {
					setFollowUpFieldsVisible( followUpCheckBox.isChecked() );
				}
			});
		}
	}

	/**
	 * Set the visibility of the appointment scheduling fields.
	 * 
	 * @param visible
	 *        {@code true} if the fields should be visible, {@code false} otherwise.
	 */
	protected void setAppointmentFieldsVisible( boolean visible ) {
		// The two layouts are always set to opposite visibility, so the appointment and follow-up
		// sections never show together.
		LinearLayout scheduleLayout = (LinearLayout)findViewById( R.id.AppointmentLayout );
		LinearLayout followUpLayout = (LinearLayout)findViewById( R.id.FollowUpLayout );
		if( visible ) {
			scheduleLayout.setVisibility( View.VISIBLE );
			followUpLayout.setVisibility( View.GONE );
		}
		else {
			scheduleLayout.setVisibility( View.GONE );
			followUpLayout.setVisibility( View.VISIBLE );
		}		
	}

	/**
	 * Shows or hides the follow-up user label, the user spinner and the completed checkbox. The
	 * date and time buttons are not changed here. Hiding the completed box does not stop saveData
	 * from reading it.
	 */
	protected void setFollowUpFieldsVisible( boolean visible ) {
		TextView followUpLabel = (TextView)findViewById( R.id.FollowUpByLabel );
		Spinner followUpSpinner = (Spinner)findViewById( R.id.FollowUpBySpinner );
		CheckBox followUpCompletedCheckBox = (CheckBox)findViewById( R.id.FollowUpCompletedCheckBox );
		
		if( visible ) {
			followUpLabel.setVisibility( View.VISIBLE );
			followUpSpinner.setVisibility( View.VISIBLE );
			followUpCompletedCheckBox.setVisibility( View.VISIBLE );
		}
		else {
			followUpLabel.setVisibility( View.GONE );
			followUpSpinner.setVisibility( View.GONE );
			followUpCompletedCheckBox.setVisibility( View.GONE );
		}
	}
	
}
