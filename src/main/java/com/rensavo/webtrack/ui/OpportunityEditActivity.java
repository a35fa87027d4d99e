/*
 * Shows one opportunity, read from an XML document, in an edit form and posts the edited values
 * back to the services Opportunities page as form parameters. doSecondaryInitializations copies
 * the session's currency, probability and status lists. initializeFields fills the form and binds
 * each spinner to an array built from one of those lists, in the same order. saveData then uses
 * each spinner's selected position as an index into that same list, so each list and its spinner
 * must stay aligned. saveData also reads the two date-time listeners, which only initializeFields
 * creates, so it relies on initializeFields having run first.
 */
package com.rensavo.webtrack.ui;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.rensavo.webtrack.WebTrackHttpConnector;
import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.Currency;
import com.rensavo.webtrack.objects.Opportunity;
import com.rensavo.webtrack.objects.OpportunityProbability;
import com.rensavo.webtrack.objects.OpportunityStatus;
import com.rensavo.webtrack.objects.UrlParameter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

public class OpportunityEditActivity extends PortalItemEditActivity<Opportunity> {

    /**
     * Private copies of the session lists (the ArrayList constructor copies), so the entry
     * initializeFields may insert at index 0 changes only this activity's list.
     */
    private List<Currency> currencies;
    private List<OpportunityProbability> probabilities;
    private List<OpportunityStatus> statuses;

    /**
     * Created in initializeFields and null before it; each one seeds its date and time buttons
     * from the stored value, and saveData reads its calendar back.
     */
    private DateTimeSetListener estimatedCloseDateTimeListener;
    private DateTimeSetListener actualCloseDateTimeListener;

    @Override
    protected void doSecondaryInitializations()
    {
        // Copying here keeps every later insert or reorder local to this screen and out of the
        // session.
        currencies = new ArrayList<Currency>(getSession().getCurrencies());
        probabilities = new ArrayList<OpportunityProbability>(getSession().getOpportunityProbabilities());
        statuses = new ArrayList<OpportunityStatus>(getSession().getOpportunityStatuses());
    }

    @Override
    protected Opportunity getItemType(Document document)
    {
        // Only the first Opportunity element in the response is read; any later ones are ignored.
        return new Opportunity(document.getElementsByTagName("Opportunity").item(0));
    }

    @Override
    protected int getContentLayout()
    {
        return R.layout.opportunity_edit_layout;
    }

    @Override
    protected boolean validateData()
    {
        EditText subject = (EditText)findViewById(R.id.Subject);

        // The subject is the only required field; the dialog is shown and false is returned before
        // any other check runs.
        if (editTextIsEmpty(subject))
        {
            showErrorDialog("Required Field", "Please enter a subject.");
            return false;
        }

        EditText totalRevenueEdit =(EditText)findViewById(R.id.TotalRevenue);

        // Revenue is optional, but when filled in it must parse as a float: "1234.5" passes, while
        // "1234,5" throws and shows the dialog. The parsed value is discarded, because saveData
        // posts the text as typed.
        if (!editTextIsEmpty(totalRevenueEdit))
        {
            try {
                Float.parseFloat(totalRevenueEdit.getText().toString());
            }
            catch (Exception e)
            {
                showErrorDialog("Invalid Number", "Please enter a valid amount for the total revenue.");
                return false;
            }
        }

        return true;
    }

    @Override
    protected void saveData() throws IOException
    {
        List<UrlParameter> parameters = new ArrayList<UrlParameter>();

        // The updateOpportunity flag and the opportunity's ID are sent ahead of the edited fields.
        parameters.add(new UrlParameter("updateOpportunity", 1));
        parameters.add(new UrlParameter("OpportunityId", getItem().getOpportunityId()));

        EditText subject = (EditText)findViewById(R.id.Subject);
        parameters.add(new UrlParameter("Subject", subject.getText().toString()));

        Spinner probabilitySpinner = (Spinner)findViewById(R.id.ProbabilitySpinner);
        // The position maps straight onto probabilities because the spinner's adapter was built
        // from this list in this order, including any entry initializeFields inserted at index 0.
        OpportunityProbability selectedProbability = probabilities.get(probabilitySpinner.getSelectedItemPosition());
        parameters.add(new UrlParameter("Probability", selectedProbability.getProbability()));

        Spinner statusSpinner = (Spinner)findViewById(R.id.StatusSpinner);
        OpportunityStatus selectedStatus = statuses.get(statusSpinner.getSelectedItemPosition());
        parameters.add(new UrlParameter("OpportunityStatusId", selectedStatus.getOpportunityStatusId()));

        Spinner currencySpinner = (Spinner)findViewById(R.id.CurrencySpinner);
        Currency selectedCurrency = currencies.get(currencySpinner.getSelectedItemPosition());
        parameters.add(new UrlParameter("CurrencyId", selectedCurrency.getCurrencyId()));

        Calendar estimatedCloseDateCalendar = estimatedCloseDateTimeListener.getCalendar();

        // An unset close date is left out of the post rather than sent empty.
        if (estimatedCloseDateCalendar != null)
        {
            parameters.add(new UrlParameter("EstimatedCloseDate", estimatedCloseDateCalendar));
        }

        Calendar actualCloseDateCalendar = actualCloseDateTimeListener.getCalendar();

        if (actualCloseDateCalendar != null)
        {
            parameters.add(new UrlParameter("ActualCloseDate", actualCloseDateCalendar));
        }

        EditText description = (EditText)findViewById(R.id.DescriptionText);
        parameters.add(new UrlParameter("Description", description.getText().toString()));

        EditText notes = (EditText)findViewById(R.id.NotesText);
        parameters.add(new UrlParameter("Notes", notes.getText().toString()));

        EditText totalRevenue = (EditText)findViewById(R.id.TotalRevenue);
        // An empty revenue box sends no TotalRevenue parameter; otherwise the text that
        // validateData already checked is posted.
        if (!editTextIsEmpty(totalRevenue))
        {
            parameters.add(new UrlParameter("TotalRevenue", totalRevenue.getText().toString()));
        }

        String url = getSession().getServicesUrl() + "/Android/Opportunities.aspx";
        // Any IOException from the post is passed to saveData's caller, and the response text is
        // not used here.
        WebTrackHttpConnector connector = new WebTrackHttpConnector( url, getSession().shouldIgnoreSslErrors());
        connector.post(parameters);
    }

