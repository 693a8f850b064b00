/*
 * Walks through the whole watch-remote flow and prints what happens instead of asserting. It
 * installs a fake player, sets music volume to 5 and creates the notification listener. It then
 * sends each path from the comma-separated "paths" property to WearService and prints the activity
 * started and the volume. Finally it opens the theme shop, clicks each row's button and prints the
 * label before and after.
 */
package com.dradanix.wear.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanix.wear.music.activities.ThemeShopActivity;
import com.dradanix.wear.music.services.NotificationListener;
import com.dradanix.wear.music.services.WearService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start example, with Robolectric standing for Android:
 * mvn -q test -Dtest=WatchRemoteExample -Dpaths=/music-play,/volume-up
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRemoteExample {
	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		TestHost.installPlayer();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Creating the listener turns the notification flag on, as NotificationListenerTest
		// checks, so the service treats notification access as granted.
		Robolectric.buildService(NotificationListener.class).create();
		WearService service = Robolectric.setupService(WearService.class);
		for (String path : System.getProperty("paths", "/music-play").split(",")) {
			TestHost.send(service, path);
			// getNextStartedActivity removes the intent it returns, so each path sees only the
			// activity it started, or null if it started none.
			Intent started = shadowOf(app).getNextStartedActivity();
			System.out.println(path + " -> started: " + started + ", music volume: " + audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		}

		ThemeShopActivity shop = Robolectric.buildActivity(ThemeShopActivity.class).setup().get();
		ListView list = shop.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			Button button = (Button) row.findViewById(R.id.btn_purchase_or_apply);
			TextView title = (TextView) row.findViewById(R.id.title);
			System.out.print("theme " + title.getText() + " [" + button.getText() + "] clicked -> ");
			button.performClick();
			// The row is rebuilt because the click changes the bean and redraws the list, not the
			// view already held; with the stub billing the label stays unpaid.
			button = (Button) adapter.getView(i, null, list).findViewById(R.id.btn_purchase_or_apply);
			System.out.println("[" + button.getText() + "]");
		}
	}
}
