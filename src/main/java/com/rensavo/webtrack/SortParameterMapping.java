/*
 * Translates between sort settings (parallel arrays of column keys and display names, plus a
 * default key and direction) and the "sort" and "direction" query parameters of a URL. The
 * constructor validates the default once, so the lookups can fall back to it whenever a name, key,
 * index or direction is unknown or a URL fails to parse. getSortColumnFromUrl and
 * getSortDirectionFromUrl read a column index and direction constant from a URL, and
 * getSortColumnParameter and getSortDirectionParameter turn them back into parameters.
 */
package com.rensavo.webtrack;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class SortParameterMapping {
    /**
     * Only these two values pass the constructor's check on the default direction.
     */
    public static final int SORT_ASC = 0;
    public static final int SORT_DESC = 1;

    private String defaultSortKey;
    private int defaultSortDirection;
    private String[] sortKeys;
    private String[] sortNames;

    /**
     * Checks run in order: null arrays, length mismatch, default key present (exact match), then
     * direction; empty arrays always fail the key check, and a null default key throws from
     * compareTo.
     */
    public SortParameterMapping(String[] sortKeys, String[] sortNames, String defaultSortKey,
                                int defaultSortDirection) {
        if (sortKeys == null || sortNames == null) {
            throw new NullPointerException();
        }
        if (sortKeys.length != sortNames.length) {
            throw new IndexOutOfBoundsException("Key and name arrays do not match.");
        }
        boolean keyFound = false;
        for (String key : sortKeys) {
            if (key.compareTo(defaultSortKey) == 0) {
                keyFound = true;
                break;
            }
        }
        if (!keyFound) {
            throw new InvalidParameterException("Invalid default sort key.");
        }
        if (defaultSortDirection != SORT_ASC && defaultSortDirection != SORT_DESC) {
            throw new InvalidParameterException("Invalid sort direction");
        }
        this.sortKeys = sortKeys;
        this.sortNames = sortNames;
        this.defaultSortKey = defaultSortKey;
        this.defaultSortDirection = defaultSortDirection;
    }

    public String[] getSortNames() {
        return this.sortNames;
    }

    /**
     * With names {"Name","Created"}, "Created" gives 1; "created", null or an unknown name give
     * the default key's index.
     */
    public int getIndexForName(String name) {
        if (name != null) {
            for (int i = 0; i < this.sortNames.length; i++) {
                if (this.sortNames[i].compareTo(name) == 0) {
                    return i;
                }
            }
        }
        return this.getIndexForKey(this.defaultSortKey);
    }

    /**
     * Null or unmatched keys fall through to the second loop, which finds the default key because
     * the constructor confirmed it is in sortKeys.
     */
    public int getIndexForKey(String key) {
        if (key != null) {
            for (int i = 0; i < this.sortKeys.length; i++) {
                if (this.sortKeys[i].compareTo(key) == 0) {
                    return i;
                }
            }
        }
        for (int i = 0; i < this.sortKeys.length; i++) {
            if (this.sortKeys[i].compareTo(defaultSortKey) == 0) {
                return i;
            }
        }
        throw new InvalidParameterException("Default sort key not found");
    }

    /**
     * The first "sort" parameter's value goes through getIndexForKey, so an unknown value also
     * yields the default column.
     */
    public int getSortColumnFromUrl(String url) {
        if (url != null) {
            try {
                URL urlObj = new URL(url);
                URI uri = urlObj.toURI();
                List<NameValuePair> reqNvpList = new ArrayList<NameValuePair>(URLEncodedUtils.parse(uri, "utf-8"));
                int i = 0;
                while (i < reqNvpList.size()) {
                    NameValuePair nvp = reqNvpList.get(i);
                    if ((nvp.getName().compareTo("sort")) == 0) {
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
        return this.getIndexForKey(this.defaultSortKey);
    }

    /**
     * Indexes below 0 or past the end produce the default key instead of failing.
     */
    public NameValuePair getSortColumnParameter(int index) {
        if (index >= 0 && index < this.sortKeys.length) {
            return new BasicNameValuePair("sort", this.sortKeys[index]);
        }
        return new BasicNameValuePair("sort", this.defaultSortKey);
    }

    /**
     * Matching ignores case, so "DESC" gives SORT_DESC, while "down", no parameter or an
     * unparsable URL give the default direction.
     */
    public int getSortDirectionFromUrl(String url) {
        if (url != null) {
            try {
                URL urlObj = new URL(url);
                URI uri = urlObj.toURI();
                List<NameValuePair> reqNvpList = new ArrayList<NameValuePair>(URLEncodedUtils.parse(uri, "utf-8"));
                int i = 0;
                while (i < reqNvpList.size()) {
                    NameValuePair nvp = reqNvpList.get(i);
                    if ((nvp.getName().compareTo("direction")) == 0) {
                        if ((nvp.getValue().compareToIgnoreCase("desc")) == 0) {
                            return SORT_DESC;
                        }
                        else if ((nvp.getValue().compareToIgnoreCase("asc")) == 0) {
                            return SORT_ASC;
                        }
                        // only the first direction parameter is considered
                        break;
                    }
                    i++;
                }
            } catch (MalformedURLException e) {
                // falls back to the default below
            } catch (URISyntaxException e) {
                // falls back to the default below
            }
        }
        return this.defaultSortDirection;
    }

    /**
     * Any other value recurses once with the default direction, which the constructor limited to
     * SORT_ASC or SORT_DESC, so the recursion ends there.
     */
    public NameValuePair getSortDirectionParameter(int direction) {
        if (direction == SORT_DESC) {
            return new BasicNameValuePair("direction", "desc");
        }
        else if (direction == SORT_ASC) {
            return new BasicNameValuePair("direction", "asc");
        }
        return this.getSortDirectionParameter(this.defaultSortDirection);
    }
}
