/*
 * Translates between search settings held in three parallel arrays (key, display name, type) and
 * the query parameters of a search URL. Reading works in two steps: getSearchTypeIndexFromUrl
 * finds the "searchType" parameter and maps its value to an array index, then the primary and
 * secondary getters use the type at that index to choose which parameter holds the value
 * ("startDate"/"endDate" for date ranges, "searchValue" otherwise). getSearchParameters goes the
 * other way, building the parameter list from an index and up to two values. Missing parameters,
 * unknown keys and URLs that fail to parse fall back to index 0 or an empty string rather than
 * throwing.
 */
package com.rensavo.webtrack;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class SearchParameterMapping {
    /**
     * Type codes stored in searchTypes; they decide which query parameters carry a search's value.
     */
    public static final int SEARCH_TYPE_NONE = 0;
    public static final int SEARCH_TYPE_SINGLE = 1;
    public static final int SEARCH_TYPE_DATE_RANGE = 2;
    public static final int SEARCH_TYPE_DEV_MILESTONE = 3;

    /**
     * Parallel arrays: the same index refers to the same search in all three, which the
     * constructor enforces by length.
     */
    private String[] searchKeys;
    private String[] searchNames;
    private int[] searchTypes;

    public SearchParameterMapping(String[] searchKeys, String[] searchNames, int[] searchTypes) {
        if (searchKeys == null || searchNames == null || searchTypes == null) {
            throw new  NullPointerException();
        }
        // The arrays are stored as passed, not copied, so later changes by the caller show through
        // here.
        if (searchKeys.length != searchNames.length || searchKeys.length != searchTypes.length) {
            throw new IndexOutOfBoundsException("Key/name/type arrays do not match.");
        }
        this.searchKeys = searchKeys;
        this.searchNames = searchNames;
        this.searchTypes = searchTypes;
    }

    public  String[] getSearchNames() {
        return this.searchNames;
    }

    public int[] getSearchTypes() { return this.searchTypes; }

    /**
     * Exact, case-sensitive linear search; with keys {"name","date"}, "date" gives 1, while
     * "Date", null or an unknown key gives 0.
     */
    public int getIndexForKey(String key) {
        if (key != null) {
            int s = 0;
            while(s < this.searchKeys.length) {
                if (this.searchKeys[s].compareTo(key) == 0) {
                    return s;
                }
                s++;
            }
        }
        return 0; //defaults to first search type
    }

    /**
     * Only the first "searchType" parameter counts; a malformed URL, a missing parameter or an
     * unmatched value all yield index 0.
     */
    public int getSearchTypeIndexFromUrl(String url) {
        if (url != null) {
            try {
                URL urlObj = new URL(url);
                URI uri = urlObj.toURI();
                // URLEncodedUtils.parse splits the query into name/value pairs and percent-decodes
                // them as UTF-8.
                List<NameValuePair> reqNvpList = new ArrayList<NameValuePair>(URLEncodedUtils.parse(uri, "utf-8"));
                int i = 0;
                while (i < reqNvpList.size()) {
                    NameValuePair nvp = reqNvpList.get(i);
                    if ((nvp.getName().compareTo("searchType")) == 0) {
                        return this.getIndexForKey(nvp.getValue());
                    }
                    i++;
                }
            } catch (MalformedURLException e) {
                // falls back to the default below
            } catch (URISyntaxException e) {
                // falls back to the default below
            }
        }
        return 0; //defaults to first search type
    }

    /**
     * A date-range search returns "startDate", a search of type none returns "", and every other
     * type reads "searchValue".
     */
    public String getPrimaryParameterFromUrl(String url) {
        int searchTypeIndex = this.getSearchTypeIndexFromUrl(url);
        // The index is 0 or a valid match, so this needs at least one configured search; empty
        // arrays would fail here.
        int searchType = this.searchTypes[searchTypeIndex];

        if (searchType == SearchParameterMapping.SEARCH_TYPE_DATE_RANGE) {
            return this.readParameterFromUrl(url, "startDate");
        }
        else if (searchType == SearchParameterMapping.SEARCH_TYPE_NONE) {
            return "";
        }

        return this.readParameterFromUrl(url, "searchValue");
    }

    /**
     * Only date-range searches have a second value ("endDate"); every other type returns "".
     */
    public String getSecondaryParameterFromUrl(String url) {
        int searchTypeIndex = this.getSearchTypeIndexFromUrl(url);
        int searchType = this.searchTypes[searchTypeIndex];

        if (searchType == SearchParameterMapping.SEARCH_TYPE_DATE_RANGE) {
            return this.readParameterFromUrl(url, "endDate");
        }
        return "";
    }

    /**
     * index must be in range. With a date-range key "date", primary "a" and secondary "b" the list
     * is [searchType=date, startDate=a, endDate=b]; a type code outside the four constants adds
     * only searchType.
     */
    public List<NameValuePair> getSearchParameters(int index, String primary,
                                                   String secondary) {
        int searchType = this.searchTypes[index];

        List<NameValuePair> nvpList = new ArrayList<>();
        nvpList.add(new BasicNameValuePair("searchType", searchKeys[index]));

        switch(searchType) {
            case SearchParameterMapping.SEARCH_TYPE_DATE_RANGE:
                nvpList.add(new BasicNameValuePair("startDate", primary));
                nvpList.add(new BasicNameValuePair("endDate", secondary));
                break;
            case SearchParameterMapping.SEARCH_TYPE_DEV_MILESTONE:
                nvpList.add(new BasicNameValuePair("searchValue", primary));
                break;
            case SEARCH_TYPE_SINGLE:
                nvpList.add(new BasicNameValuePair("searchValue", primary));
                break;
            case SEARCH_TYPE_NONE:
                nvpList.add(new BasicNameValuePair("searchValue", ""));
                break;
        }

        return nvpList;
    }

    /**
     * Returns the first pair whose name matches exactly; an absent parameter, a null or malformed
     * URL and an empty value all give "".
     */
    protected String readParameterFromUrl(String url, String param) {
        if (url != null) {
            try {
                URL urlObj = new URL(url);
                URI uri = urlObj.toURI();
                List<NameValuePair> reqNvpList = new ArrayList<NameValuePair>(URLEncodedUtils.parse(uri, "utf-8"));
                int i = 0;
                while (i < reqNvpList.size()) {
                    NameValuePair nvp = reqNvpList.get(i);
                    if ((nvp.getName().compareTo(param)) == 0) {
                        return nvp.getValue();
                    }
                    i++;
                }
            } catch (MalformedURLException e) {
                // falls back to the default below
            } catch (URISyntaxException e) {
                // falls back to the default below
            }
        }
        return "";
    }

    /**
     * Returns -1 when the parameter does not parse as an integer.
     */
    protected int readId(String url, String param) {
        // An absent parameter reads as "", which fails to parse and so also yields -1.
        try {
            return Integer.parseInt(readParameterFromUrl(url, param));
        }
        catch (NumberFormatException ex) {
            return -1;
        }
    }
}
