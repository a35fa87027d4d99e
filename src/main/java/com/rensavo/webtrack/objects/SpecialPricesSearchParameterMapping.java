package com.rensavo.webtrack.objects;

import com.rensavo.webtrack.SearchParameterMapping;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reads and writes the special-prices search as URL parameters b (branch), pg (product group) and
 * product. The empty arrays mean the base class maps no fields itself.
 */
public class SpecialPricesSearchParameterMapping extends SearchParameterMapping {
	public SpecialPricesSearchParameterMapping() {
		super(new String[0], new String[0], new int[0]);
	}
	
	
	public int getBranchId(String url) {
		return readId(url, "b");
	}
	
	public int getProductGroupId(String url) {
		return readId(url, "pg");
	}
	
	public String getProductSearch(String url) {
		return readParameterFromUrl(url, "product");
	}


	/**
	 * The written values round-trip through the readers above. The list is mutable.
	 */
	public List<NameValuePair> getSearchParameters(int branchId, int productGroupId, String productSearch) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("b", Integer.toString(branchId)));
		params.add(new BasicNameValuePair("pg", Integer.toString(productGroupId)));
		params.add(new BasicNameValuePair("product", productSearch));
		
		return params;
	}
}
