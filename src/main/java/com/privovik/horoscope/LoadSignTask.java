/*
 * Runs one feed download for a SignFragment off the main thread and then writes the result into
 * that fragment's views. onPreExecute shows the progress indicator and resets the fragment's
 * todayHoroscope, and doInBackground replaces it with the parser's result. onPostExecute hides the
 * indicator and either fills the four WebViews or shows the no-network image and a toast.
 */
package com.privovik.horoscope;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

public class LoadSignTask extends AsyncTask<String, String, Boolean> {
	
	private String mUrl;
	private SignFragment mFragment;
	public LoadSignTask(String url, SignFragment mFrag){
		this.mUrl = url;
		this.mFragment = mFrag;
	}
	@Override
	protected void onPreExecute() {
		mFragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
		mFragment.todayHoroscope = new SignElement(); 
	}
	@Override
	protected Boolean doInBackground(String... params) {
		boolean result;
		try{
			HoroscopeParser parser = new HoroscopeParser(mUrl);
			
			mFragment.todayHoroscope = parser.ParseSign();
			// True only when the parser did not set its error flag. A malformed URL thrown from
			// the parser's constructor also ends here as false.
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
		mFragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
		if(result == true){
			mFragment.ivNoNetwork.setVisibility(View.GONE);
			// Each field is wrapped as justified HTML, so a love text of abc becomes a paragraph
			// holding abc inside html and body tags.
			String LoveText = "<html><body><p align=\"justify\">" + mFragment.todayHoroscope.getLove() + "</p> </body></html>";
        	mFragment.wvLove.loadData(LoveText, "text/html; charset=UTF-8", null);

        	String MoneyText = "<html><body><p align=\"justify\">" + mFragment.todayHoroscope.getMoney() + "</p> </body></html>";
        	mFragment.wvMoney.loadData(MoneyText, "text/html; charset=UTF-8", null);

        	String HealthText = "<html><body><p align=\"justify\">" + mFragment.todayHoroscope.getHealth() + "</p> </body></html>";
        	mFragment.wvHealth.loadData(HealthText, "text/html; charset=UTF-8", null);

        	String WorkText = "<html><body><p align=\"justify\">" + mFragment.todayHoroscope.getWork() + "</p> </body></html>";
        	mFragment.wvWork.loadData(WorkText, "text/html; charset=UTF-8", null);
		}
		else{
			mFragment.ivNoNetwork.setVisibility(View.VISIBLE);
			Toast.makeText(mFragment.getSherlockActivity(), mFragment.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		}
	}

}
