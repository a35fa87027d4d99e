package com.rensavo.webtrack.ui;

import android.os.Bundle;

import com.rensavo.webtrack.android.R;

/**
 * Extends AppActivity rather than AuthenticatedActivity, so the layout is set with no
 * authentication step.
 */
public class AboutActivity extends AppActivity 
{
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{																		// Handle saved instance state:
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_layout);								// Set the activity's layout.
	}
}
