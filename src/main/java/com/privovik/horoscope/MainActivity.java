/*
 * Shows the sign list in the window's content area, swaps in a SignFragment when a sign is chosen,
 * and turns the action-bar spinner on and off around SignFragment's load through its task
 * callbacks.
 */
package com.privovik.horoscope;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Window;

public class MainActivity extends SherlockFragmentActivity implements SignFragment.TaskCallbacks {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before any content is added, and it enables the spinner that the two
		// callbacks below toggle.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		// On recreation the fragment manager restores the shown fragments itself, so adding here
		// again would stack a second list.
		if (savedInstanceState == null){
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SignsMenuFragment()).commit();
			
			// reopen the sign that SignFragment stored last
			SharedPreferences prefs = getSharedPreferences("com.privovik.horoscope", Context.MODE_PRIVATE);
			if (prefs.contains("com.privovik.horoscope.signkey"))
				switchContent(new SignFragment(prefs.getInt("com.privovik.horoscope.signkey", 0)));
		}
	}
	
	// shows the picked sign in place of the list; Back returns to the list
	public void switchContent(SignFragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
	}
	
	@Override
	public void onPreExecute() {
		setSupportProgressBarIndeterminateVisibility(true);
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		setSupportProgressBarIndeterminateVisibility(false);
	}
}
