package com.rensavo.webtrack.objects;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The user described by a SignIn.aspx reply. A negative UserId means the sign-in was rejected, 0
 * or less that nobody is signed in. The customer and the settings are never null.
 */
public class WebTrackUser extends WebTrackObject {
	private int userId;
	private String loginName;
	private String contactName;
	private String emailAddress;
	private boolean employee;
	private Customer customer;
	private List<String> rights;
	private Settings settings;
	
	
	public WebTrackUser(Document doc) {
		super(doc.getDocumentElement());
	}
	
	
	@Override
	protected void initialize(Node xml) {
		userId = readInt("UserId", xml);
		loginName = readString("LoginName", xml);
		contactName = readString("ContactName", xml);
		emailAddress = readString("EmailAddress", xml);
		employee = readBoolean("Employee", xml);
		
		Node customerNode = getChild("Customer", xml);
		customer = (customerNode == null) ? new Customer(0, "", "") : new Customer(customerNode);
		
		// Each Right element under Rights holds one name from Right.
		rights = new ArrayList<String>();
		Node rightsNode = getChild("Rights", xml);
		for (Node child = (rightsNode == null) ? null : rightsNode.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeName().equals("Right")) {
				rights.add(child.getTextContent().trim());
			}
		}
		
		settings = new Settings(getChild("Settings", xml));
	}
	
	
	public int getUserId() {
		return userId;
	}
	
	public String getLoginName() {
		return loginName;
	}
	
	public String getContactName() {
		return contactName;
	}
	
	public String getEmailAddress() {
		return emailAddress;
	}
	
	public boolean isEmployee() {
		return employee;
	}
	
	public Customer getCustomer() {
		return customer;
	}
	
	public boolean hasRight(String right) {
		return rights.contains(right);
	}
	
	public Settings getSettings() {
		return settings;
	}
}
