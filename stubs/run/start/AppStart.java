// Starts the app on its host here: MainActivity under Robolectric, with the feed stand-in (feed.FeedServer)
// running and the JVM's proxy settings pointing the app's feed URL at it. It prints the list of signs; with
// -Dsign=N (1 to 12) it then picks that sign and prints what the app shows of it.
package start;

import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.privovik.horoscope.MainActivity;
import com.privovik.horoscope.R;

import feed.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		FeedServer feed = new FeedServer(0, Paths.get("stubs/run/feed/signs.tsv"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(feed.getPort()));
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			ListView list = (ListView) activity.findViewById(android.R.id.list);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				System.out.println((i + 1) + ". " + ((TextView) row.findViewById(R.id.tvSign)).getText()
						+ " (" + ((TextView) row.findViewById(R.id.tvSignPeriod)).getText() + ")");
			}
			String sign = System.getProperty("sign");
			if (sign == null)
				return;
			int pos = Integer.parseInt(sign) - 1;
			list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
			shadowOf(Looper.getMainLooper()).idle();
			WebView work = (WebView) activity.findViewById(R.id.wVWorkContainer);
			// the feed loads on a background thread: wait up to ten seconds for its result
			for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null && shadowOf(work).getLastLoadData() == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println(activity.getSupportActionBar().getTitle() + " - " + activity.getSupportActionBar().getSubtitle());
			if (ShadowToast.getLatestToast() != null)
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			int[] ids = {R.id.wVLoveContainer, R.id.wVMoneyContainer, R.id.wVHealthContainer, R.id.wVWorkContainer};
			for (int id : ids) {
				WebView view = (WebView) activity.findViewById(id);
				if (view != null && shadowOf(view).getLastLoadData() != null)
					System.out.println(activity.getResources().getResourceEntryName(id) + ": " + shadowOf(view).getLastLoadData().data);
			}
		} finally {
			feed.stop();
		}
	}
}
