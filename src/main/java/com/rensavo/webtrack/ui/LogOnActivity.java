package com.rensavo.webtrack.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.rensavo.webtrack.Requests;
import com.rensavo.webtrack.WebTrackApplication;
import com.rensavo.webtrack.WebTrackSession;
import com.rensavo.webtrack.android.R;

import java.io.IOException;

/**
 * Asks for the server URL (kept as the "wsurl" preference), user name and password, and signs in.
 * Extends AppActivity, not AuthenticatedActivity, so it does not check the sign-in itself. Back
 * leaves RESULT_CANCELED, which closes the calling screen.
 */
public class LogOnActivity extends AppActivity
{
	/**
	 * Handler message code for a failed request; the other messages are signIn's return codes.
	 */
	private static final int MESSAGE_ERROR = -1;

	private WebTrackSession getSession()
	{
		return ((WebTrackApplication) getApplication()).getSession();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logon_layout);

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final EditText urlText = (EditText) findViewById(R.id.ServerUrl);
		urlText.setText(prefs.getString("wsurl", ""));

		findViewById(R.id.SignInButton).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// A trailing "/" would give "//Android" in every request URL.
				String url = urlText.getText().toString().trim().replaceAll("/+$", "");
				final String userName = ((EditText) findViewById(R.id.LoginName)).getText().toString().trim();
				final String password = ((EditText) findViewById(R.id.Password)).getText().toString();
				if (url.length() == 0 || userName.length() == 0 || password.length() == 0)
				{
					showErrorDialog("Required Field", "Please enter the server URL, user name and password.");
					return;
				}
				// The session reads the services URL from this preference.
				prefs.edit().putString("wsurl", url).commit();

				final ProgressDialog spinner = new ProgressDialog(LogOnActivity.this);
				spinner.setIndeterminate(true);
				spinner.setCancelable(false);
				spinner.show();

				// Created on the UI thread, so the result is handled there.
				final Handler handler = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						// An employee must also pick a customer before the sign-in counts.
						if (msg.what == WebTrackSession.USER_EMPLOYEE
								&& (getSession().getCurrentCustomer() == null || getSession().getCurrentCustomer().getCustomerId() <= 0))
						{
							startActivityForResult(new Intent(LogOnActivity.this, CustomerSearchActivity.class), Requests.SEARCH_CUSTOMER);
						}
						else if (msg.what == WebTrackSession.USER_CUSTOMER || msg.what == WebTrackSession.USER_EMPLOYEE)
						{
							setResult(RESULT_OK);
							finish();
						}
						else if (msg.what == WebTrackSession.AUTHENTICATION_FAILED)
							showErrorDialog("Sign In Failed", "The user name or password is not correct.");
						else
							showErrorDialog("Sign In Failed", "Unable to reach the server.");
					}
				};

				Thread signInThread = new Thread()
				{
					@Override
					public void run()
					{
						int result = MESSAGE_ERROR;
						try
						{
							result = getSession().signIn(userName, password);
						}
						catch (IOException e)
						{
							Log.e("WT-DEBUG", "Failed to sign in.", e);
						}
						spinner.dismiss();
						handler.sendMessage(Message.obtain(handler, result));
					}
				};
				signInThread.start();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled customer search leaves this screen open.
		if (requestCode == Requests.SEARCH_CUSTOMER && resultCode == RESULT_OK)
		{
			setResult(RESULT_OK);
			finish();
		}
	}

	private void showErrorDialog(String title, String message)
	{
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}
}
