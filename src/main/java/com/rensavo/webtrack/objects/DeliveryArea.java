/*
 * Maps one delivery area element of the server's XML onto typed fields. The node constructor hands
 * the element to WebTrackObject, and the overridden initialize reads each child by tag name with
 * the base class's typed readers. The empty constructor leaves every field at its Java default: 0,
 * null, 0.0 and false.
 */
package com.rensavo.webtrack.objects;

import org.w3c.dom.Node;

/**
 * A delivery area built from an XML node. There are no setters, so these fields change only
 * through initialize.
 */
public class DeliveryArea extends WebTrackObject {
	/* ************************************************************************ *
	 * Members
	 * ************************************************************************ */
	private int deliveryAreaId;
	private String name;
	private String postCodeInformation;
	/**
	 * Taken as a double straight from CongestionCharge; no rounding or currency handling is
	 * applied here.
	 */
	private double congestionCharge;
	private boolean webTrackOnly;
	
	/* ************************************************************************ *
	 * Constructor
	 * ************************************************************************ */
	public DeliveryArea() {
	}
	
	/**
	 * The constructor body does nothing itself; every field gets its value in initialize.
	 */
	public DeliveryArea(Node node) {
		super(node);
	}
	
	/* ************************************************************************ *
	 * Inherited Methods - initialize
	 * ************************************************************************ */
	@Override
	protected void initialize(Node node) {
		// Each value comes from the child element whose tag matches the string here, so a renamed
		// tag in the XML must be mirrored in these calls.
		this.deliveryAreaId = this.readInt("DeliveryAreaId", node);
		this.name = this.readString("Name", node);
		this.postCodeInformation = this.readString("PostCodeInformation", node);
		this.congestionCharge = this.readDouble("CongestionCharge", node);
		this.webTrackOnly = this.readBoolean("WebTrackOnly", node);
	}

	/* ************************************************************************ *
	 * Data Accessor Methods
	 * ************************************************************************ */
	public int getDeliveryAreaId() {
		return deliveryAreaId;
	}

	public String getName() {
		return name;
	}

	public String getPostCodeInformation() {
		return postCodeInformation;
	}

	public double getCongestionCharge() {
		return congestionCharge;
	}

	public boolean isWebTrackOnly() {
		return webTrackOnly;
	}
}
