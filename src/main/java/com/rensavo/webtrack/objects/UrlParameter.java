package com.rensavo.webtrack.objects;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * One name=value pair of a GET query or a form-encoded POST body. A null value is sent as "".
 */
public class UrlParameter {
	private String name;
	private String value;
	
	
	public UrlParameter(String name, String value) {
		this.name = name;
		this.value = (value == null) ? "" : value;
	}
	
	public UrlParameter(String name, int value) {
		this(name, Integer.toString(value));
	}
	
	public UrlParameter(String name, long value) {
		this(name, Long.toString(value));
	}
	
	public UrlParameter(String name, boolean value) {
		this(name, Boolean.toString(value));
	}
	
	/**
	 * Sent as yyyy-MM-dd HH:mm:ss, the format CustomerNotepadAddActivity posts the same fields in.
	 */
	public UrlParameter(String name, Calendar value) {
		this(name, String.format("%1$tY-%1$tm-%1$td %1$tT", value));
	}
	
	
	public String getUrlEncodedString() {
		return getUrlEncodedString("UTF-8");
	}
	
	public String getUrlEncodedString(String charset) {
		try {
			return URLEncoder.encode(name, charset) + "=" + URLEncoder.encode(value, charset);
		}
		catch (UnsupportedEncodingException ex) {
			throw new IllegalArgumentException(ex);
		}
	}
}
