/*
 * Checks that NotificationListener turns the shared flag on when the system creates it and off
 * when it is destroyed.
 */
package com.dradanix.wear.music.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradanix.wear.music.controllers.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {
	@Test
	public void theFlagIsOnWhileTheSystemKeepsTheListener() {
		ServiceController<NotificationListener> listener = Robolectric.buildService(NotificationListener.class).create();
		assertTrue(PreferenceManager.getInstance(listener.get()).isNotiOn());
		listener.destroy();
		// get() still returns the destroyed service. getInstance ignores its context once the
		// instance exists, so this reads the same preferences as the first assertion.
		assertFalse(PreferenceManager.getInstance(listener.get()).isNotiOn());
	}
}
