/*
 * Shows a dialog for choosing a sort column and direction, and returns them in its launch Intent.
 * initializeSortData fills the Intent and onCreate sets both spinners from it. The sort button
 * writes the spinner positions back before finishing with RESULT_OK, and the static getters read
 * them out.
 */
package com.rensavo.webtrack.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.rensavo.webtrack.android.R;

public class PortalSortDialogActivity extends Activity {

	public static void initializeSortData(Intent intent, String[] sortTypes, int selectedSortType, int sortDirection) {
		intent.putExtra("SortTypes", sortTypes);
		// An out-of-range column becomes 0 and any direction other than 1 becomes 0, so only 0 or
		// 1 reaches the direction spinner; e.g. -1 or 2 is stored as 0.
		if (selectedSortType >= 0 && selectedSortType < sortTypes.length) {
			intent.putExtra("SelectedSortType", selectedSortType);
		} else {
			intent.putExtra("SelectedSortType", 0);
		}

		if (sortDirection == 1) {
			intent.putExtra("SortDirection", 1);
		} else {
			intent.putExtra("SortDirection", 0);
		}
	}
	
	public static int getSelectedSortType(Intent intent) {
		Bundle extras = intent.getExtras();
		
		return extras.getInt("SelectedSortType");
	}
	
	public static int getSelectedSortDirection(Intent intent) {
		Bundle extras = intent.getExtras();
		
		return extras.getInt("SortDirection");
	}
	
	/**
	 * Overrides the default search mechanism.
	 * 
	 * @see android.app.Activity#onSearchRequested()
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.portal_sort_layout);

        Bundle extras = getIntent().getExtras();
        
        int sortDirection = extras.getInt("SortDirection");
        String[] sortTypes = extras.getStringArray("SortTypes");
        int selectedSortType = extras.getInt("SelectedSortType");
        
		final Spinner sortTypeSpinner = (Spinner)findViewById(R.id.SortBySpinner);
        ArrayAdapter<String> sortTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sortTypes);
        sortTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortTypeSpinner.setAdapter(sortTypeAdapter);
        sortTypeSpinner.setSelection(selectedSortType);
        
        final Spinner sortDirectionSpinner = (Spinner)findViewById(R.id.SortDirectionSpinner);
        // Direction positions come from this resource array, so its entries at 0 and 1 must match
        // the direction values that initializeSortData stores.
        ArrayAdapter<CharSequence> sortDirectionAdapter = ArrayAdapter.createFromResource(this, R.array.sort_directions_array, android.R.layout.simple_spinner_item);
        sortDirectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortDirectionSpinner.setAdapter(sortDirectionAdapter);
        sortDirectionSpinner.setSelection(sortDirection);

        Button sortButton = (Button)findViewById(R.id.SortButton);
        sortButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Spinner positions overwrite the caller's extras in the launch Intent, so the
				// result holds a column index into SortTypes and a direction position.
				getIntent().putExtra("SelectedSortType", sortTypeSpinner.getSelectedItemPosition());
				getIntent().putExtra("SortDirection", sortDirectionSpinner.getSelectedItemPosition());
				
				setResult(Activity.RESULT_OK, getIntent());
				
				finish();
			}
		});
    }
}
