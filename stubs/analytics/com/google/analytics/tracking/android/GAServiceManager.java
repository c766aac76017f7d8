// Stand-in for Google Analytics v2's GAServiceManager: the hits were logged already, so dispatch only says so.
package com.google.analytics.tracking.android;

import android.util.Log;

public class GAServiceManager {

	private static final GAServiceManager instance = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void dispatch() {
		Log.d(Tracker.TAG, "dispatch");
	}
}
