/*
 * Drives WearService with message paths through TestHost and checks the effects. Transport paths
 * launch the player and reach its session, and volume paths move the music stream one step. With
 * no player, the notification flag decides which screen opens. Unknown paths reach nothing.
 */
package com.dradanix.wear.music.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.MediaStore;

import com.dradanix.wear.music.TestHost;
import com.dradanix.wear.music.controllers.MusicController;
import com.dradanix.wear.music.controllers.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WearServiceTest {
	/**
	 * JUnit makes a new test instance per method, so each test gets a freshly set-up service.
	 */
	private final WearService service = Robolectric.setupService(WearService.class);
	private final AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);

	private Intent started() {
		// Removes and returns the next started intent, or null when nothing was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void transportPathsLaunchThePlayerAndReachItsSession() {
		List<String> commands = TestHost.installPlayer();
		String[] paths = {"/music-play", "/music-stop", "/music-next", "/music-prev"};
		for (String path : paths) {
			TestHost.send(service, path);
			assertEquals(TestHost.PACKAGE, started().getPackage());
		}
		// No path is sent for pause here, so it is called on MusicController directly. The
		// expected list shows /music-prev arriving as "previous".
		new MusicController(service).pause();
		assertEquals(Arrays.asList("play", "stop", "next", "previous", "pause"), commands);
	}

	@Test
	public void aPlayerWithoutALauncherStillGetsTheCommand() {
		List<String> commands = TestHost.installPlayer();
		// With the launcher filter removed, the session still receives play, but no activity is
		// started.
		shadowOf(service.getPackageManager()).clearIntentFilterForActivity(new ComponentName(TestHost.PACKAGE, TestHost.PACKAGE + ".Main"));
		TestHost.send(service, "/music-play");
		assertEquals(Arrays.asList("play"), commands);
		assertNull(started());
	}

	@Test
	public void volumePathsMoveTheMusicStreamOneStep() {
		// Starting from 5, one up gives 6 and two downs give 4, so each path moves exactly one
		// step.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		TestHost.send(service, "/volume-up");
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		TestHost.send(service, "/volume-down");
		TestHost.send(service, "/volume-down");
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void withoutAPlayerTheFlagChoosesWhatOpens() {
		// No player is installed in this test. With the flag off, the notification-listener
		// settings screen opens; with it on, the generic music player intent opens instead.
		PreferenceManager.getInstance(service).setNotiOn(false);
		TestHost.send(service, "/music-play");
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", started().getAction());
		PreferenceManager.getInstance(service).setNotiOn(true);
		// Clearing before each send makes started() see only the intent from that send.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		TestHost.send(service, "/music-play");
		assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, started().getAction());
		// Once music is reported as already playing, the same path starts no activity at all.
		shadowOf(audio).setIsMusicActive(true);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		TestHost.send(service, "/music-play");
		assertNull(started());
	}

	@Test
	public void anUnmappedPathSendsThePlayerNothing() {
		List<String> commands = TestHost.installPlayer();
		TestHost.send(service, "/wifi-toggle");
		// Arrays.asList() is empty, and list equality compares contents, so any recorded command
		// fails this check.
		assertEquals(Arrays.asList(), commands);
	}
}
