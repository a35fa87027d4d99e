package com.rensavo.webtrack.objects;

import java.io.IOException;

import org.w3c.dom.Node;

/**
 * The reply to a request that only reports whether it worked: Success and Message.
 */
public class SimpleRequestResponse extends WebTrackObject {
	private boolean success;
	private String message;
	
	
	public SimpleRequestResponse(String xml) throws IOException {
		super(parse(xml).getDocumentElement());
	}
	
	
	@Override
	protected void initialize(Node xml) {
		success = readBoolean("Success", xml);
		message = readString("Message", xml);
	}
	
	
	public boolean isSuccess() {
		return success;
	}
	
	public String getMessage() {
		return message;
	}
}
