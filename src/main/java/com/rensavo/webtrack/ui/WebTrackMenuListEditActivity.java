/*
 * Lets the user reorder the main menu by dragging rows, then returns the result to
 * WebTrackMenuListActivity. It gets the current and server-order lists from the launching intent.
 * It wraps the current list in an ArrayAdapter for a TouchListView, and the drop listener moves
 * rows through that adapter, which changes the same list. OK puts that list back into the intent
 * with RESULT_OK. Cancel returns RESULT_CANCELED, and Reset refills the list in place from the
 * server order after the user confirms.
 */
package com.rensavo.webtrack.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavo.webtrack.android.R;
import com.rensavo.webtrack.objects.NavigationLink;

import java.util.ArrayList;

public class WebTrackMenuListEditActivity extends Activity 
{
	private class NavigationLinkAdapter extends ArrayAdapter<NavigationLink>
    {
		/**
		 * The adapter is always built on this activity and the edit row layout, and it wraps the
		 * given list directly, so remove and insert change items.
		 */
		public NavigationLinkAdapter(Context context, int textViewResourceId, ArrayList<NavigationLink> objects)
    	{
    		super(WebTrackMenuListEditActivity.this, R.layout.main_menu_edit_item_layout, objects);
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent)
    	{
    		// convertView is reused when the list offers one, and the row is inflated only when it
    		// is null.
    		if (convertView == null)
    		{
    			convertView = getLayoutInflater().inflate(R.layout.main_menu_edit_item_layout, parent, false);
    		}

    		NavigationLink navLink = items.get(position);
    		((TextView) convertView.findViewById(R.id.MenuItemName)).setText(navLink.getTitle());
    		((ImageView) convertView.findViewById(R.id.MenuItemIcon)).setImageResource(navLink.getIconResourceId());
    		return convertView;
    	}
    }
	
	private NavigationLinkAdapter adapter;
	private ArrayList<NavigationLink> items;
	private TouchListView.DropListener onDrop = new TouchListView.DropListener()
	{
		@Override
		public void drop(int from, int to)
		{
			// Removing and then inserting at the target index moves one row: from 0 to 2 on [a, b,
			// c] gives [b, c] and then [b, c, a].
			NavigationLink item = adapter.getItem(from);
			adapter.remove(item);
			adapter.insert(item, to);
		}
	};
	private ArrayList<NavigationLink> originalItems;

	@Override 
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main_menu_list_edit_layout);
		
		// Both lists are read from the launching intent's extras, so this screen expects the
		// caller to always supply both keys.
		items	= getIntent().getExtras().getParcelableArrayList("com.progressivesolutions.webtrack.MenuList");
		originalItems	= getIntent().getExtras().getParcelableArrayList("com.progressivesolutions.webtrack.OriginalMenulist");
		adapter	= new NavigationLinkAdapter(this, R.layout.main_menu_edit_item_layout, items);
 		
        TouchListView list = (TouchListView) findViewById(R.id.EditMenuList);
        list.setAdapter(adapter);
        list.setDropListener(onDrop);
		
		Button okBtn		= (Button)findViewById(R.id.EditMenuOkButton);
		okBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The reordered list goes back under the same key the caller reads in
				// onActivityResult.
				getIntent().putParcelableArrayListExtra("com.progressivesolutions.webtrack.MenuList", items);
				
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
		
		Button cancelBtn	= (Button)findViewById(R.id.EditMenuCancelButton);
		cancelBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				setResult(RESULT_CANCELED, getIntent());
				finish();
			}
		});
		
		Button resetBtn		= (Button)findViewById(R.id.EditMenuResetButton);
		resetBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
		        new AlertDialog.Builder(WebTrackMenuListEditActivity.this)
		        .setMessage("Are you sure you want to reset the menu to the default order?")
		        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
						// The list is cleared and refilled in place rather than replaced, so the
						// adapter still wraps the same object and notifyDataSetChanged shows the
						// default order.
						items.clear();
						for (int i = 0; i < originalItems.size(); i++)
				        {	
							items.add(originalItems.get(i));
				        }
						adapter.notifyDataSetChanged();
		            }
		        })
		        .setNegativeButton("No", null)
		        .show();
				
			}
		});
	}
}
