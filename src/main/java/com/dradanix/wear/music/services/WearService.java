/*
 * Receives messages from a paired watch and maps each message path to one MusicController command.
 * Data changes are only logged.
 */
package com.dradanix.wear.music.services;

import android.util.Log;

import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.dradanix.wear.music.controllers.MusicController;

public class WearService extends WearableListenerService {
	private final static String PLAY_MUSIC = "/music-play";
	private final static String STOP_MUSIC = "/music-stop";
	private final static String PREV_MUSIC = "/music-prev";
	private final static String NEXT_MUSIC = "/music-next";
	private final static String VOLUME_DOWN = "/volume-down";
	private final static String VOLUME_UP = "/volume-up";
	private final static String WIFI_TOGGEL = "/wifi-toggle";

	@Override
	public void onCreate() {
		super.onCreate();
		Log.w("WARN","Wear Service On");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		Log.w("WARN","Wear onMessageReceived");
		Log.w("WARN", "onMessageReceived() A message from watch was received:" + messageEvent.getRequestId() + "  " + messageEvent.getPath());
		// A new controller is built for each message. On Lollipop and later its constructor
		// already looks up the session and may launch an app, even when the path matches nothing.
		MusicController musicCtrl = new MusicController(this);
				// Paths must match exactly. An unrecognised path runs no command.
				if (messageEvent.getPath().equals(PLAY_MUSIC)) {
					musicCtrl.play();
				}else if (messageEvent.getPath().equals(STOP_MUSIC)) {
					musicCtrl.stop();
				}else if (messageEvent.getPath().equals(PREV_MUSIC)) {
					musicCtrl.previous();
				}else if (messageEvent.getPath().equals(NEXT_MUSIC)) {
					musicCtrl.next();
				}else if (messageEvent.getPath().equals(VOLUME_DOWN)) {
					musicCtrl.clickVolumeDown();
				}else if (messageEvent.getPath().equals(VOLUME_UP)) {
					musicCtrl.clickVolumnUp();
				}
	}

	@Override
	public void onDataChanged(DataEventBuffer dataEvents) {
		Log.w("WARN","onDataChanged");
	}
}