    @Override
    protected void initializeFields()
    {
        EditText subjectEdit = (EditText)findViewById(R.id.Subject);
        subjectEdit.setText(getItem().getSubject());

        Spinner probabilitiesSpinner = (Spinner)findViewById(R.id.ProbabilitySpinner);

        // -1 marks that the item's probability matched no entry in the session list.
        int probabilityIndexToUse = -1;

        for (int index = 0; index < probabilities.size(); index++)
        {
            if (probabilities.get(index).getProbability() == getItem().getProbability())
            {
                probabilityIndexToUse = index;
                break;
            }
        }

        // An unlisted probability is added at the front and selected, so the form shows it and
        // saving sends it back unchanged. For example, item 35 with a list of 0, 25 and 50 gives
        // an entry named "35" at index 0, and the others shift to 1 to 3.
        if (probabilityIndexToUse < 0)
        {
            probabilities.add(0, new OpportunityProbability());
            probabilities.get(0).setName(Integer.toString(getItem().getProbability()));
            probabilities.get(0).setProbability(getItem().getProbability());
            probabilityIndexToUse = 0;
        }

        OpportunityProbability[] probabilityTypes = new OpportunityProbability[probabilities.size()];
        // toArray fills the pre-sized array in list order, which keeps the adapter aligned with
        // the list that saveData indexes.
        probabilityTypes = probabilities.toArray(probabilityTypes);

        OpportunityProbabilityAdapter adapter =
                new OpportunityProbabilityAdapter(this, android.R.layout.simple_spinner_item, probabilityTypes);

        probabilitiesSpinner.setAdapter(adapter);

        probabilitiesSpinner.setSelection(probabilityIndexToUse);

        Spinner statusSpinner = (Spinner)findViewById(R.id.StatusSpinner);
        OpportunityStatus[] statusTypes = new OpportunityStatus[statuses.size()];
        statusTypes = statuses.toArray(statusTypes);

        OpportunityStatusAdapter statusAdapter =
                new OpportunityStatusAdapter(this, android.R.layout.simple_spinner_item, statusTypes);

        statusSpinner.setAdapter(statusAdapter);

        // With no matching status ID, setSelection is never called and the spinner stays on its
        // default position. Unlike probability, nothing is inserted here.
        for (int index = 0; index < statusTypes.length; index++)
        {
            if (statusTypes[index].getOpportunityStatusId() == getItem().getOpportunityStatusId())
            {
                statusSpinner.setSelection(index);
                break;
            }
        }

        Spinner currencySpinner = (Spinner)findViewById(R.id.CurrencySpinner);

        Currency[] currencyTypes = new Currency[currencies.size()];
        currencyTypes = currencies.toArray(currencyTypes);

        CurrencyAdapter currencyAdapter = new CurrencyAdapter(this, android.R.layout.simple_spinner_item, currencyTypes);

        currencySpinner.setAdapter(currencyAdapter);

        // Currency follows the same rule as status: it matches on ID and makes no selection when
        // nothing matches.
        for (int index = 0; index < currencyTypes.length; index++)
        {
            if (currencyTypes[index].getCurrencyId() == getItem().getCurrencyId())
            {
                currencySpinner.setSelection(index);
                break;
            }
        }

        Button estimatedCloseDateButton = (Button)findViewById(R.id.EstimatedCloseDateButton);
        Button estimatedCloseTimeButton = (Button)findViewById(R.id.EstimatedCloseTimeButton);
        // The listener starts from the stored estimated close date, and saveData later reads the
        // possibly edited calendar from it.
        estimatedCloseDateTimeListener = new DateTimeSetListener(this, estimatedCloseDateButton, estimatedCloseTimeButton, getItem().getEstimatedCloseDate());

        Button actualCloseDateButton = (Button)findViewById(R.id.ActualCloseDateButton);
        Button actualCloseTimeButton = (Button)findViewById(R.id.ActualCloseTimeButton);
        // The actual close date gets its own listener, so the two dates are set and posted
        // separately.
        actualCloseDateTimeListener = new DateTimeSetListener(this, actualCloseDateButton, actualCloseTimeButton, getItem().getActualCloseDate());

        EditText totalRevenue = (EditText)findViewById(R.id.TotalRevenue);
        // Two fixed decimals and a point in any locale, as Float.parseFloat reads it, so 1234.5 shows
        // as "1234.50" and 0 as "0.00".
        DecimalFormat revenueFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        totalRevenue.setText(revenueFormat.format(getItem().getTotalRevenue()));

        EditText description = (EditText)findViewById(R.id.DescriptionText);
        // Description and notes are copied as they are, and saveData posts both even when empty.
        description.setText(getItem().getDescription());

        EditText notes = (EditText)findViewById(R.id.NotesText);
        notes.setText(getItem().getNotes());
    }

    @Override
    protected String getItemQueryUrlFragment()
    {
        return "Opportunities.aspx?getOpportunity=1";
    }

}
