/*
 * Reads currency entries from a reply: getCurrencies passes the tag and this class to the shared
 * list reader, which creates each one through the no-argument constructor and then calls
 * initialize.
 */
package com.rensavo.webtrack.objects;

import java.io.IOException;
import java.util.List;

import org.w3c.dom.Node;

/**
 * A currency, parsed from elements named Currency.
 */
public class Currency extends WebTrackObject {
	private int currencyId;
	private String currencyCode;
	private String name;
	
	
	public static List<Currency> getCurrencies(String xml) throws IOException {
		return WebTrackObject.getList("Currency", xml, Currency.class);
	}
	
	
	public Currency() {
	}
	
	
	@Override
	protected void initialize(Node xml) {
		// An absent or unparsable id gives 0, and a missing code or name stays null.
		currencyId = readInt("CurrencyId", xml);
		currencyCode = readString("CurrencyCode", xml);
		name = readString("Name", xml);
	}
	
	
	public int getCurrencyId() {
		return currencyId;
	}
	
	public String getCurrencyCode() {
		return currencyCode;
	}
	
	public String getName() {
		return name;
	}
}
