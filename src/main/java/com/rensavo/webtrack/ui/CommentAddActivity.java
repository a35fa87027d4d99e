/*
 * Collects a comment with contact name, telephone, email addresses and comment text, and posts it
 * to the ServiceItems page for the item whose id arrives in the HeaderID extra. Once
 * authentication completes, the id is read and the current user's name and email prefill the form.
 * The save button validates the required fields, then runs saveComment on a background thread
 * while a progress dialog blocks the screen. A Handler then closes the dialog and either finishes
 * with RESULT_OK or shows an error toast.
 */
package com.rensavo.webtrack.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.SimpleRequestResponse;
import com.rensavo.webtrack.objects.UrlParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CommentAddActivity extends AuthenticatedActivity 
{
	/**
	 * Item id taken from the HeaderID extra and sent as oid. It is set in onAuthenticationComplete
	 * and holds 0 until then.
	 */
	private int headerId;
	
	/**
	 * Codes posted by the save thread to the save Handler.
	 */
	protected final static int MESSAGE_SAVE_COMPLETED = 2;
	protected final static int MESSAGE_SAVE_ERROR = 3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.comment_add_layout);
		
		Button saveButton = (Button)this.findViewById(R.id.SaveButton);
		saveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// validateData shows its own error dialog, so a failed check just returns without
				// starting a save.
				if (!validateData())
				{
					return;
				}
				
				final ProgressDialog progressDialog = new ProgressDialog(CommentAddActivity.this);
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
				
				final Handler saveHandler = new Handler()
				{
					public void handleMessage(Message msg)
					{
						// The dialog is dismissed before the outcome is checked, so it closes on
						// both success and error.
						progressDialog.dismiss();
						
						if (msg.what == MESSAGE_SAVE_COMPLETED)
						{
							// Hands back the launching intent with RESULT_OK, then closes the
							// screen.
							setResult(RESULT_OK, getIntent());
							CommentAddActivity.this.finish();
						}
						else if (msg.what == MESSAGE_SAVE_ERROR)
						{
							Toast.makeText(CommentAddActivity.this, "Error saving comment.", Toast.LENGTH_SHORT).show();
						}
					}
				};
				
				Thread thread = new Thread()
				{
					public void run()
					{
						try
						{
							// Network failures and unsuccessful server responses both arrive as
							// IOException and are reported through MESSAGE_SAVE_ERROR.
							saveComment();
							saveHandler.sendMessage(Message.obtain(saveHandler, MESSAGE_SAVE_COMPLETED));
						}
						catch (IOException ex)
						{
							saveHandler.sendMessage(Message.obtain(saveHandler, MESSAGE_SAVE_ERROR));
						}
					}
				};
				thread.start();
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see com.rensavo.webtrack.ui.AuthenticatedActivity#onAuthenticationComplete()
	 */
	@Override
	protected void onAuthenticationComplete() 
	{
		this.headerId = this.getIntent().getExtras().getInt("HeaderID");

		String contactName = getSession().getCurrentUser().getContactName();
		String emailAddress = getSession().getCurrentUser().getEmailAddress();
		
		// Only non-null, non-empty values are copied into the fields; otherwise the fields keep
		// what the layout gave them.
		if (contactName != null && contactName.length() > 0)
		{
			EditText contactNameEditText = (EditText)findViewById(R.id.ContactName);
			contactNameEditText.setText(contactName);
		}
		
		if (emailAddress != null && emailAddress.length() > 0)
		{
			(
					(EditText)findViewById(R.id.EmailAddresses)
			).setText(emailAddress);
		}
	}
	
	/**
	 * Posts addComment=1, the item id and the four form values to ServiceItems.aspx. If
	 * SimpleRequestResponse reports the response as unsuccessful, the server's message is logged
	 * and rethrown as an IOException.
	 */
	private void saveComment() throws IOException
	{	
		List<UrlParameter> parameters = new ArrayList<UrlParameter>();
		parameters.add(new UrlParameter("addComment", 1));
		parameters.add(new UrlParameter("oid", this.headerId));
		
		EditText contactNameEditText = (EditText)findViewById(R.id.ContactName);
		parameters.add(new UrlParameter("contactName", contactNameEditText.getText().toString()));
		
		EditText telephoneEditText = (EditText)findViewById(R.id.Telephone);
		parameters.add(new UrlParameter("telephone", telephoneEditText.getText().toString()));
		
		EditText emailAddresses = (EditText)findViewById(R.id.EmailAddresses);
		parameters.add(new UrlParameter("emailAddresses", emailAddresses.getText().toString()));
		
		EditText commentEditText = (EditText)findViewById(R.id.Comment);
		parameters.add(new UrlParameter("comment", commentEditText.getText().toString()));
		
		String url = getSession().getServicesUrl() + "/Android/ServiceItems.aspx";
		WebTrackHttpConnector http = new WebTrackHttpConnector(url, getSession().shouldIgnoreSslErrors());
		String result = http.post(parameters);
		
		SimpleRequestResponse response = new SimpleRequestResponse(result);
		if (!response.isSuccess())
		{
			Log.e("WT-DEBUG", "Failed to add comment: " + response.getMessage());
			throw new IOException(response.getMessage());
		}
	}
	
	/**
	 * Checks contact name, email and comment in that order and stops at the first empty one.
	 * Telephone is not checked, so it may be left blank.
	 */
	private boolean validateData()
	{
		// validate the contact name
		EditText contactNameEditText = (EditText)findViewById(R.id.ContactName);
		if (editTextIsEmpty(contactNameEditText))
		{
			showErrorDialog("Required Field", "Please enter a contact name.");
			return false;
		}
		
		// validate the email address
		EditText emailAddressEditText = (EditText)findViewById(R.id.EmailAddresses);
		if (editTextIsEmpty(emailAddressEditText))
		{
			showErrorDialog("Required Field", "Please enter an email address.");
			return false;
		}
		
		// validate the comment
		EditText commentEditText = (EditText)findViewById(R.id.Comment);
		if (editTextIsEmpty(commentEditText))
		{
			showErrorDialog("Required Field", "Please enter your comment.");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns true if the text box is empty
	 */
	@Override
	protected boolean editTextIsEmpty(EditText et)
	{
		// Whitespace-only text counts as empty, because "   " trims to length 0.
		return et.getText().toString().trim().length() == 0;
	}
	
	@Override
	protected void showErrorDialog(String title, String message)
	{
		AlertDialog ad = new AlertDialog.Builder(this).create();
		ad.setTitle(title);
		ad.setMessage(message);
		// The OK button has no action of its own; pressing it only closes the dialog.
		ad.setButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				
			}
		});
		
		ad.show();
	}
}
