/*
 * Describes a notepad entry type, read from NotepadType elements of the server's XML or built in
 * code. Two sets of integer codes classify a type: NOTEPAD_LINK_TYPE_* values go in applyTo, and
 * MESSAGE_TYPE_* values go in messageType. The object stores whatever numbers it is given and
 * never checks them against these constants. APPOINTMENT is a type made locally instead of being
 * read from the server, marked by the id -1, and getNotepadTypes builds the server-side list
 * through the inherited getList.
 */
package com.rensavo.webtrack.objects;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

public class NotepadType extends WebTrackObject {
	/* ************************************************************************ *
	 * Constants - NotepadLink types
	 * ************************************************************************ */
	public static final int NOTEPAD_LINK_TYPE_ALL = 0;
	public static final int NOTEPAD_LINK_TYPE_CUSTOMER = 1;
	public static final int NOTEPAD_LINK_TYPE_SUPPLIER = 2;
	public static final int NOTEPAD_LINK_TYPE_JOB = 3;
	public static final int NOTEPAD_LINK_TYPE_SALES_DOCUMENTS = 4;
	public static final int NOTEPAD_LINK_TYPE_PURCHASE_DOCUMENTS = 5;
	public static final int NOTEPAD_LINK_TYPE_SUPPLIER_INVOICES = 6;
	public static final int NOTEPAD_LINK_TYPE_SALES_INVOICES = 7;
	public static final int NOTEPAD_LINK_TYPE_CREDIT_NOTES = 8;
	public static final int NOTEPAD_LINK_TYPE_ACCOUNTS_TRANSACTION = 9;

	/* ************************************************************************ *
	 * Constants - Message types
	 * ************************************************************************ */
	public static final int MESSAGE_TYPE_NOT_SPECIFIED = 0;
	public static final int MESSAGE_TYPE_MANUAL = 1;
	public static final int MESSAGE_TYPE_DATA_RULE_ACTION = 2;
	public static final int MESSAGE_TYPE_FOLLOW_UP_REMINDER_CUSTOMER = 3;
	public static final int MESSAGE_TYPE_FOLLOW_UP_REMINDER_SUPPLIER = 4;
	public static final int MESSAGE_TYPE_CREDIT_CONTROL_IN_PROGRESS = 11;
	public static final int MESSAGE_TYPE_CREDIT_CONTROL_FAIL = 12;
	public static final int MESSAGE_TYPE_CREDIT_CONTROL_CHECK_CREDIT_ON_DELIVERY = 13;
	public static final int MESSAGE_TYPE_CONTRACT_EVENT = 20;
	public static final int MESSAGE_TYPE_FOLLOW_UP_REMINDER_SALES_DOCUMENT = 22;
	public static final int MESSAGE_TYPE_FOLLOW_UP_REMINDER_PURCHASE_DOCUMENT = 23;
	public static final int MESSAGE_TYPE_FOLLOW_UP_REMINDER_JOB = 17;
	public static final int MESSAGE_TYPE_SUPPLIER_INVOICE_ON_HOLD = 24;
	public static final int MESSAGE_TYPE_SUPPLIER_INVOICE_OFF_HOLD = 25;
	
	/* ************************************************************************ *
	 * Constants - Appointment
	 * ************************************************************************ */
	public static final NotepadType APPOINTMENT = new NotepadType(-1, false, "Appointment", NOTEPAD_LINK_TYPE_ALL, MESSAGE_TYPE_NOT_SPECIFIED);
	
	/* ************************************************************************ *
	 * Members
	 * ************************************************************************ */
	private int notepadTypeId;
	private boolean systemDefined;
	private String name;
	private int messageType;
	private int applyTo;
	
	/* ************************************************************************ *
	 * Constructor
	 * ************************************************************************ */
	public NotepadType() {
	}
	
	public NotepadType(Node node) {
		super(node);
	}
	
	/**
	 * The parameter order is applyTo before messageType, the reverse of the field declarations.
	 * For example, (5, false, "Call", NOTEPAD_LINK_TYPE_JOB, MESSAGE_TYPE_FOLLOW_UP_REMINDER_JOB)
	 * gives applyTo 3 and messageType 17.
	 */
	public NotepadType(int notepadTypeId, boolean systemDefined, String name, int applyTo, int messageType) {
		this.notepadTypeId = notepadTypeId;
		this.systemDefined = systemDefined;
		this.name = name;
		this.applyTo = applyTo;
		this.messageType = messageType;
	}
	
	/* ************************************************************************ *
	 * Inherited Methods - initialize
	 * ************************************************************************ */
	@Override
	protected void initialize(Node node) {
		this.notepadTypeId = this.readInt("NotepadTypeId", node);
		this.systemDefined = this.readBoolean("SystemDefined", node);
		this.name = this.readString("Name", node);
		// Both codes are kept as raw ints, so a value the server adds later is stored even without
		// a matching constant here.
		this.applyTo = this.readInt("ApplyTo", node);
		this.messageType = this.readInt("MessageType", node);
	}
	
	/* ************************************************************************ *
	 * Data Accessor Methods
	 * ************************************************************************ */
	public void setNotepadTypeId(int notepadTypeId) {
		this.notepadTypeId = notepadTypeId;
	}

	public int getNotepadTypeId() {
		return notepadTypeId;
	}

	public void setSystemDefined(boolean systemDefined) {
		this.systemDefined = systemDefined;
	}

	public boolean isSystemDefined() {
		return systemDefined;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setApplyTo(int applyTo) {
		this.applyTo = applyTo;
	}

	public int getApplyTo() {
		return applyTo;
	}
	
	/* ************************************************************************ *
	 * Utility Mathods - getNotepadTypes
	 * ************************************************************************ */
	public static List<NotepadType> getNotepadTypes(String listXml) throws IOException {
		// Builds objects only from NotepadType elements; nothing here adds APPOINTMENT, so a
		// caller that wants it in the list must add it.
		return getList("NotepadType", listXml, NotepadType.class);
	}
}
