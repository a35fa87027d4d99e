/*
 * Holds the client's sign-in state for a WebTrack web service whose base address comes from the
 * shared preference "wsurl". Sign-in, the authentication check and customer switching each send a
 * request to the SignIn.aspx page. Each reply goes through one XML parser that replaces the cached
 * WebTrackUser, so the getters below report whatever the last reply said. Lookup lists are handed
 * off to an ObjectCache built with this session. Signing out clears both the WebView cookies and
 * the connector's static cookie store.
 */
package com.rensavo.webtrack;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.rensavo.webtrack.objects.BisTrackUser;
import com.rensavo.webtrack.objects.Branch;
import com.rensavo.webtrack.objects.Currency;
import com.rensavo.webtrack.objects.Customer;
import com.rensavo.webtrack.objects.CustomerContact;
import com.rensavo.webtrack.objects.CustomerSearchResults;
import com.rensavo.webtrack.objects.DevMilestone;
import com.rensavo.webtrack.objects.ItemProject;
import com.rensavo.webtrack.objects.NotepadType;
import com.rensavo.webtrack.objects.ObjectCache;
import com.rensavo.webtrack.objects.OpportunityProbability;
import com.rensavo.webtrack.objects.OpportunityStatus;
import com.rensavo.webtrack.objects.SupportItemPriority;
import com.rensavo.webtrack.objects.SupportItemType;
import com.rensavo.webtrack.objects.SupportProduct;
import com.rensavo.webtrack.objects.UrlParameter;
import com.rensavo.webtrack.objects.WebTrackUser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Each request builds a new WebTrackHttpConnector and passes it shouldIgnoreSslErrors(), so the
 * session keeps no connection object between calls.
 */
public class WebTrackSession {

    /**
     * Return codes of signIn: 0 when the reply's user id is negative, otherwise 1 or 2 depending
     * on the user's employee flag.
     */
    public static final int AUTHENTICATION_FAILED = 0;
    public static final int USER_CUSTOMER = 1;
    public static final int USER_EMPLOYEE = 2;

    private SharedPreferences prefs;
    /**
     * Last user parsed from a server reply, or null before sign-in and after signOut; the
     * current-user getters read this field without contacting the server.
     */
    private WebTrackUser cachedWebTrackUser;

    private ObjectCache objectCache;

    /**
     * Reads the preferences, turns on WebView cookie syncing and cookie acceptance, and creates
     * the ObjectCache last, after prefs has been set.
     */
    public WebTrackSession(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        objectCache = new ObjectCache(this);
    }

    /**
     * Returns an empty string when the preference was never set, and every request URL then starts
     * with the page path alone.
     */
    public String getServicesUrl() {
        return prefs.getString("wsurl", "");
    }

    public String getRootUrl() {

        // Drops one trailing slash or backslash and then the last path segment: "a/b/c/" becomes
        // "a/b/c" and then "a/b", while "a\" becomes "a", which has no slash left and is returned
        // unchanged.
        String servicesUrl = getServicesUrl().trim();

        if (servicesUrl.endsWith("/")) {
            servicesUrl = servicesUrl.substring(0, servicesUrl.lastIndexOf('/'));
        } else if (servicesUrl.endsWith("\\")) {
            servicesUrl = servicesUrl.substring(0, servicesUrl.lastIndexOf('\\'));
        }

        int lastSlash = servicesUrl.lastIndexOf('/');
        return lastSlash < 0 ? servicesUrl : servicesUrl.substring(0, lastSlash);
    }

