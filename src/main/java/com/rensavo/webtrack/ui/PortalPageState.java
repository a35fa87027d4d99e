/*
 * Keeps the paging position and the current page URL for a portal list, and builds URLs from them
 * for paging, sorting and searching. A caller first stores the URL and the paging numbers with an
 * initialize overload. The sort and search getters then read their selections from that URL
 * through the two mapping objects. Each URL builder parses the stored URL's query, replaces or
 * removes named parameters, and passes the new query to getUrl, which joins it to the URL with its
 * old query cut off. If the stored URL cannot be parsed, the query is empty and the builders
 * return the bare URL.
 */
package com.rensavo.webtrack.ui;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class PortalPageState {

    /**
     * Zero-based offset of the first item shown, not a page number: the page URLs write offsets
     * into pageIndex, so it moves in steps of itemsPerPage.
     */
    private int currentIndex;
    private int itemsPerPage;
    private int totalItems;

    /**
     * Full URL of the current page, query included; every getter that reads or builds a URL
     * depends on it being set by initialize.
     */
    private String url;
    private SortParameterMapping sortParameterMapping;
    private SearchParameterMapping searchParameterMapping;

	public PortalPageState(SortParameterMapping sortParameterMapping, SearchParameterMapping searchParameterMapping) {
		this.sortParameterMapping = sortParameterMapping;
		this.searchParameterMapping = searchParameterMapping;
	}

	public void initialize (String url) {
        this.url = url;
	}
	
	public void initialize (String currentIndexString, String itemsPerPageString, String totalItemsString) {
		try {
            currentIndex = Integer.parseInt(currentIndexString);
            // An items-per-page of "0" is read as 25. Parsing stops at the first bad number and
            // the exception is dropped, so later fields keep their earlier values, 0 on a new
            // object.
            itemsPerPage = Integer.parseInt("0".equals(itemsPerPageString) ? "25" : itemsPerPageString);
            totalItems = Integer.parseInt(totalItemsString);
		} catch (Exception ex) {
		}
	}
	
	public void initialize (String url, String currentIndexString, String itemsPerPageString, String totalItemsString) {
        // The URL is stored before the numbers, so it is kept even when a number fails to parse.
        initialize (url);
        initialize (currentIndexString, itemsPerPageString, totalItemsString);
	}

    public boolean isNotLastPage()
    {
        // True while another page starts before totalItems: with 60 items and 25 per page, offset
        // 25 gives 35 > 25 (more pages), while offset 50 gives 35 > 50, false (last page).
        return totalItems - itemsPerPage > currentIndex;
    }

    public boolean isNotFirstPage()
    {
        return currentIndex > 0;
    }

    /**
     * Generate the URL to view the first page of the list of items.
     */
    public String getFirstPageUrl() {
        return getUrl(generateUrlQuery("pageIndex", "0"));
    }

    /**
     * Generate the URL to view the next page of the list of items.
     */
    public String getNextPageUrl() {
        if (isNotLastPage()) {
            // Moves the offset forward one page, e.g. 25 to 50; on the last page the current
            // offset is reused, so the link stays on the same page.
            return getUrl(generateUrlQuery("pageIndex", Integer.toString(currentIndex + itemsPerPage)));
        }
        return getUrl(generateUrlQuery("pageIndex", Integer.toString(currentIndex)));
    }

    /**
     * Generate the URL to view the previous page of the list of items.
     */
    public String getPrevPageUrl() {
        if (isNotFirstPage()) {
            return getUrl(generateUrlQuery("pageIndex", Integer.toString(currentIndex - itemsPerPage)));
        }
        return getUrl(generateUrlQuery("pageIndex", "0"));
    }

    public String getPagingText() {
        // The end is clamped to totalItems: offset 50, 25 per page and 60 items give endIndex 75,
        // cut to 60, and the text "51 ... 60 of 60".
        int endIndex = currentIndex + itemsPerPage;
        if (totalItems < endIndex) {
            endIndex = totalItems;
        }

        return Integer.toString(currentIndex + 1) + " ... " + Integer.toString(endIndex) + " of " + Integer.toString(totalItems);
    }

    public String[] getSortDisplayNames() {
        return sortParameterMapping.getSortNames();
    }

    public int getSelectedSortIndex() {
        // The mapping objects read sort and search selections from the stored URL, so these
        // getters depend on initialize having set it.
        return this.sortParameterMapping.getSortColumnFromUrl(url);
    }

    public int getSelectedSortDirection() {
        return sortParameterMapping.getSortDirectionFromUrl(url);
    }

    public String getSortUrl(int sortColumn, int sortDirection){
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(sortParameterMapping.getSortColumnParameter(sortColumn));
        pairs.add(sortParameterMapping.getSortDirectionParameter(sortDirection));
        // Passing null as the remove list keeps every other parameter of the current query,
        // pageIndex included, and replaces only the two sort parameters.
        return getUrl(generateUrlQuery(pairs, null));
    }

    public String[] getSearchDisplayNames() {
        return searchParameterMapping.getSearchNames();
    }

    public int[] getSearchTypes() {
        return searchParameterMapping.getSearchTypes();
    }

    public int getSelectedSearchIndex() {
        return searchParameterMapping.getSearchTypeIndexFromUrl(url);
    }

    public String getSelectedSearchValue1() {
        return searchParameterMapping.getPrimaryParameterFromUrl(url);
    }
    public String getSelectedSearchValue2() {
        return searchParameterMapping.getSecondaryParameterFromUrl(url);
    }

    public String getSearchUrl(int searchTypeIndex, String value1, String value2){
        List<NameValuePair> searchParameters = searchParameterMapping.getSearchParameters(searchTypeIndex, value1, value2);
        // The mapping's list is added to directly, so it must be mutable. pageIndex=0 makes a new
        // search open on its first page, and the reset list drops old search parameters, so values
        // of another search type are not carried over.
        searchParameters.add(new BasicNameValuePair("pageIndex", "0"));
        return getUrl(generateUrlQuery(searchParameters, getSearchParametersToReset()));
    }

    /**
     * Names of parameters that a search URL drops from the current query; being protected, a
     * subclass can return its own set.
     */
    protected List<String> getSearchParametersToReset() {
        List<String> list = new ArrayList<String>();

        list.add("searchType");
		list.add("searchValue1");
		list.add("searchValue2");
		list.add("contact");
		list.add("months");
		list.add("homeBranch");
		list.add("searchValue");
		list.add("pg");
        list.add("startDate");
        list.add("endDate");
        return list;
    }

    protected String getCurrentUrl() {
        return this.url;
    }

    /**
	 * Ensure that any existing parameters are removed from the URL, then regenerate the URL by appending the query to the root URL.
	 * @param query The extra parts to append to the URL.
	 * @return The root URL, followed by the query if one was given.
	 */
	protected String getUrl(String query) {
		String url = this.url;
		
		// Everything from the first '?' is cut off, because the query passed in already holds
		// every parameter that should remain.
		if (url != null && url.contains("?")) {
			// Chop off the parameters.
			url = url.substring(0, this.url.indexOf('?'));
		}

		// An empty query, as returned for an unparsable URL, gives the bare URL with no trailing
		// '?'.
		if (query == null || query.length() == 0)
			return url;

		return url + "?" + query;
	}

    /**
     * Existing parameters are kept in order unless named in removeParameters (null removes none);
     * each new parameter then replaces the first kept one of the same name and is appended last.
     * For example, query a=1&b=2 with new b=5 and a removed gives b=5. Returns "" if the stored
     * URL is malformed.
     */
    protected String generateUrlQuery(List<NameValuePair> queryParameters, List<String> removeParameters)
    {
        try {
            URI uri = new URL(url).toURI();
            // The query is parsed from the stored URL and copied into a new list, so entries can
            // be removed from it.
            List<NameValuePair> params = new ArrayList<NameValuePair>(URLEncodedUtils.parse(uri, "utf-8"));

            // Only add the parameters which aren't included in the list of parameters to remove.
            List<NameValuePair> validParams = new ArrayList<NameValuePair>();
            for (NameValuePair parameter : params) {
                if (removeParameters == null || !(removeParameters.contains(parameter.getName()))) {
                    validParams.add(parameter);
                }
            }

            NameValuePair nvp = null;
            for (NameValuePair queryParameter : queryParameters) {
                boolean found = false;
                for (NameValuePair param : validParams) {
                    if (param.getName().compareTo(queryParameter.getName()) == 0) {
                        nvp = param;
                        found = true;
                        break;
                    }
                }

                // Only the first parameter with this name is removed; later repeats of the name
                // stay in the query.
                if (found)
                    validParams.remove(nvp);

                validParams.add(queryParameter);
            }

            return URLEncodedUtils.format(validParams, "utf-8");
        } catch (MalformedURLException exception) {
        } catch (URISyntaxException exception) {
        }

        return "";
    }

    /**
     * Single-parameter form of the method above that removes nothing: pageIndex=25&x=1 with value
     * 50 becomes x=1&pageIndex=50.
     */
    protected String generateUrlQuery(String key, String value) {
		try {
			URI uri = new URL(this.url).toURI();
			List<NameValuePair> params = new ArrayList<NameValuePair>(URLEncodedUtils.parse(uri, "utf-8"));
			
			NameValuePair nvp = null;
			for (NameValuePair param : params){
				if (param.getName().compareTo(key) == 0) {
					nvp = param;
					break;
				}
			}
			
			if (nvp != null)
				params.remove(nvp);
			
			params.add(new BasicNameValuePair(key, value));
			
			return URLEncodedUtils.format(params, "utf-8");
		} catch (MalformedURLException exception) {
		} catch (URISyntaxException exception) {
		}
		
		return "";
	}
}
