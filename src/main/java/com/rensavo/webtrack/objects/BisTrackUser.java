package com.rensavo.webtrack.objects;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

/**
 * A back-office user, parsed from elements named BisTrackUser. Its id is the one notepads hold as
 * FollowUpById.
 */
public class BisTrackUser extends WebTrackObject {
	private int userId;
	private String name;
	
	
	public static List<BisTrackUser> getUsers(String xml) throws IOException {
		return WebTrackObject.getList("BisTrackUser", xml, BisTrackUser.class);
	}
	
	
	public BisTrackUser() {
		super();
	}
	
	public BisTrackUser(Node xml) {
		super(xml);
	}
	
	
	@Override
	protected void initialize(Node xml) {
		userId = readInt("UserId", xml);
		name = readString("Name", xml);
	}
	
	
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public int getUserId() {
		return userId;
	}
	
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
