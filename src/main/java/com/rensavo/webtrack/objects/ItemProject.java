/*
 * Holds one item project read from XML and builds lists of them. initialize copies ItemProjectId,
 * ItemProjectName, DefaultUserName and DisplayName from the node's child elements. getProjects
 * hands a whole list document to the inherited getList with the ItemProject tag. toString returns
 * the display name, not the project name, so that is the label used wherever the object is turned
 * into text.
 */
package com.rensavo.webtrack.objects;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

public class ItemProject extends WebTrackObject {
	/* ************************************************************************ *
	 * Members
	 * ************************************************************************ */
	private int itemProjectId;
	private String itemProjectName;
	private String defaultUserName;
	/**
	 * Kept apart from itemProjectName; only this one feeds toString.
	 */
	private String displayName;
	
	/* ************************************************************************ *
	 * Constructor
	 * ************************************************************************ */
	public ItemProject() {
	}
	
	public ItemProject(Node node) {
		super(node);
	}

	/* ************************************************************************ *
	 * Inherited Methods - initialize
	 * ************************************************************************ */
	@Override
	protected void initialize(Node node) {
		this.itemProjectId = this.readInt("ItemProjectId", node);
		this.itemProjectName = this.readString("ItemProjectName", node);
		this.defaultUserName = this.readString("DefaultUserName", node);
		this.displayName = this.readString("DisplayName", node);
	}
	
	/* ************************************************************************ *
	 * Inherited Methods - toString
	 * ************************************************************************ */
	@Override
	public String toString() {
		// Null when the object came from the empty constructor and setDisplayName was never
		// called, and string concatenation then shows the text null.
		return this.displayName;
	}

	/* ************************************************************************ *
	 * Data Accessor Methods
	 * ************************************************************************ */
	public void setItemProjectId(int itemProjectId) {
		this.itemProjectId = itemProjectId;
	}

	public int getItemProjectId() {
		return itemProjectId;
	}

	public void setItemProjectName(String itemProjectName) {
		this.itemProjectName = itemProjectName;
	}

	public String getItemProjectName() {
		return itemProjectName;
	}

	public void setDefaultUserName(String defaultUserName) {
		this.defaultUserName = defaultUserName;
	}

	public String getDefaultUserName() {
		return defaultUserName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
	
	/* ************************************************************************ *
	 * Utility Mathods - getList
	 * ************************************************************************ */
	public static List<ItemProject> getProjects(String listXml) throws IOException {
		// getList is told the tag and the class to build, and its failures reach the caller as the
		// declared IOException.
		return getList("ItemProject", listXml, ItemProject.class);
	}
}
