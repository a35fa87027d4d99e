package com.rensavo.webtrack.objects;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

/**
 * A branch, parsed from elements named Branch.
 */
public class Branch extends WebTrackObject {
	private int branchId;
	private String name;
	
	
	public static List<Branch> getBranches(String xml) throws IOException {
		return WebTrackObject.getList("Branch", xml, Branch.class);
	}
	
	
	/**
	 * Builds a branch directly from an id and name, without any XML.
	 */
	public Branch(int branchId, String name) {
		this.branchId = branchId;
		this.name = name;
	}
	
	public Branch() {
	}
	
	
	@Override
	protected void initialize(Node xml) {
		branchId = readInt("BranchId", xml);
		name = readString("Name", xml);
	}
	
	
	public int getBranchId() {
		return branchId;
	}
	
	public String getName() {
		return name;
	}
}
