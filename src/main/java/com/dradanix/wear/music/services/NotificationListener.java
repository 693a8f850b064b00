/*
 * Notification listener whose lifecycle records, through PreferenceManager, whether notification
 * access is active. MusicController reads that flag and names this class when it requests media
 * sessions.
 */
package com.dradanix.wear.music.services;

import android.content.Intent;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.util.Log;

import com.dradanix.wear.music.controllers.PreferenceManager;

public class NotificationListener extends NotificationListenerService {
	@Override
	public IBinder onBind(Intent intent) {
		Log.w("NotificationListener", "onBind()");
	    return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.w("NotificationListener", "onCreate() ");
		// The flag is set here and cleared in onDestroy, so it tracks whether the system has this
		// listener running.
		PreferenceManager.getInstance(this).setNotiOn(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PreferenceManager.getInstance(this).setNotiOn(false);
		Log.w("NotificationListener", "onDestroy()");
	}

}
