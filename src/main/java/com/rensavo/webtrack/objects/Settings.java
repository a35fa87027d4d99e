/*
 * Holds the labels, switches and week-start day of the signed-in user, all filled once by
 * initialize when the Node constructor runs. There are no setters, so values stay as read. Each
 * label falls back to a fixed English text through readLabel. Each switch is false unless its
 * element says "true" or "1", and each number is 0 when missing.
 */
package com.rensavo.webtrack.objects;

import java.util.Calendar;

import org.w3c.dom.Node;

/**
 * The signed-in user's labels and feature switches, read from the Settings element of the sign-in
 * reply. A null node gives the defaults. Labels are never null, since sorting compares them.
 */
public class Settings extends WebTrackObject {
	private String webTrackServiceItemLabel;
	private String webTrackServiceItemReferenceStringLabel;
	private String webTrackDevelopmentItemReferenceStringLabel;
	private String supportPortalKnowledgeBaseTabName;
	private boolean supportPortalCommentsEnabled;
	private boolean showQuoteLineDetail;
	private boolean showVehicleTracking;
	private boolean useBisTrackAccounts;
	private int bTACustomerStatementStyle;
	private int calendarStartDayOfWeek;
	
	
	public Settings(Node xml) {
		super(xml);
	}
	
	
	@Override
	protected void initialize(Node xml) {
		webTrackServiceItemLabel = readLabel("WebTrackServiceItemLabel", xml, "Service Items");
		webTrackServiceItemReferenceStringLabel = readLabel("WebTrackServiceItemReferenceStringLabel", xml, "Reference");
		webTrackDevelopmentItemReferenceStringLabel = readLabel("WebTrackDevelopmentItemReferenceStringLabel", xml, "Reference");
		supportPortalKnowledgeBaseTabName = readLabel("SupportPortalKnowledgeBaseTabName", xml, "Knowledge Base");
		supportPortalCommentsEnabled = readBoolean("SupportPortalCommentsEnabled", xml);
		showQuoteLineDetail = readBoolean("ShowQuoteLineDetail", xml);
		showVehicleTracking = readBoolean("ShowVehicleTracking", xml);
		useBisTrackAccounts = readBoolean("UseBisTrackAccounts", xml);
		// 0 when the element is absent or not a number.
		bTACustomerStatementStyle = readInt("BTACustomerStatementStyle", xml);
		// A java.util.Calendar DAY_OF_WEEK value, 1 (Sunday) to 7 (Saturday); the locale's first
		// day when absent.
		calendarStartDayOfWeek = readInt("CalendarStartDayOfWeek", xml);
		// Zero covers a missing element, an unparsable one and an explicit 0 alike; on a US-locale
		// device this gives 1 (Sunday). Any other number is kept as sent.
		if (calendarStartDayOfWeek == 0) {
			calendarStartDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
		}
	}
	
	/**
	 * Only a missing element gets the default: an empty element yields "" and is kept, so a label
	 * can be blank but never null.
	 */
	private String readLabel(String tag, Node xml, String defaultLabel) {
		String label = readString(tag, xml);
		return (label == null) ? defaultLabel : label;
	}
	
	
	public String getWebTrackServiceItemLabel() {
		return webTrackServiceItemLabel;
	}
	
	public String getWebTrackServiceItemReferenceStringLabel() {
		return webTrackServiceItemReferenceStringLabel;
	}
	
	public String getWebTrackDevelopmentItemReferenceStringLabel() {
		return webTrackDevelopmentItemReferenceStringLabel;
	}
	
	public String getSupportPortalKnowledgeBaseTabName() {
		return supportPortalKnowledgeBaseTabName;
	}
	
	public boolean isSupportPortalCommentsEnabled() {
		return supportPortalCommentsEnabled;
	}
	
	public boolean showQuoteLineDetail() {
		return showQuoteLineDetail;
	}
	
	public boolean showVehicleTracking() {
		return showVehicleTracking;
	}
	
	public boolean useBisTrackAccounts() {
		return useBisTrackAccounts;
	}
	
	/**
	 * Returned as read; 0 when the reply had no such element.
	 */
	public int getbTACustomerStatementStyle() {
		return bTACustomerStatementStyle;
	}
	
	public int getCalendarStartDayOfWeek() {
		return calendarStartDayOfWeek;
	}
}
