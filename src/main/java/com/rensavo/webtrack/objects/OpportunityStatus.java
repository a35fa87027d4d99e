/*
 * Holds one opportunity status as an id and a name read from XML, and getStatuses turns a response
 * into the list that ObjectCache caches.
 */
package com.rensavo.webtrack.objects;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

public class OpportunityStatus extends WebTrackObject {
	private int opportunityStatusId;
	private String name;
	
	
	/**
	 * An IOException from getList reaches ObjectCache, which logs it and stores an empty list.
	 */
	public static List<OpportunityStatus> getStatuses(String xml) throws IOException {
		return WebTrackObject.getList("OpportunityStatus", xml, OpportunityStatus.class);
	}
	
	
	public OpportunityStatus() {
		super();
	}
	
	public OpportunityStatus(Node xml) {
		super(xml);
	}
	
	
	@Override
	protected void initialize(Node xml) {
		opportunityStatusId = readInt("OpportunityStatusId", xml);
		name = readString("Name", xml);
	}
	
	
	public void setOpportunityStatusId(int opportunityStatusId) {
		this.opportunityStatusId = opportunityStatusId;
	}
	
	public int getOpportunityStatusId() {
		return opportunityStatusId;
	}
	
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