    /**
     * Posts the credentials with the fixed application code WTA; an IOException from the request
     * or from parsing propagates and leaves the previous cached user in place.
     */
    public int signIn(String userName, String password) throws IOException {
        String url = getServicesUrl()+"/Android/SignIn.aspx";

        List<UrlParameter> parms = new ArrayList<>();
        parms.add(new UrlParameter("ProcessLogin", "1"));
        parms.add(new UrlParameter("username", userName));
        parms.add(new UrlParameter("password", password));
        parms.add(new UrlParameter("application", "WTA"));

        WebTrackHttpConnector con = new WebTrackHttpConnector(url, shouldIgnoreSslErrors());
        String results = con.post(parms);

        // Replaces the cached user with the one the reply describes, whether or not the
        // credentials were accepted.
        initializeAuthenticationValuesFromXml(results);

        //Since we are signed in at this point we can go ahead and load the branches
        //now to cache them for later retrieval
        objectCache.getBranches();

        // Branches are requested before this check, so they load even when the reply reports a
        // failed sign-in; a negative user id is the only failure signal here.
        if (cachedWebTrackUser.getUserId() < 0) {
            return AUTHENTICATION_FAILED;
        } else {
            return cachedWebTrackUser.isEmployee() ? USER_EMPLOYEE : USER_CUSTOMER;
        }
    }
    
    /**
     * Returns a static field of the connector, one instance for the whole process, so after
     * signOut replaces it this returns the new, empty store.
     */
    public java.net.CookieManager GetCookieManager()
    {
    	return WebTrackHttpConnector.msCookieManager;
    }

    /**
     * Clears WebView cookies and swaps the connector's static cookie store for a new empty one, so
     * no session cookie is kept; of the ObjectCache lists, only notepad types are invalidated.
     */
    public void signOut() {
        CookieManager.getInstance().removeAllCookie();
        WebTrackHttpConnector.msCookieManager = new java.net.CookieManager();    	
        cachedWebTrackUser = null;
        objectCache.invalidateNotepadTypes();
    }

    /**
     * @return true if the user is signed in  */
    public boolean isSignedIn() {
        //Verify authentication
        String url = getServicesUrl()+"/Android/SignIn.aspx";
        // Asks the server with a plain GET and no parameters; the reply replaces the cached user,
        // so a session that expired on the server reads as signed out afterwards.
        WebTrackHttpConnector con = new WebTrackHttpConnector(url, shouldIgnoreSslErrors());
        String results;
        // Any IOException, from the request or from parsing, returns false and leaves the cached
        // user unchanged, so cachedIsSignedIn may still return true afterwards.
        try {
            results = con.get(null);
            initializeAuthenticationValuesFromXml(results);
        } catch (IOException e) {
            //ignore
            return false;
        }

        return cachedIsSignedIn();
    }

