/*
 * Shows the horoscope for one sign, chosen by its list position. When online, onCreateView sets
 * the action bar from resource arrays indexed by that position, stores the position in shared
 * preferences, and starts a LoadSignTask that later fills this fragment's WebViews. When offline
 * it shows a no-network layout instead. The position survives recreation through the saved
 * instance state, and screen views and sign choices are sent to Google Analytics.
 */
package com.privovik.horoscope;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class SignFragment extends SherlockFragment {
	
	private TaskCallbacks mCallbacks;
	
	/**
	 * Zero-based index into the signs resource arrays. The value -1 means not yet known; the
	 * no-argument constructor leaves it that way until onCreateView restores it from saved state.
	 */
	int mPos = -1;
	WebView wvLove;
	WebView wvMoney;
	WebView wvHealth;
	WebView wvWork;
	ImageView ivNoNetwork;
	
	SharedPreferences prefs;
	String signKey = "com.privovik.horoscope.signkey";
	/**
	 * Written by LoadSignTask, first as an empty element before the load and then with the
	 * parser's result.
	 */
	SignElement todayHoroscope;
	private LoadSignTask mTask;
	 // Google Analytics
    GoogleAnalytics mGaInstance;
    Tracker mGaTracker;
	
	public SignFragment(){
		super();
	}
	public SignFragment(int pos){
		super();
		mPos = pos;
	}
   
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the hosting activity does not implement TaskCallbacks.
        mCallbacks = (TaskCallbacks) activity;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSherlockActivity().getSharedPreferences("com.privovik.horoscope", Context.MODE_PRIVATE);
		this.setHasOptionsMenu(true);
		mGaInstance = GoogleAnalytics.getInstance(getSherlockActivity());
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
	}
	
	@Override
    public void onStart() {
        super.onStart();
        // Send Screen Tracking
        mGaTracker.sendView("/Horoscopes");
        // Dispatch Tracker
        GAServiceManager.getInstance().dispatch();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		View v;
		
		// Only a fragment without a position takes it from the saved state, so one built with a
		// position keeps it.
		if ((mPos == -1) && (savedInstanceState != null)){
			mPos = savedInstanceState.getInt("mPos");
			Log.v("SignFragment", "RestoredInstance");
		}
		
		if (this.isOnline()){
			String[] signs_array = getResources().getStringArray(R.array.signs);
			String[] signs_periods = getResources().getStringArray(R.array.signs_periods);
			// All three arrays are read with the same index, so they must share the length and
			// order of the signs list.
			String[] signs_pics = getResources().getStringArray(R.array.signs_img);
			v = inflater.inflate(R.layout.sign_detail_layout, container, false);
			
			// Event Tracker
			mGaTracker.sendEvent("UI", "Sign_Viewed", "Sign is: " + signs_array[mPos], null);
			// Dispatch Tracker
			GAServiceManager.getInstance().dispatch();
				
			getSherlockActivity().getSupportActionBar().setTitle(signs_array[mPos]);
			getSherlockActivity().getSupportActionBar().setSubtitle(signs_periods[mPos]);
			// No default type is passed to getIdentifier, so each image entry must include its
			// resource type. An unknown name yields 0.
			getSherlockActivity().getSupportActionBar().setIcon(getSherlockActivity().getResources().getIdentifier(signs_pics[mPos], null, getSherlockActivity().getPackageName()));
			
			wvLove = (WebView) v.findViewById(R.id.wVLoveContainer);
	        wvMoney = (WebView) v.findViewById(R.id.wVMoneyContainer);
	        wvHealth = (WebView) v.findViewById(R.id.wVHealthContainer);
	        wvWork = (WebView) v.findViewById(R.id.wVWorkContainer); 
	        
	        ivNoNetwork = (ImageView) v.findViewById(R.id.ivNoNetwork);
	        
	        // The feed id is one-based, so position 0 requests id=1.
	        String url = "http://ws.horoscope-feed.example/androshop.ws/horoscope.cfc?method=getAllHoroscopes&id="+String.valueOf(mPos+1);
	                
	        // commit writes synchronously, so the last viewed position is stored before the task
	        // starts.
	        prefs.edit().putInt(signKey, mPos).commit();
	        mTask = new LoadSignTask(url,this);
	        mTask.execute();
		}
		else{
			v = inflater.inflate(R.layout.no_network_lyt, container, false);
			Toast.makeText(getSherlockActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		}
		
		return v;
	}
	
    @Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mPos", mPos);
		Log.v("SignFragment", "SaveInstance");
	}
	
    /**
     * A callback interface that all activities containing this fragment must
     * implement. It notifies the activity before and after the horoscope
     * is loaded in the background.
     */
    static interface TaskCallbacks {
        void onPreExecute();

        void onPostExecute(Boolean result);
    }
    
	/**
	 * True only when an active network exists and reports itself connected. It says nothing about
	 * whether the feed host answers.
	 */
	private boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
	}
	
	/**
	 * Performs the same load as LoadSignTask but leaves all UI work to the activity. It forwards
	 * the before and after events through mCallbacks, which is null after onDetach.
	 */
	private class loadHoroscope extends AsyncTask<String, String, Boolean> {
		
		private String mUrl;
		private SignFragment mFragment;
		public loadHoroscope(String url, SignFragment mFrag){
			this.mUrl = url;
			this.mFragment = mFrag;
		}
		@Override
		protected void onPreExecute() {
			if (mCallbacks != null)
                mCallbacks.onPreExecute(); 
		}
		@Override
		protected Boolean doInBackground(String... params) {
			boolean result;
			try{
				HoroscopeParser parser = new HoroscopeParser(mUrl);
				
				mFragment.todayHoroscope = parser.ParseSign();
				if(mFragment.todayHoroscope.getError()!=true)
					result = true;
				else
					result = false;
			}
			catch(Exception e){
				e.printStackTrace();
				result = false;
			}
			
			return result;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			if (mCallbacks != null)
                mCallbacks.onPostExecute(result); 
		}
	}

}
