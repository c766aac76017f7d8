/*
 * Lists every sign as a row built in memory from three parallel resource arrays. On a tap, it
 * hands a new SignFragment for that position to the hosting MainActivity.
 */
package com.privovik.horoscope;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class SignsMenuFragment extends ListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.list, null);
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String[] columnNames = {"_id","sign", "period", "pic"};
		
		// Cursor adapters need an _id column. Here it counts rows from 0, matching the list
		// position.
		MatrixCursor cursor = new MatrixCursor( columnNames );
		
		String[] signs_array = this.getResources().getStringArray(R.array.signs);
		String[] signs_periods = this.getResources().getStringArray(R.array.signs_periods);
		String[] signs_pics = this.getResources().getStringArray(R.array.signs_img);
		
		String[] row = new String[4];
		int id = 0;
		for( int i = 0; i < signs_array.length; i++ )
		{
		    row[0] = String.valueOf(id++);
		    row[1] = signs_array[i];
		    row[2] = signs_periods[i];
		    row[3] = signs_pics[i];
 
		    cursor.addRow(row);
		}
		
		// SignsMenuItemAdapter binds the row views itself by column index, so the columns after
		// _id must stay in the order sign, period, pic.
		SignsMenuItemAdapter adapter = new SignsMenuItemAdapter(getActivity(),R.layout.signs_row,cursor, columnNames, new int[] {R.id.tvSign, R.id.tvSignPeriod, R.id.ivPic});
		
		setListAdapter(adapter);
	}
	
	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		// The tapped position becomes the SignFragment's index; for example, the third row opens
		// position 2 and requests feed id 3.
		SignFragment newContent = new SignFragment(position);
		if (newContent != null)
			switchFragment(newContent);
	}
	
	// hands the fragment to the hosting MainActivity
	private void switchFragment(SignFragment fragment) {
		// Does nothing when the fragment is detached or hosted by another activity.
		if ( (getActivity() != null) && (getActivity() instanceof MainActivity) ) {
			MainActivity ma = (MainActivity) getActivity();
			ma.switchContent(fragment);
		} 
	}
}
