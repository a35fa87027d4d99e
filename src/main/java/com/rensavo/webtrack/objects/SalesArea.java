/*
 * Holds one sales area read from XML as an id, a code and a name; with getters and no setters, its
 * fields change only through initialize.
 */
package com.rensavo.webtrack.objects;

import org.w3c.dom.Node;

public class SalesArea extends WebTrackObject {
	private int salesAreaId;
	private String salesAreaCode;
	private String name;
	
	
	public SalesArea() {
		super();
	}
	
	public SalesArea(Node xml) {
		super(xml);
	}
	
	
	@Override
	protected void initialize(Node xml) {
		salesAreaId = readInt("SalesAreaId", xml);
		salesAreaCode = readString("SalesAreaCode", xml);
		name = readString("Name", xml);
	}
	
	
	public int getSalesAreaId() {
		return salesAreaId;
	}
	
	
	public String getSalesAreaCode() {
		return salesAreaCode;
	}
	
	
	public String getName() {
		return name;
	}
}
