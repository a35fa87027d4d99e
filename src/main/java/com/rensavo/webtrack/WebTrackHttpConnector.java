/*
 * Sends GET and POST requests with form-encoded parameters to one fixed URL and returns the
 * response body as text. Cookies persist across requests through a static CookieManager that every
 * instance shares and that is installed as the default CookieHandler. Each request opens a
 * connection, sets the charset header and connect timeout, attaches stored cookies before sending,
 * then copies the response's Set-Cookie headers into both the shared store and the WebView cookie
 * manager before reading the body. The constructor must run before any request, because it creates
 * the shared manager that sendCookies and saveCookies use.
 */
package com.rensavo.webtrack;

import android.text.TextUtils;
import android.util.Log;

import com.rensavo.webtrack.objects.UrlParameter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class WebTrackHttpConnector
{
    private static final String TAG = "WT-HTTP-DEBUG";
    /**
     * Applies to connecting only; no read timeout is set, so a slow response can still block.
     */
    private static final int TIMEOUT_IN_MS = 15000; // 15 seconds in milliseconds
    private static final boolean LogRequestsAndResponses = false;
	// Shared by all connectors and installed as the default cookie handler
	protected static CookieManager msCookieManager = null;
	
    private String url;
    private String charset="UTF-8";
    private boolean shouldIgnoreSslErrors = false;
    
    public WebTrackHttpConnector(String url, boolean shouldIgnoreSslState)
    {
        this.url = url;
        this.shouldIgnoreSslErrors = shouldIgnoreSslState;
        
    	// The first connector created lazily creates the shared manager; later ones reuse it and
    	// its cookies.
    	if (msCookieManager == null) {
    		msCookieManager = new CookieManager();
    	}
    	
    	// Installing it as default lets HttpURLConnection's built-in cookie handling use the same
    	// store as sendCookies and saveCookies.
    	if (CookieHandler.getDefault() != msCookieManager) {
    		CookieHandler.setDefault(msCookieManager);
    	}
    }

	/**
	 * Parameters are appended as this.url + "?" + the joined query only when the list is
	 * non-empty; otherwise the bare URL is requested.
	 */
	public String get(List<UrlParameter> parms) throws IOException
	{
		String connectionUrl = null;
		
		if((parms != null) && (!parms.isEmpty())) {
			connectionUrl = this.url + "?" + this.getQuery(parms);
		}
		else {
			connectionUrl = this.url;
		}
		
		URL url = new URL(connectionUrl);
        URLConnection connection;
        Log.d("SSLDEBUG", "connectionUrl=" + connectionUrl);

        Log.d("SSLDEBUG", "Protocol=http, OR not ignoring errors");
        connection = url.openConnection();
		
		connection.setRequestProperty("Accept-Charset", this.charset);
		connection.setConnectTimeout(TIMEOUT_IN_MS);
		
		this.sendCookies(connection);
		
		// getResponseCode sends the request, so cookies must be attached before it; the cast
		// assumes an http or https URL.
		int status = ((HttpURLConnection) connection).getResponseCode();
		Log.d(TAG, "GET status: " + Integer.toString(status));
		
		this.saveCookies(connection);
		
		return this.readResponse(connection);
	}
	
    /**
     * Writes the joined parameters as the form body; the response headers are read only
     * afterwards, in saveCookies.
     */
    public String post(List<UrlParameter> parms) throws IOException
    {
        URL url = new URL(this.url);
        URLConnection connection;
        OutputStream output = null;

        Log.d("SSLDEBUG", "Protocol=http, OR not ignoring errors");
        connection = url.openConnection();

		connection.setDoOutput(true);
        connection.setRequestProperty("Accept-Charset", this.charset);
        connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=" + this.charset);
        connection.setConnectTimeout(TIMEOUT_IN_MS);
        
        this.sendCookies(connection);

        try {
            output = connection.getOutputStream();
            output.write(this.getQuery(parms).getBytes(this.charset));
        } catch (UnknownHostException e) {
        	throw e;
        } finally {
            if (output != null) try {
            	output.close();
			} catch (IOException e) {
				// Ignore
			}
        }

        this.saveCookies(connection);

        return this.readResponse(connection);
    }
	
	/**
	 * Joins each parameter's encoded form with "&"; a null or empty list gives "".
	 */
	private String getQuery(List<UrlParameter> parms) {
		String result = "";
		
		if((parms != null) && (!parms.isEmpty())) {
			for (UrlParameter p : parms) {
				if (result.isEmpty()) {
					result = p.getUrlEncodedString();
				} else {
					result += "&" + p.getUrlEncodedString(this.charset);
				}
			}
		}

        return result;
    }

    /**
     * Reads line by line with the platform's default charset, appending "\n" after every line, so
     * a non-empty body always ends in a newline and "\r\n" endings become "\n".
     */
    private String readResponse(URLConnection connection) throws IOException
    {
        InputStream response = connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(response));
        String line;
        String content = "";

        while((line = reader.readLine()) != null) {
        	content += line + "\n";
        }

        reader.close();

        return content;
    }

    private void saveCookies(URLConnection connection)
    {
		Map<String, List<String>> headerFields = connection.getHeaderFields();
		List<String> cookiesHeader = headerFields.get("Set-Cookie");

		if(cookiesHeader != null)
		{
		    for (String cookie : cookiesHeader)
		    {
		        // HttpCookie.parse returns a list, but only its first cookie is kept; it is stored
		        // with a null URI, so it is not tied to any host in the store.
		        msCookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
		    }                      
		}
		
		// Hand the cookies to the WebView cookie store as well
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
		// Each cookie is registered for the root URL, meaning scheme and host without the request
		// path.
		if(cookiesHeader != null)
			for (String setCookieValue : cookiesHeader)
				cookieManager.setCookie(this.getRootUrl(), setCookieValue);
		return;
    }

    /**
     * Joins every stored cookie's string form with ";" into one Cookie header; with an empty store
     * no header is set, and an exception from setRequestProperty is swallowed.
     */
    private void sendCookies(URLConnection connection)
    {
    	
    	String connectionCookieValue = null;
    	
    	// Send Cookies from CookieManager
    	if (msCookieManager.getCookieStore().getCookies().size() > 0) {
    		String separator = ";";
    		connectionCookieValue = TextUtils.join(separator, msCookieManager.getCookieStore().getCookies());
    	}
    	
    	if(connectionCookieValue != null && connectionCookieValue != "") {
    	    try {
    	    	connection.setRequestProperty("Cookie", connectionCookieValue);
    	    }
    	    catch(Exception e){
    	        
    	    }         
    	}    	
    }
    
    public String getRootUrl()
    {
    	// Check for '/' after the protocol, then chop off any subsequent path
    	int end = this.url.length();
    	
    	// Don't bother looking within the protocol name (i.e. https://
    	for (int i = 8; i < this.url.length(); i++) {
    		if (this.url.charAt(i) == '/') {
    			end = i;
    			break;
    		}
    	}
    	
    	return this.url.substring(0, end);
    }
}
