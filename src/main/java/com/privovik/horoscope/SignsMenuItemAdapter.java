/*
 * Binds each sign row itself, reading the cursor's columns by position: 1 for the name, 2 for the
 * period and 3 for the image resource name.
 */
package com.privovik.horoscope;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SignsMenuItemAdapter extends SimpleCursorAdapter {
	
	public SignsMenuItemAdapter(Context context, int layout, Cursor c, String[] from, int[] to){
		super(context, layout, c, from, to);
	}
	
	@Override
    public void bindView(View view, Context context, Cursor cursor){
		
		TextView tvSign = (TextView)view.findViewById(R.id.tvSign);
		TextView tvSignPeriod = (TextView)view.findViewById(R.id.tvSignPeriod);
		ImageView ivPic = (ImageView)view.findViewById(R.id.ivPic);
		
		tvSign.setText(cursor.getString(1));
		tvSignPeriod.setText(cursor.getString(2));
		try{
			// An empty image name leaves the picture unchanged. A null name throws
			// NullPointerException, which is caught with the same result.
			if(!cursor.getString(3).equalsIgnoreCase(""))
				ivPic.setImageResource(context.getResources().getIdentifier(cursor.getString(3), null, context.getPackageName()));
		}
		catch(NullPointerException e){
				
		}
		
	}

}
