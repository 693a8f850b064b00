/*
 * Test helpers that stand in for the phone side under Robolectric. installPlayer registers a media
 * controller whose session is a proxy that records every method called on it, and makes the player
 * package launchable. send delivers a MessageEvent to WearService the way Play Services would,
 * then runs the main looper so the service's queued work finishes. Tests install the player first,
 * then send paths and inspect the returned command list.
 */
package com.dradanix.wear.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Looper;

import com.dradanix.wear.music.services.WearService;
import com.google.android.gms.wearable.MessageEvent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part: Play Services delivering the watch's messages, and an active music player with a
 * launcher activity, whose session records and prints each command that reaches it.
 */
public class TestHost {
	public static final String PACKAGE = "com.example.player";

	public static List<String> installPlayer() {
		final List<String> commands = new ArrayList<String>();
		Context context = RuntimeEnvironment.getApplication();
		// Every ISessionController call the controller makes lands in invoke below, so the method
		// name becomes the recorded command.
		ISessionController session = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(), new Class[] {ISessionController.class}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
				// Object methods such as equals and hashCode run on the handler itself, so they
				// are never recorded as commands.
				if (method.getDeclaringClass() == Object.class)
					return method.invoke(this, args);
				// Answering getPackageName lets the controller report PACKAGE without that call
				// counting as a command.
				if (method.getName().equals("getPackageName"))
					return PACKAGE;
				commands.add(method.getName());
				System.out.println("player session got: " + method.getName());
				// Every other call is recorded by name, so a play command adds "play" to the list.
				return null;
			}
		});
		MediaController controller = new MediaController(context, new MediaSession.Token(0, session));
		shadowOf(controller).setPackageName(PACKAGE);
		// Registering the controller with the shadow session manager makes it show up as an active
		// session.
		shadowOf((MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);
		ComponentName main = new ComponentName(PACKAGE, PACKAGE + ".Main");
		ShadowPackageManager packages = shadowOf(context.getPackageManager());
		// A MAIN/LAUNCHER filter on this activity lets a launch-intent lookup for PACKAGE find it;
		// WearServiceTest removes this filter to test a player that cannot be launched.
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
		return commands;
	}

	public static void send(WearService service, final String path) {
		service.onMessageReceived(new MessageEvent() {
			public int getRequestId() { return 1; }
			public String getPath() { return path; }
			public byte[] getData() { return null; }
			public String getSourceNodeId() { return "watch"; }
		});
		// Idling the main looper for one second runs work the service posted, including work
		// delayed by up to a second, before the caller checks the results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
