package com.rensavo.webtrack.objects;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

/**
 * A service item type, parsed from elements named SupportItemType.
 */
public class SupportItemType extends WebTrackObject {
	private int itemTypeId;
	private String name;
	
	
	public static List<SupportItemType> getSupportItemTypes(String xml) throws IOException {
		return WebTrackObject.getList("SupportItemType", xml, SupportItemType.class);
	}
	
	
	public SupportItemType() {
	}
	
	
	@Override
	protected void initialize(Node xml) {
		itemTypeId = readInt("ItemTypeId", xml);
		name = readString("Name", xml);
	}
	
	
	/**
	 * Lists show this object through toString, so it returns the name.
	 */
	@Override
	public String toString() {
		return name;
	}
	
	
	public int getItemTypeId() {
		return itemTypeId;
	}
}
