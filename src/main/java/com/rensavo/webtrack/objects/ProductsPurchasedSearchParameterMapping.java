/*
 * Reads products-purchased search filters from a URL and writes them back as request parameters
 * named b, dr, start, end and product. Dates use the two-digit-year pattern MM-dd-yy in both
 * directions, and the date range is shifted by one between its URL form and its in-app form.
 */
package com.rensavo.webtrack.objects;

import com.rensavo.webtrack.SearchParameterMapping;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProductsPurchasedSearchParameterMapping extends SearchParameterMapping {
	public ProductsPurchasedSearchParameterMapping() {
		super(new String[0], new String[0], new int[0]);
	}
	
	
	public int getBranchId(String url) {
		return readId(url, "b");
	}
	
	/**
	 * One is subtracted from the URL value, so dr=3 gives 2. Any value that is not an integer,
	 * null included, gives -1, as does dr=0.
	 */
	public int getDateRange(String url) {
		String value = readParameterFromUrl(url, "dr");
		int encodedValue;
		try {
			encodedValue = Integer.parseInt(value);
		}
		catch (NumberFormatException ex) {
			return -1;
		}
		return encodedValue - 1;
	}
	
	public ParcelableDate getStartDate(String url) {
		try {
			String value = readParameterFromUrl(url, "start");
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yy");
			return new ParcelableDate(sdf.parse(value));
		}
		catch (ParseException ex) {
			return null;
		}
	}
	
	public ParcelableDate getEndDate(String url) {
		try {
			String value = readParameterFromUrl(url, "end");
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yy");
			return new ParcelableDate(sdf.parse(value));
		}
		catch (ParseException ex) {
			return null;
		}
	}
	
	public String getProductSearch(String url) {
		return readParameterFromUrl(url, "product");
	}


	public List<NameValuePair> getSearchParameters(int branchId, int dateRange, ParcelableDate startDate, ParcelableDate endDate, String productSearch) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("b", Integer.toString(branchId)));
		// One is added to undo getDateRange, so 2 is sent as dr=3 and reads back as 2.
		params.add(new BasicNameValuePair("dr", Integer.toString(dateRange + 1)));
		
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yy");
		// Both dates must be non-null, since toCalendar is called on them directly.
		params.add(new BasicNameValuePair("start", sdf.format(startDate.toCalendar().getTime())));
		params.add(new BasicNameValuePair("end", sdf.format(endDate.toCalendar().getTime())));
		
		params.add(new BasicNameValuePair("product", productSearch));
		
		return params;
	}
}
