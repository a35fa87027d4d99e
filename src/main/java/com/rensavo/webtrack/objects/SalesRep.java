/*
 * Holds one sales rep as an id, a code and a name filled from XML in initialize, with getters and
 * no setters.
 */
package com.rensavo.webtrack.objects;

import org.w3c.dom.Node;

public class SalesRep extends WebTrackObject {
	private int salesRepId;
	private String salesRepCode;
	private String name;
	
	
	public SalesRep() {
		super();
	}
	
	public SalesRep(Node xml) {
		super(xml);
	}
	
	
	@Override
	protected void initialize(Node xml) {
		salesRepId = readInt("SalesRepId", xml);
		salesRepCode = readString("SalesRepCode", xml);
		name = readString("Name", xml);
	}
	
	
	public int getSalesRepId() {
		return salesRepId;
	}
	
	
	public String getSalesRepCode() {
		return salesRepCode;
	}
	
	
	public String getName() {
		return name;
	}
}