    /**
     * Parses the reply with a default DOM builder and builds a new WebTrackUser from the document;
     * xml must not be null, and it is converted to bytes with the platform default charset.
     */
    private void initializeAuthenticationValuesFromXml(String xml) throws IOException {
        Document doc;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try {
            DocumentBuilder builder = factory.newDocumentBuilder();

            ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes());
            doc = builder.parse(bais);
            bais.close();

            // The field is assigned only after parsing succeeds, so a malformed reply leaves the
            // previous user in place.
            cachedWebTrackUser = new WebTrackUser(doc);
        } catch (ParserConfigurationException e) {
            // Parser configuration errors and SAX errors are rethrown as IOException carrying only
            // the message, so callers deal with a single exception type.
            throw new IOException(e.getMessage());
        } catch (SAXException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Uses only the last parsed reply and makes no request; a null user, or a user id of zero or
     * below, counts as signed out.
     */
    public boolean cachedIsSignedIn() {
        return (cachedWebTrackUser != null) && cachedWebTrackUser.getUserId() > 0;
    }

    public boolean isEmployee() {
        // Returns false when no user is cached.
        return (cachedWebTrackUser != null) && cachedWebTrackUser.isEmployee();
    }

    /**
     * @return current customer, or null if there is no cached user */
    public Customer getCurrentCustomer() {
        return cachedWebTrackUser == null ? null : cachedWebTrackUser.getCustomer();
    }

    /**
     * @return current user's login name  */
    public String getCurrentLoginName() {
        // Returns an empty string rather than null when no user is cached.
        return cachedWebTrackUser == null ? "" : cachedWebTrackUser.getLoginName();
    }

    public WebTrackUser getCurrentUser() {
        return cachedWebTrackUser;
    }

    /**
     * This getter and the lookup getters below forward straight to the ObjectCache and add no
     * logic of their own.
     */
    public List<Branch> getBranches() {
        return objectCache.getBranches();
    }

    public List<BisTrackUser> getBisTrackUsers() {
        return objectCache.getUsers();
    }

    public List<NotepadType> getNotepadTypes() {
        return objectCache.getNotepadTypes();
    }

    public List<Currency> getCurrencies() {
        return objectCache.getCurrencies();
    }

    public List<DevMilestone> getDevMilestones() {
        return objectCache.getDevMilestones();
    }

    public List<OpportunityStatus> getOpportunityStatuses() {
        return objectCache.getOpportunityStatuses();
    }

    public List<OpportunityProbability> getOpportunityProbabilities() {
        return objectCache.getOpportunityProbabilities();
    }

    public List<SupportProduct> getSupportProducts() {
        return objectCache.getSupportProducts();
    }

    public List<SupportItemType> getSupportItemTypes() {
        return objectCache.getSupportItemTypes();
    }

    public List<SupportItemPriority> getSupportItemPriorities() {
        return objectCache.getSupportItemPriorities();
    }

    public List<ItemProject> getItemProjects() {
        return objectCache.getItemProjects();
    }

    /**
     * @return list of customer contacts, or an empty list if the request fails
     */
    public List<CustomerContact> getCustomerContacts() {
        // Unlike getCustomers, the flag is written into the URL itself and the GET sends no
        // parameter list.
        String url = getServicesUrl()+"/Android/Contacts.aspx?getCustomerContacts=1";
        WebTrackHttpConnector con = new WebTrackHttpConnector(url, shouldIgnoreSslErrors());

        try {
            return CustomerContact.getCustomerContacts(con.get(null));
        } catch (IOException e) {
            Log.e("WT-DEBUG", "Failed to get customer contacts.", e);
            return new ArrayList<CustomerContact>();
        }
    }

    public CustomerSearchResults getCustomers(String nameFilter,
                                              int status, int page)
            throws IOException {
        // Searches customers by name filter, status code and page number with a GET to the sign-in
        // page; an IOException propagates, and the raw reply is passed to CustomerSearchResults.
        String url = getServicesUrl()+"/Android/SignIn.aspx";

        List<UrlParameter> parms = new ArrayList<UrlParameter>();
        parms.add(new UrlParameter("CustomerSearch", nameFilter));
        parms.add(new UrlParameter("CustomerStatus", Integer.toString(status)));
        parms.add(new UrlParameter("page", Integer.toString(page)));

        WebTrackHttpConnector con = new WebTrackHttpConnector(url, shouldIgnoreSslErrors());

        return new CustomerSearchResults(con.get(parms));
    }

    /**
     * Sets the user's current customer
     * @param customerId customer's id
     */
    public void setCustomer(int customerId) throws IOException {
        // The reply is parsed like a sign-in reply, so the cached user and getCurrentCustomer
        // reflect the customer the server now reports.
        String url = getServicesUrl()+"/Android/SignIn.aspx";

        List<UrlParameter> parms = new ArrayList<UrlParameter>();
        parms.add(new UrlParameter("SetCustomerId", Integer.toString(customerId)));

        WebTrackHttpConnector con = new WebTrackHttpConnector(url, shouldIgnoreSslErrors());

        String results = con.post(parms);

        initializeAuthenticationValuesFromXml(results);
    }
    
    /**
     * Every connector in this class is built with this value, so SSL errors are not ignored for
     * any request made here.
     */
    public boolean shouldIgnoreSslErrors() {
    	return false;
    }
}
