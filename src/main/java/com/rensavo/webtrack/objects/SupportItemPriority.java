package com.rensavo.webtrack.objects;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

/**
 * A service item priority, parsed from elements named SupportItemPriority. A positive
 * DateRequiredDays sets the default date required that many days ahead.
 */
public class SupportItemPriority extends WebTrackObject {
	private int itemPriorityId;
	private String name;
	private int dateRequiredDays;
	
	
	public static List<SupportItemPriority> getPriorities(String xml) throws IOException {
		return WebTrackObject.getList("SupportItemPriority", xml, SupportItemPriority.class);
	}
	
	
	public SupportItemPriority() {
	}
	
	
	@Override
	protected void initialize(Node xml) {
		itemPriorityId = readInt("ItemPriorityId", xml);
		name = readString("Name", xml);
		dateRequiredDays = readInt("DateRequiredDays", xml);
	}
	
	
	/**
	 * Lists show this object through toString, so it returns the name.
	 */
	@Override
	public String toString() {
		return name;
	}
	
	
	public int getItemPriorityId() {
		return itemPriorityId;
	}
	
	public int getDateRequiredDays() {
		return dateRequiredDays;
	}
}
