/*
 * Holds one customer notepad entry: ids, type, author, follow-up details, contact, note text and
 * several timestamps. The XML constructor fills a subset of the fields through initialize. All
 * other fields keep the Java defaults of zero, false or null until a setter assigns them, and the
 * no-argument constructor leaves every field at those defaults. Each getter returns its field as
 * stored, so a Calendar taken from a getter is the same mutable object the note holds.
 */
package com.rensavo.webtrack.objects;

import java.util.Calendar;

import org.w3c.dom.Node;

public class CustomerNotepad extends WebTrackObject {

    /**
     * Of these ids, only customerNotepadId, notepadTypeId and userId are read from XML; the others
     * get a value only through their setters.
     */
    private int customerNotepadId;
    private int notepadItemId;
    private int notepadTypeId;
    private int notepadEntryType;
    private int userId;
    private int ownerId;
    private String notepadTypeName;
    private String userName;
    private String noteText;
    private String otherInformation;
    private boolean systemNote;
    private boolean followUpCompleted;
    private boolean reminderSent;
    private Calendar followUpDateTime;
    private Calendar dateTimeCreated;
    private int followUpById;
    private String followUpName;
    private boolean creditControlNote;
    private String subject;
    private Calendar noteDateTime;
    private String contactName;
    private String contactTelephone1;
    private String customerName;
    private String customerCode;
    /**
     * offlineChangeStatus, dateTimeModified and dateTimeModifiedBeforeOffline are never read from
     * XML, so a note parsed from a reply holds 0 and null here until the setters run.
     */
    private int offlineChangeStatus;
    private Calendar dateTimeModified;
    private Calendar dateTimeModifiedBeforeOffline;
    private boolean appointmentNote;
    private boolean eventNote;
    private Calendar endDateTime;
    private int contactId;

    public CustomerNotepad(Node node) {
        super (node);
    }

    /**
     * Builds an empty note to be filled through the setters, with ids at 0, flags false, and
     * strings and Calendars null.
     */
    public CustomerNotepad() {
    }

    @Override
    protected void initialize(Node node) {
        // Reads fifteen child elements by exact name; notepadTypeName, customerName, customerCode,
        // contactTelephone1, otherInformation and the system, reminder, credit-control and event
        // flags are not read, so a parsed note does not carry them.
        customerNotepadId = readInt("CustomerNotepadId", node);
        noteDateTime = readCalendar("NoteDateTime", node);
        subject = readString("Subject", node);
        notepadTypeId = readInt("NotepadTypeId", node);
        userId = readInt("UserId", node);
        userName = readString("UserName", node);
        followUpName = readString("FollowUpName", node);
        followUpById = readInt("FollowUpById", node);
        followUpDateTime = readCalendar("FollowUpDateTime", node);
        followUpCompleted = readBoolean("FollowUpCompleted", node);
        contactName = readString("ContactName", node);
        contactId = readInt("ContactId", node);
        endDateTime = readCalendar("EndDateTime", node);
        appointmentNote = readBoolean("AppointmentNote", node);
        noteText = readString("NoteText", node);
    }

    /**
     * notepadItemId has no XML source, so this setter is the only way it gets a value other than
     * 0.
     */
    public void setNotepadItemId(int notepadItemId) {
        this.notepadItemId = notepadItemId;
    }

    public int getNotepadItemId() {
        return notepadItemId;
    }

    public void setNotepadTypeId(int notepadTypeId) {
        this.notepadTypeId = notepadTypeId;
    }

    public int getNotepadTypeId() {
        return notepadTypeId;
    }

    /**
     * Never read from XML either, so it stays 0 on parsed notes unless it is set here.
     */
    public void setNotepadEntryType(int notepadEntryType) {
        this.notepadEntryType = notepadEntryType;
    }

