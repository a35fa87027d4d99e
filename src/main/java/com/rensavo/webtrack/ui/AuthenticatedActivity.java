/*
 * Base activity that confirms a signed-in session before any subclass work starts.
 * authenticateUser checks the session on a background thread and posts the result to a Handler.
 * Success calls the onAuthenticationComplete hook; otherwise LogOnActivity opens, and
 * onActivityResult either checks again or finishes when the login is cancelled. Subclasses can
 * override forceLogin to sign out first. The class also offers helpers: web views loaded with the
 * session's cookies, XML and document fetches over the session's connector, and document display
 * in an external viewer. Downloaded file names are recorded, and those files are deleted in
 * onDestroy.
 */
package com.rensavo.webtrack.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.rensavo.webtrack.Requests;
import com.rensavo.webtrack.WebTrackApplication;
import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.WebTrackSession;
import com.rensavo.webtrack.objects.DocumentRequestParameters;
import com.rensavo.webtrack.objects.WebTrackDocument;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class AuthenticatedActivity extends Activity
{
	/**
	 * Message codes for the Handlers in authenticateUser and displayWebTrackDocument.
	 */
	protected static final int MESSAGE_AUTHENTICATED = 100;
	protected static final int MESSAGE_NOT_AUTHENTICATED = 101;
	protected static final int MESSAGE_DOCUMENT_LOADED = 102;
	protected static final int MESSAGE_DOCUMENT_ERROR = 103;
	protected static final int MESSAGE_DOCUMENT_NO_VIEWER = 104;
	
	/**
	 * Request codes that the switch in onActivityResult handles. Request codes that subclasses
	 * pass in must differ from these, or this switch will also act on them.
	 */
	private static final int SHOW_LOGIN = 1;
	private static final int SHOW_CUSTOMER_SELECTION = 2;
	
	/**
	 * Filled from the document thread and read in onDestroy, so it is a thread-safe list. Each
	 * entry is deleted by name from app-private storage through deleteFile.
	 */
	private List<String> tempFilesToPurge = new CopyOnWriteArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// When forceLogin returns true, the sign-out makes the check below fail, so the login
		// screen always appears.
		if (forceLogin())
			getSession().signOut();
		
		authenticateUser();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// delete any temporary files now
		if (tempFilesToPurge != null)
		{
			// The copy-on-write list iterates over a snapshot. A failed delete is logged, and the
			// remaining files are still tried.
			for (String tempFileToPurge : tempFilesToPurge)
			{
				try
				{
					deleteFile(tempFileToPurge);
				}
				catch (Exception ex)
				{
					Log.e("WT-DEBUG", "Failed to delete temp file: " + tempFileToPurge, ex);
				}
			}
		}
	}

	protected boolean forceLogin()
	{
		return false;
	}

	protected WebTrackSession getSession()
	{
		// The session is kept on the application object, so every activity shares it.
		return ((WebTrackApplication) getApplication()).getSession();
	}
	
	protected WebView getInitializedWebView(int viewId)
	{
		WebView webView = (WebView) findViewById(viewId);
		if (getSession().shouldIgnoreSslErrors())
		{		
			webView.setWebViewClient(new WebViewClient()
			{
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
				{
					Log.i("SSLDEBUG", "Received SSL error in webview.");
					handler.cancel();
				}				
			});
		}
		else
		{
			// Only this branch copies the session's cookies into the WebView, so pages load as the
			// signed-in user.
			webView.setWebViewClient(new WebViewClient());
			
			// Add any session cookies into the cookie manger
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Third-party cookie control exists only from Lollipop onwards.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				cookieManager.setAcceptThirdPartyCookies(webView, true);
			
			CookieStore cookieStore = getSession().GetCookieManager().getCookieStore();
			
			URI rootUri = null;
			try
			{
				rootUri = new URI(getSession().getRootUrl());
			}
			catch (URISyntaxException e)
			{  } // this should never fail
			
			for (HttpCookie c : cookieStore.getCookies())
			{
				// Cookies without a domain are skipped, since the string below needs one.
				if (c.getDomain() == null || c.getDomain().isEmpty())
					continue;
				
				// The name and value come from toString, and domain and path are appended so the
				// WebView stores the cookie under the same scope, for example "ID=x; domain=host;
				// path=/".
				String cookieString = new StringBuilder(c.toString())
					.append("; domain=")
					.append(c.getDomain())
					.append("; path=")
					.append(c.getPath())
					.toString();
				
				cookieManager.setCookie(rootUri.toString(), cookieString);				
			}
		}
		
		return webView;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// SHOW_LOGIN closes the activity when the login was cancelled and otherwise runs the check
		// again. SHOW_CUSTOMER_SELECTION goes straight to the completion hook, whatever the result
		// code is.
		switch (requestCode)
		{
			case SHOW_LOGIN:
				if (resultCode == RESULT_CANCELED)
					finish();
				else
					authenticateUser();
					
				break;
				
			case SHOW_CUSTOMER_SELECTION:
				onAuthenticationComplete();
				break;
		}
	}

	protected void onAuthenticationComplete()
	{ }

	protected void authenticateUser()
	{
		// The spinner cannot be cancelled, which keeps the user waiting until the background check
		// reports back.
		final ProgressDialog authenticationSpinner = new ProgressDialog(this);
		authenticationSpinner.setIndeterminate(true);
		authenticationSpinner.setCancelable(false);
		authenticationSpinner.show();
		
		// The Handler is tied to the thread that creates it, so the results are handled on the UI
		// thread, where activities can be started.
		final Handler authenticationHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == MESSAGE_AUTHENTICATED)
				{
					onAuthenticationComplete();
				}
				else if (msg.what == MESSAGE_NOT_AUTHENTICATED)
				{
					Intent i = new Intent(AuthenticatedActivity.this, LogOnActivity.class);
					startActivityForResult(i, SHOW_LOGIN);
				}
			}
		};
		
		Thread loginThread = new Thread()
		{	
			@Override
			public void run()
			{
				// do authentication
				boolean authenticated = getSession().isSignedIn();
				// An employee with no customer chosen counts as signed out. For example, a
				// customer id of 0 sends them to the login screen.
				if (authenticated && getSession().isEmployee() && (getSession().getCurrentCustomer().getCustomerId() <= 0))
					authenticated = false;
				
				// dismiss the spinner
				authenticationSpinner.dismiss();
				
				// return the message
				if (authenticated)
					authenticationHandler.sendMessage(Message.obtain(authenticationHandler, MESSAGE_AUTHENTICATED));
				else
					authenticationHandler.sendMessage(Message.obtain(authenticationHandler, MESSAGE_NOT_AUTHENTICATED));
			}
		};
		
		loginThread.start();
	}
	
	protected void selectCustomer()
	{
		// Non-employees cannot switch customer. They are signed out, and the check then sends them
		// to the login screen.
		if (!getSession().isEmployee())
		{
			Log.e("WT-DEBUG", "Cannot change customer for non-employee logon");
			getSession().signOut();
			authenticateUser();
			return;
		}
		
		Intent i = new Intent(this, CustomerSearchActivity.class);
		startActivityForResult(i, SHOW_CUSTOMER_SELECTION);
	}
	
	/**
	 * Sends a GET with no parameters and parses the whole response as XML. A connection or parse
	 * failure is logged and gives null, so callers must check for null.
	 */
	protected Document getXmlHttpDocument(String url)
	{
		WebTrackHttpConnector connector = new WebTrackHttpConnector(url, getSession().shouldIgnoreSslErrors());
		try
		{
			String xmlDocument = connector.get(null);
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			
			ByteArrayInputStream bais = new ByteArrayInputStream(xmlDocument.getBytes());
			Document doc = db.parse(bais);
			bais.close();
			return doc;
		}
		catch (ParserConfigurationException e)
		{
			Log.e("WT-DEBUG", "Failed to read from service.", e);			
		}
		catch (SAXException e)
		{
			Log.e("WT-DEBUG", "Failed to read from service.", e);
		}
		catch (IOException e)
		{
			Log.e("WT-DEBUG", "Failed to read from service.", e);
		}
		
		return null;
	}
	
	/**
	 * An IOException gives an empty WebTrackDocument instead of null.
	 */
	protected WebTrackDocument getWebTrackDocument(DocumentRequestParameters parameters)
	{
		String documentServiceUrl = getSession().getServicesUrl() + "/Android/GetDocument.aspx";
		WebTrackHttpConnector connector = new WebTrackHttpConnector(documentServiceUrl, getSession().shouldIgnoreSslErrors());
		try
		{
			String resultString = connector.get(parameters.getParameters());
			return new WebTrackDocument(resultString);
		}
		catch (IOException e)
		{
			Log.e("WT-DEBUG", "Failed to get document", e);			
		}
		
		return new WebTrackDocument();
	}
	
	protected void displayWebTrackDocument(final DocumentRequestParameters parameters)
	{
		final ProgressDialog spinner = new ProgressDialog(this);
		spinner.setIndeterminate(true);
		spinner.setMessage("Loading Document");
		spinner.setCancelable(false);
		spinner.show();
		
		// The worker thread fills this intent before it sends MESSAGE_DOCUMENT_LOADED, so it is
		// complete by the time the handler starts the viewer.
		final Intent documentIntent = new Intent();
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == MESSAGE_DOCUMENT_LOADED)
				{
					// onActivityResult here does not handle the viewer's request code.
					startActivityForResult(documentIntent, Requests.DISPLAY_EXTERNAL_DOCUMENT);
				}
				else if (msg.what == MESSAGE_DOCUMENT_ERROR)
				{
					showErrorDialog("Error", "Unable to load document.");
				}
				else if (msg.what == MESSAGE_DOCUMENT_NO_VIEWER)
				{
					String contentType = msg.getData().getString("content-type");
					showErrorDialog("Unsupported Document", "No viewer is installed to show a document of type " + contentType);
				}
			}
		};
		
		Thread documentThread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					WebTrackDocument document = getWebTrackDocument(parameters);				
					if ((document == null) || document.isError())
					{
						handler.sendMessage(Message.obtain(handler, MESSAGE_DOCUMENT_ERROR));
						return;
					}
					
					// add filename to the temp delete list
					tempFilesToPurge.add(document.getFilename());
					
					if (document.initializeDisplayIntent(AuthenticatedActivity.this, documentIntent, document.getFilename()))
					{
						// notify handler that document has been loaded
						handler.sendMessage(Message.obtain(handler, MESSAGE_DOCUMENT_LOADED));
					}
					else
					{
						// show error - unable to launch viewer
						Message m = Message.obtain(handler, MESSAGE_DOCUMENT_NO_VIEWER);
						Bundle b = new Bundle();
						b.putString("content-type", document.getContentType());
						m.setData(b);
						handler.sendMessage(m);						
					}
				}
				catch (IOException ex)
				{
					Log.e("WT-DEBUG", "Failed to display document", ex);
					handler.sendMessage(Message.obtain(handler, MESSAGE_DOCUMENT_ERROR));
				}
				finally
				{
					// Runs on every path, including the early return, so the spinner never stays
					// open.
					spinner.dismiss();
				}
			}
		};
		
		documentThread.start();
	}
	
	protected void showDocumentPopup(String title, String[] documentNames, final DocumentRequestParameters[] parameters)
	{
		// A single document opens at once without a chooser. Otherwise documentNames and
		// parameters are paired by index.
		if (parameters.length == 1)
		{
			displayWebTrackDocument(parameters[0]);
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setItems(documentNames, new DialogInterface.OnClickListener()
			{			
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					displayWebTrackDocument(parameters[which]);			
				}
			});
			builder.show();
		}
	}

	protected boolean editTextIsEmpty(EditText editText)
	{
		// The text is trimmed, so a field holding only whitespace counts as empty.
		return (editText.getText().toString().trim().length() == 0);
	}

	protected boolean editTextIsEmpty(int viewId)
	{
		return editTextIsEmpty((EditText) findViewById(viewId));
	}

	protected void showErrorDialog(String title, String message)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// The listener does nothing; pressing the button just closes the dialog.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});		
		
		alertDialog.show();
	}	
}
