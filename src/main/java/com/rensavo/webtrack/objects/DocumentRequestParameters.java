/*
 * Collects the options for requesting a document and turns them into URL parameters. The
 * constructors set the id, the type and the two processing flags. includePaidTransactions and
 * fromDate start as false and null and change only through setters. getParameters emits the fields
 * in a fixed order: the five scalar values on every call, and the date only when one has been set.
 */
package com.rensavo.webtrack.objects;

import java.util.ArrayList;
import java.util.List;

public class DocumentRequestParameters {
	/* ************************************************************************ *
	 * Members
	 * ************************************************************************ */
	private int documentId;
	private int documentType;
	private boolean processDocument;
	private boolean loadImage;
	private boolean includePaidTransactions;
	/**
	 * Null means no date filter, and getParameters then leaves fromDate out of the request instead
	 * of sending an empty value.
	 */
	private String fromDate;
	
	/* ************************************************************************ *
	 * Constructors
	 * ************************************************************************ */
	public DocumentRequestParameters(int documentId, int documentType, boolean processDocument) {
		// The short form sets loadImage to false.
		this(documentId, documentType, processDocument, false);
	}
	
	public DocumentRequestParameters(int documentId, int documentType, boolean processDocument, boolean loadImage) {
		this.documentId = documentId;
		this.documentType = documentType;
		this.processDocument = processDocument;
		this.loadImage = loadImage;
	}
	
	/* ************************************************************************ *
	 * Utility Mathods - getParameters
	 * ************************************************************************ */
	public List<UrlParameter> getParameters() {
		// A new list is built on each call, so setter changes made after one call show up in the
		// next.
		List<UrlParameter> parameters = new ArrayList<UrlParameter>();
		parameters.add(new UrlParameter("documentId", documentId));
		parameters.add(new UrlParameter("documentType", documentType));
		parameters.add(new UrlParameter("processDocument", processDocument));
		parameters.add(new UrlParameter("loadImage", loadImage));
		// Sent even when never set, as false, because a boolean field defaults to false.
		parameters.add(new UrlParameter("includePaidTransactions", includePaidTransactions));
		// With a date set the list has six entries, otherwise five.
		if (fromDate != null)
			parameters.add(new UrlParameter("fromDate", fromDate));
		return parameters;
	}
	
	/* ************************************************************************ *
	 * Data Accessor Methods
	 * ************************************************************************ */
	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}

	public int getDocumentId() {
		return documentId;
	}

	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	public int getDocumentType() {
		return documentType;
	}

	public void setProcessDocument(boolean processDocument) {
		this.processDocument = processDocument;
	}

	public boolean isProcessDocument() {
		return processDocument;
	}

	/**
	 * loadImage has no setter, so it stays as the constructor set it.
	 */
	public boolean isLoadImage() {
		return loadImage;
	}

	public void setIncludePaidTransactions(boolean includePaidTransactions) {
		this.includePaidTransactions = includePaidTransactions;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getFromDate() {
		return fromDate;
	}
}