    public int getNotepadEntryType() {
        return notepadEntryType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public int getContactId() {
        return contactId;
    }

    /**
     * The type's display name is not read from the reply, so code that shows it must set it here.
     */
    public void setNotepadTypeName(String notepadTypeName) {
        this.notepadTypeName = notepadTypeName;
    }

    public String getNotepadTypeName() {
        return notepadTypeName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setOtherInformation(String otherInformation) {
        this.otherInformation = otherInformation;
    }

    public String getOtherInformation() {
        return otherInformation;
    }

    public void setSystemNote(boolean systemNote) {
        this.systemNote = systemNote;
    }

    public boolean isSystemNote() {
        return systemNote;
    }

    public void setFollowUpCompleted(boolean followUpCompleted) {
        this.followUpCompleted = followUpCompleted;
    }

    public boolean isFollowUpCompleted() {
        return followUpCompleted;
    }

    public void setReminderSent(boolean reminderSent) {
        this.reminderSent = reminderSent;
    }

    public boolean isReminderSent() {
        return reminderSent;
    }

    /**
     * Stores the caller's Calendar object itself, so later changes to that object show through
     * getFollowUpDateTime.
     */
    public void setFollowUpDateTime(Calendar followUpDateTime) {
        this.followUpDateTime = followUpDateTime;
    }

    public Calendar getFollowUpDateTime() {
        return followUpDateTime;
    }

    public void setDateTimeCreated(Calendar dateTimeCreated) {
        this.dateTimeCreated = dateTimeCreated;
    }

    public Calendar getDateTimeCreated() {
        return dateTimeCreated;
    }

    /**
     * followUpById and followUpName are both read from XML but set independently; nothing here
     * keeps the id and the name in step.
     */
    public void setFollowUpById(int followUpById) {
        this.followUpById = followUpById;
    }

    public int getFollowUpById() {
        return followUpById;
    }

    public void setFollowUpName(String followUpName) {
        this.followUpName = followUpName;
    }

    public String getFollowUpName() {
        return followUpName;
    }

    public void setCreditControlNote(boolean creditControlNote) {
        this.creditControlNote = creditControlNote;
    }

    public boolean isCreditControlNote() {
        return creditControlNote;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setNoteDateTime(Calendar noteDateTime) {
        this.noteDateTime = noteDateTime;
    }

    public Calendar getNoteDateTime() {
        return noteDateTime;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactTelephone1(String contactTelephone1) {
        this.contactTelephone1 = contactTelephone1;
    }

    public String getContactTelephone1() {
        return contactTelephone1;
    }

    /**
     * Set only through this setter; no range is checked, so any int is stored.
     */
    public void setOfflineChangeStatus(int offlineChangeStatus) {
        this.offlineChangeStatus = offlineChangeStatus;
    }

    public int getOfflineChangeStatus() {
        return offlineChangeStatus;
    }

    public void setDateTimeModified(Calendar dateTimeModified) {
        this.dateTimeModified = dateTimeModified;
    }

    public Calendar getDateTimeModified() {
        return dateTimeModified;
    }

    /**
     * Kept separate from dateTimeModified; both are plain references, with no check that one comes
     * before the other.
     */
    public void setDateTimeModifiedBeforeOffline(Calendar dateTimeModifiedBeforeOffline) {
        this.dateTimeModifiedBeforeOffline = dateTimeModifiedBeforeOffline;
    }

    public Calendar getDateTimeModifiedBeforeOffline() {
        return dateTimeModifiedBeforeOffline;
    }

    public void setAppointmentNote(boolean appointmentNote) {
        this.appointmentNote = appointmentNote;
    }

    public boolean isAppointmentNote() {
        return appointmentNote;
    }

    /**
     * Unlike appointmentNote, eventNote has no XML source, so parsed notes report false until it
     * is set.
     */
    public void setEventNote(boolean eventNote) {
        this.eventNote = eventNote;
    }

    public boolean isEventNote() {
        return eventNote;
    }

    public void setEndDateTime(Calendar endDateTime) {
        this.endDateTime = endDateTime;
    }

    public Calendar getEndDateTime() {
        return endDateTime;
    }

    /**
     * customerCode and customerName get values only through their setters, since initialize reads
     * neither.
     */
    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * Any id, including 0, is accepted unchecked; a parsed note takes its id from the
     * CustomerNotepadId element.
     */
    public void setCustomerNotepadId(int customerNotepadId) {
        this.customerNotepadId = customerNotepadId;
    }

    public int getCustomerNotepadId() {
        return customerNotepadId;
    }
}
