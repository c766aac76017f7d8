/*
 * Drives MainActivity under Robolectric against a local FeedServer, reached through the JVM's HTTP
 * proxy properties. Each test starts the activity and picks a list row. It then checks the action
 * bar, the stored preference, the web views, the no-network views, the toasts and the analytics
 * log. Every test gets its own server, which is stopped after the test.
 */
package com.privovik.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import feed.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private FeedServer feed;
	private ActivityController<MainActivity> controller;

	@Before
	public void startFeed() throws Exception {
		// Port 0 lets the system choose a free port, which getPort then reads back for the proxy
		// settings.
		feed = new FeedServer(0, Paths.get("stubs/run/feed/signs.tsv"));
		// With these properties, plain-HTTP requests made through Java's URL connections go to the
		// local server, whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(feed.getPort()));
		// the feed loads on the calling thread, so that idling the main looper sees its result
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopFeed() {
		feed.stop();
	}

	private MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs whatever is still queued on the paused main looper, such as committed fragment
		// transactions, before the activity is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private SignFragment pick(MainActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// No row view is passed; the position doubles as the id.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return (SignFragment) shown(activity);
	}

	private static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsTheTwelveSigns() {
		ListView list = (ListView) start().findViewById(android.R.id.list);
		assertEquals(12, list.getAdapter().getCount());
		View aries = list.getAdapter().getView(0, null, list);
		assertEquals("Aries", text(aries, R.id.tvSign));
		assertEquals("Mar 21 - Apr 19", text(aries, R.id.tvSignPeriod));
		View pisces = list.getAdapter().getView(11, null, list);
		assertEquals("Pisces", text(pisces, R.id.tvSign));
		assertEquals("Feb 19 - Mar 20", text(pisces, R.id.tvSignPeriod));
	}

	@Test
	public void pickingASignShowsItStoresItAndBackReturnsToTheList() {
		MainActivity activity = start();
		// Position 4 is Leo, counting Aries as 0.
		pick(activity, 4);
		assertEquals("Leo", activity.getSupportActionBar().getTitle());
		assertEquals("Jul 23 - Aug 22", activity.getSupportActionBar().getSubtitle());
		// The preference holds the list position, 4 here, and -1 shows that nothing was stored.
		assertEquals(4, activity.getSharedPreferences("com.privovik.horoscope", Context.MODE_PRIVATE)
				.getInt("com.privovik.horoscope.signkey", -1));

		// Back pops the transaction that switchContent put on the back stack, which brings back
		// the list.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(activity) instanceof SignsMenuFragment);
	}

	@Test
	public void freshStartReopensTheStoredSign() {
		Context context = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the key exists before onCreate checks it.
		context.getSharedPreferences("com.privovik.horoscope", Context.MODE_PRIVATE).edit()
				.putInt("com.privovik.horoscope.signkey", 2).commit();
		MainActivity activity = start();
		assertEquals(2, ((SignFragment) shown(activity)).mPos);
		assertEquals("Gemini", activity.getSupportActionBar().getTitle());
	}

	@Test
	public void turningTheScreenKeepsTheSign() {
		pick(start(), 7);
		// Recreation passes a saved-state bundle, so onCreate skips both the list and the
		// preference, and Scorpio comes back from the fragment manager.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity activity = controller.get();
		assertEquals(7, ((SignFragment) shown(activity)).mPos);
		assertEquals("Scorpio", activity.getSupportActionBar().getTitle());
	}

	@Test
	public void screenViewAndSignEventReachAnalytics() {
		pick(start(), 0);
		String logged = "";
		// The lines are joined so that a failing assertion prints everything logged under the stub
		// tracker's tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv2"))
			logged += item.msg + "\n";
		assertTrue(logged, logged.contains("view /Horoscopes"));
		// contains ignores the tracking id that the stub puts before the hit and the value it
		// appends after it.
		assertTrue(logged, logged.contains("event UI/Sign_Viewed/Sign is: Aries"));
	}

	@Test
	public void pickingASignShowsTodaysHoroscope() {
		MainActivity activity = start();
		SignFragment sign = pick(activity, 0);
		// The executor runs the load inline, so it has finished by the end of pick's idle, and
		// each web view already holds its loaded data.
		assertTrue(shadowOf(sign.wvLove).getLastLoadData().data.contains("A bold word wins a warm answer."));
		assertTrue(shadowOf(sign.wvMoney).getLastLoadData().data.contains("Hold back on a quick purchase."));
		assertTrue(shadowOf(sign.wvHealth).getLastLoadData().data.contains("Take the stairs today."));
		assertTrue(shadowOf(sign.wvWork).getLastLoadData().data.contains("A stalled task moves again."));
		assertEquals(View.GONE, sign.ivNoNetwork.getVisibility());
		View progress = activity.getWindow().getDecorView().findViewById(
				activity.getResources().getIdentifier("progress_circular", "id", "android"));
		assertTrue(progress.getVisibility() != View.VISIBLE);
	}

	@Test
	public void failingFeedShowsNoNetworkAndToast() {
		// Stopping the server first makes the connection fail while the device still reports a
		// network.
		feed.stop();
		SignFragment sign = pick(start(), 0);
		assertEquals(View.VISIBLE, sign.ivNoNetwork.getVisibility());
		assertNull(shadowOf(sign.wvLove).getLastLoadData());
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineShowsNoNetworkLayoutAndLoadsNothing() {
		MainActivity activity = start();
		// With no active network, the fragment shows its offline layout and never sets
		// todayHoroscope.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SignFragment sign = pick(activity, 0);
		assertEquals("No internet connection", ((TextView) ((ViewGroup) sign.getView()).getChildAt(0)).getText().toString());
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(sign.todayHoroscope);
	}
}
