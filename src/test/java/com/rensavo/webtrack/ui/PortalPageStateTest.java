/*
 * Checks PortalPageState, which reads sort, search and paging parameters from a portal page URL
 * and builds the next, previous, sort and search URLs from them. Each state is built with the same
 * two sort keys and three search types. Sort URLs keep the search and the page index, search URLs
 * keep the sort and restart at page 0, and unknown values fall back to the first choice and to
 * descending order.
 */
package com.rensavo.webtrack.ui;

import static org.junit.Assert.assertEquals;

import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;

import org.junit.Test;

public class PortalPageStateTest {
    private static final String PAGE = "http://h/portal/Android/Orders.aspx";

    /**
     * The sort keys are date and ref, with date descending as the default. The search types are
     * all (no value), ref (one value) and dates (a date range), at indexes 0 to 2.
     */
    private static PortalPageState state(String query) {
        PortalPageState state = new PortalPageState(
                new SortParameterMapping(new String[] { "date", "ref" }, new String[] { "Date", "Reference" }, "date", SortParameterMapping.SORT_DESC),
                new SearchParameterMapping(new String[] { "all", "ref", "dates" }, new String[] { "All", "Reference", "Dates" },
                        new int[] { SearchParameterMapping.SEARCH_TYPE_NONE, SearchParameterMapping.SEARCH_TYPE_SINGLE, SearchParameterMapping.SEARCH_TYPE_DATE_RANGE }));
        state.initialize(PAGE + query);
        return state;
    }

    @Test
    public void pagingStepsByPageSizeAndStopsAtTheEnds() {
        PortalPageState s = state("?sort=ref&pageIndex=25");
        s.initialize("25", "25", "60");
        assertEquals(PAGE + "?sort=ref&pageIndex=50", s.getNextPageUrl());
        assertEquals(PAGE + "?sort=ref&pageIndex=0", s.getPrevPageUrl());

        // At 35 of 60 there is no further page, so the next URL stays at 35 and the text shows the
        // last rows, 36 to 60.
        s.initialize("35", "25", "60");
        assertEquals(PAGE + "?sort=ref&pageIndex=35", s.getNextPageUrl());
        assertEquals("36 ... 60 of 60", s.getPagingText());

        // At the first page the previous URL stays at 0 instead of going below it.
        s.initialize("0", "0", "60");
        assertEquals(PAGE + "?sort=ref&pageIndex=25", s.getNextPageUrl());
        assertEquals(PAGE + "?sort=ref&pageIndex=0", s.getPrevPageUrl());
    }

    @Test
    public void sortReplacesOrderAndKeepsSearchInForce() {
        PortalPageState s = state("?sort=date&direction=asc&searchType=ref&searchValue=A1&pageIndex=25");
        assertEquals(0, s.getSelectedSortIndex());
        assertEquals(SortParameterMapping.SORT_ASC, s.getSelectedSortDirection());
        // The old sort and direction are removed and the new pair is appended after the untouched
        // search and pageIndex.
        assertEquals(PAGE + "?searchType=ref&searchValue=A1&pageIndex=25&sort=ref&direction=desc",
                s.getSortUrl(1, SortParameterMapping.SORT_DESC));
        // Out-of-range choices fall back to the defaults.
        assertEquals(PAGE + "?searchType=ref&searchValue=A1&pageIndex=25&sort=date&direction=desc", s.getSortUrl(-1, 7));

        PortalPageState sorted = state("?sort=ref&direction=DESC");
        assertEquals(1, sorted.getSelectedSortIndex());
        assertEquals(SortParameterMapping.SORT_DESC, sorted.getSelectedSortDirection());
        PortalPageState unsorted = state("?sort=nope&direction=up");
        assertEquals(0, unsorted.getSelectedSortIndex());
        assertEquals(SortParameterMapping.SORT_DESC, unsorted.getSelectedSortDirection());
    }

    @Test
    public void searchDropsOldSearchRestartsPagingAndKeepsSort() {
        PortalPageState s = state("?sort=ref&searchType=ref&searchValue=A1&months=3&pageIndex=25");
        assertEquals(1, s.getSelectedSearchIndex());
        assertEquals("A1", s.getSelectedSearchValue1());
        assertEquals("", s.getSelectedSearchValue2());

        // The old search, including its months parameter, is dropped and pageIndex resets to 0,
        // while the sort stays first.
        String url = s.getSearchUrl(2, "2024-01-01", "2024-01-31");
        assertEquals(PAGE + "?sort=ref&searchType=dates&startDate=2024-01-01&endDate=2024-01-31&pageIndex=0", url);
        PortalPageState dated = state(url.substring(PAGE.length()));
        assertEquals(2, dated.getSelectedSearchIndex());
        assertEquals("2024-01-01", dated.getSelectedSearchValue1());
        assertEquals("2024-01-31", dated.getSelectedSearchValue2());

        // Type 0 takes no value, so its searchValue is written empty and x and y are ignored.
        assertEquals(PAGE + "?sort=ref&searchType=all&searchValue=&pageIndex=0", dated.getSearchUrl(0, "x", "y"));
        assertEquals("", state("?searchType=all&searchValue=A1").getSelectedSearchValue1());
        assertEquals(0, state("?searchType=gone").getSelectedSearchIndex());
    }
}
