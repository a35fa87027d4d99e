/*
 * Represents one development milestone read from XML. initialize copies DevMilestoneId,
 * DevProjectId and Name from the node. getMilestones turns a whole list document into objects by
 * giving the inherited getList the Milestone tag and this class. toString returns only the name,
 * so wherever a milestone is shown as text, just its name appears.
 */
package com.rensavo.webtrack.objects;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

public class DevMilestone extends WebTrackObject {
	/* ************************************************************************ *
	 * Members
	 * ************************************************************************ */
	private int devMilestoneId;
	/**
	 * Copied from DevProjectId; this class does not tie it to any project object.
	 */
	private int devProjectId;
	private String name;
	
	/* ************************************************************************ *
	 * Constructor
	 * ************************************************************************ */
	public DevMilestone() {
	}
	
	public DevMilestone(Node node) {
		super(node);
	}

	/* ************************************************************************ *
	 * Inherited Methods - initialize
	 * ************************************************************************ */
	@Override
	protected void initialize(Node node) {
		this.devMilestoneId = this.readInt("DevMilestoneId", node);
		this.devProjectId = this.readInt("DevProjectId", node);
		this.name = this.readString("Name", node);
	}

	/* ************************************************************************ *
	 * Inherited Methods - toString
	 * ************************************************************************ */
	@Override
	public String toString() {
		// Returns null for a milestone made with the empty constructor and never given a name.
		return name;
	}
	
	/* ************************************************************************ *
	 * Data Accessor Methods
	 * ************************************************************************ */
	public void setDevMilestoneId(int devMilestoneId) {
		this.devMilestoneId = devMilestoneId;
	}

	public int getDevMilestoneId() {
		return devMilestoneId;
	}

	public void setDevProjectId(int devProjectId) {
		this.devProjectId = devProjectId;
	}

	public int getDevProjectId() {
		return devProjectId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	/* ************************************************************************ *
	 * Utility Mathods - getList
	 * ************************************************************************ */
	public static List<DevMilestone> getMilestones(String listXml) throws IOException {
		// The class object tells getList which type to produce, and the tag must match the element
		// name used in the list XML.
		return getList("Milestone", listXml, DevMilestone.class);
	}
}
