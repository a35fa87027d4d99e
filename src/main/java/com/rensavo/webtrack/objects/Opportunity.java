/*
 * Holds one sales opportunity: ids for status and currency, a probability, estimated and actual
 * close dates, a subject, a description, notes and total revenue. initialize fills every field
 * from an XML node through WebTrackObject's typed read helpers, and getters and setters expose
 * each field.
 */
package com.rensavo.webtrack.objects;

import java.util.Calendar;

import org.w3c.dom.Node;

public class Opportunity extends WebTrackObject {
	private int opportunityId;
	private int probability;
	private int opportunityStatusId;
	private int currencyId;
	/**
	 * Close dates are held by reference; the setters and getters neither copy nor check them, so
	 * changing a returned Calendar changes this object.
	 */
	private Calendar estimatedCloseDate;
	private Calendar actualCloseDate;
	private String subject;
	private String description;
	private String notes;
	private double totalRevenue;
	
	
	/**
	 * Builds an opportunity field by field through the setters instead of from XML.
	 */
	public Opportunity() {
		super();
	}
	
	/**
	 * Hands the node to the WebTrackObject constructor rather than reading it here.
	 */
	public Opportunity(Node xml) {
		super(xml);
	}
	
	
	@Override
	protected void initialize(Node xml) {
		// These strings are the element names passed to the read helpers, so changing one changes
		// which part of the node is read.
		opportunityId = readInt("OpportunityId", xml);
		probability = readInt("Probability", xml);
		opportunityStatusId = readInt("OpportunityStatusId", xml);
		currencyId = readInt("CurrencyId", xml);
		
		estimatedCloseDate = readCalendar("EstimatedCloseDate", xml);
		actualCloseDate = readCalendar("ActualCloseDate", xml);
		
		subject = readString("Subject", xml);
		totalRevenue = readDouble("TotalRevenue", xml);
		description = readString("Description", xml);
		notes = readString("Notes", xml);
	}
	
	
	public void setOpportunityId(int opportunityId) {
		this.opportunityId = opportunityId;
	}
	
	public int getOpportunityId() {
		return opportunityId;
	}
	
	
	/**
	 * No range check is made on the probability value.
	 */
	public void setProbability(int probability) {
		this.probability = probability;
	}
	
	public int getProbability() {
		return probability;
	}
	
	
	public void setOpportunityStatusId(int opportunityStatusId) {
		this.opportunityStatusId = opportunityStatusId;
	}
	
	public int getOpportunityStatusId() {
		return opportunityStatusId;
	}
	
	
	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}
	
	public int getCurrencyId() {
		return currencyId;
	}
	
	
	public void setEstimatedCloseDate(Calendar estimatedCloseDate) {
		this.estimatedCloseDate = estimatedCloseDate;
	}
	
	public Calendar getEstimatedCloseDate() {
		return estimatedCloseDate;
	}
	
	
	public void setActualCloseDate(Calendar actualCloseDate) {
		this.actualCloseDate = actualCloseDate;
	}
	
	public Calendar getActualCloseDate() {
		return actualCloseDate;
	}
	
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getSubject() {
		return subject;
	}
	
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	
	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	public String getNotes() {
		return notes;
	}
	
	
	/**
	 * The amount is kept as a double next to currencyId, with no rounding or conversion applied in
	 * this class.
	 */
	public void setTotalRevenue(double totalRevenue) {
		this.totalRevenue = totalRevenue;
	}
	
	public double getTotalRevenue() {
		return totalRevenue;
	}
}
