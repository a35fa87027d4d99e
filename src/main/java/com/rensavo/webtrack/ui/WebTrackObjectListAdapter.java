/*
 * Shows any array of objects in a spinner as text from each element's toString(). The closed view
 * uses the platform simple_spinner_item layout, and the drop-down rows use
 * simple_spinner_dropdown_item. Rows are looked up by position in the array the adapter was built
 * with, and a new row is inflated on each call.
 */
package com.rensavo.webtrack.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class WebTrackObjectListAdapter<T> extends ArrayAdapter<T>
{
	private Activity	activity;
	private T[]		items;
	
	public WebTrackObjectListAdapter(Activity parentActivity, T[] objects)
	{
	    super(parentActivity, android.R.layout.simple_spinner_item, objects);

	    activity	= parentActivity;
	    items		= objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		T			item;
		LayoutInflater	inflater;
		
		inflater	= activity.getLayoutInflater();
		convertView	= inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
		item		= items[position];
		
		((TextView)convertView.findViewById(android.R.id.text1)).setText(item.toString());
		
		return convertView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		T				item;
		LayoutInflater	inflater;
		
		inflater	= activity.getLayoutInflater();
		convertView	= inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
		item		= items[position];

		((TextView)convertView.findViewById(android.R.id.text1)).setText(item.toString());
		
		return convertView;
	}
}
