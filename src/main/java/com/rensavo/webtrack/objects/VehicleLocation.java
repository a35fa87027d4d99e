package com.rensavo.webtrack.objects;

import java.io.IOException;

import org.w3c.dom.Node;

/**
 * Where an order's vehicle is. Text is the caption on success and the error text when Error is
 * true.
 */
public class VehicleLocation extends WebTrackObject {
	private boolean error;
	private double latitude;
	private double longitude;
	private String text;
	
	
	public VehicleLocation(String xml) throws IOException {
		super(parse(xml).getDocumentElement());
	}
	
	
	@Override
	protected void initialize(Node xml) {
		error = readBoolean("Error", xml);
		latitude = readDouble("Latitude", xml);
		longitude = readDouble("Longitude", xml);
		text = readString("Text", xml);
	}
	
	
	public boolean isError() {
		return error;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public String getText() {
		return text;
	}
}
