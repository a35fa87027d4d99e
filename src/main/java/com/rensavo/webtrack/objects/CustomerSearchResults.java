/*
 * Holds one page of customer search results together with the overall match count, both taken from
 * the same XML reply. The XML constructor passes the whole string to Customer.getCustomers for the
 * list, then parses it again with DOM to read the first Total element. The empty constructor
 * starts with no entries and a total of zero, and setters fill the object in later. Emptiness is
 * judged from the total alone; nothing here keeps the list and the count in agreement.
 */
package com.rensavo.webtrack.objects;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class CustomerSearchResults {
	/* ************************************************************************ *
	 * Members
	 * ************************************************************************ */
	private List<Customer> searchResults;
	/**
	 * Count reported by the server in the Total element; it is set separately from searchResults,
	 * and isEmpty reads only this field.
	 */
	private int total;
	
	/* ************************************************************************ *
	 * Constructor
	 * ************************************************************************ */
	public CustomerSearchResults() {
		this.searchResults = new ArrayList<Customer>();
		this.total = 0;
	}
	
	public CustomerSearchResults(String listXml) throws IOException {
		this.searchResults = Customer.getCustomers(listXml);
		
		// Second pass over the same string, a fresh DOM parse used only to pull out the total.
		try
        {
            // Create the document builder
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // Read the document
            ByteArrayInputStream inputStream = new ByteArrayInputStream(listXml.getBytes());
            Document document = documentBuilder.parse(inputStream);
            inputStream.close();
            
            // Only the first Total element anywhere in the document is used, and its first child
            // is taken as the text, so <Total>12</Total> gives 12.
            Node node = document.getElementsByTagName("Total").item(0);
            String total = node.getFirstChild().getNodeValue();
            this.total = Integer.parseInt(total);
        }
        catch(SAXException saxException)
        {
        	Log.e("WT-DEBUG", "Failed to read list", saxException);
            // Parser errors are logged and rethrown as IOException with the message only, so
            // callers handle the single checked type this constructor declares.
            throw new IOException(saxException.getMessage());
        }
        catch(ParserConfigurationException parserException)
        {
        	Log.e("WT-DEBUG", "Failed to read list", parserException);
            throw new IOException(parserException.getMessage());
        }
	}
	
	public boolean isEmpty() {
		// A total of zero or below counts as empty even if the list holds entries, for example
		// after setTotal(0) on a filled list.
		return this.total <= 0;
	}

	/* ************************************************************************ *
	 * Data Accessor Methods
	 * ************************************************************************ */
	public void setSearchResults(List<Customer> searchResults) {
		this.searchResults = searchResults;
	}

	public List<Customer> getSearchResults() {
		return searchResults;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}
}
