/*
 * Lists opportunities through the portal header page Opportunities.aspx, with one sort option
 * (creation date, ascending) and no search fields. A chosen row opens OpportunityDetailsActivity.
 * After authentication, a user with the EditOpportunities right gets an add button that starts
 * OpportunityAddActivity for a result. When that request returns, the header web view reloads so
 * that new entries appear.
 */
package com.rensavo.webtrack.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.rensavo.webtrack.Requests;
import com.rensavo.webtrack.SearchParameterMapping;
import com.rensavo.webtrack.SortParameterMapping;
import com.rensavo.webtrack.android.R;

public class OpportunityHeadersActivity extends PortalHeadersActivity {

    @Override
    protected SortParameterMapping getSortParameterMapping() {
        // Creation date is the single sort key, both as the default and in ascending order.
        return new SortParameterMapping(new String[]{"DateTimeCreated"}, new String[]{"Date Created"}, "DateTimeCreated", SortParameterMapping.SORT_ASC);
    }

    @Override
    protected SearchParameterMapping getSearchParameterMapping() {
        // Empty arrays: the search parameter mapping for this list holds no fields.
        return new SearchParameterMapping(new String[]{}, new String[]{}, new int[]{});
    }

    @Override
    protected Class<?> getDetailsActivityClass() {
        return OpportunityDetailsActivity.class;
    }

    @Override
    protected void onAuthenticationComplete()
    {
        super.onAuthenticationComplete();

        ImageButton addButton = (ImageButton)findViewById(R.id.AddButton);

        // The button is only made visible and wired up here; without the right it keeps whatever
        // state the layout gives it.
        if (getSession().getCurrentUser().hasRight("EditOpportunities"))
        {
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    Intent addOpportunityActivity = new Intent(OpportunityHeadersActivity.this, OpportunityAddActivity.class);
                    startActivityForResult(addOpportunityActivity, Requests.ADD_OPPORTUNITY);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The reload runs for any result code of the add request, including a cancelled one.
        if (requestCode == Requests.ADD_OPPORTUNITY)
        {
            WebView w = (WebView)findViewById(R.id.PortalHeadersWebView);

            w.reload();
        }
    }

    @Override
    protected String getPortalPage() {
        return "Opportunities.aspx";
    }

}
