/*
 * Represents one entry in the list of opportunity probabilities, made of an id, a name and a
 * probability number. It is parsed from XML and shown to users through getDisplayString.
 */
package com.rensavo.webtrack.objects;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

public class OpportunityProbability extends WebTrackObject {
	private int opportunityProbabilityId;
	private String name;
	private int probability;
	
	
	/**
	 * Passes the element name and this class to WebTrackObject.getList; ObjectCache calls it on
	 * the services response.
	 */
	public static List<OpportunityProbability> getProbabilities(String xml) throws IOException {
		return WebTrackObject.getList("OpportunityProbability", xml, OpportunityProbability.class);
	}
	
	
	public OpportunityProbability() {
		super();
	}
	
	public OpportunityProbability(Node xml) {
		super(xml);
	}
	
	
	@Override
	protected void initialize(Node xml) {
		opportunityProbabilityId = readInt("OpportunityProbabilityId", xml);
		name = readString("Name", xml);
		probability = readInt("Probability", xml);
	}
	
	
	public void setOpportunityProbabilityId(int opportunityProbabilityId) {
		this.opportunityProbabilityId = opportunityProbabilityId;
	}
	
	public int getOpportunityProbabilityId() {
		return opportunityProbabilityId;
	}
	
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	
	public void setProbability(int probability) {
		this.probability = probability;
	}
	
	public int getProbability() {
		return probability;
	}
	
	
	/**
	 * The number is prefixed only when positive: probability 50 with name Likely gives "50 -
	 * Likely", while 0 gives just "Likely".
	 */
	public String getDisplayString() {
		if (probability > 0) {
			return Integer.toString(probability) + " - " + name;
		}
		else {
			return name;
		}
	}
}
