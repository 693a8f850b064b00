/*
 * Sends play, pause, stop, skip and volume commands to whichever media app is active, choosing a
 * path by API level. From Lollipop on it looks up the first active media session through
 * MediaSessionManager, keeps a MediaController for it in mController and calls that controller's
 * transport controls. Earlier versions send a key-down and key-up media key pair to the audio
 * service through reflection. A session lookup needs notification access for NotificationListener,
 * so when the lookup fails the code either opens the notification access settings or starts the
 * music player. Volume changes always go through AudioManager on the music stream.
 */
package com.dradanix.wear.music.controllers;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;

import com.dradanix.wear.music.services.NotificationListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("NewApi") 
public class MusicController {
	/**
	 * Bound to the looper of the thread that creates this object; the delayed command posted by
	 * getMediaController runs on that thread.
	 */
	private Handler handler = new Handler();
	private Context context;
	private AudioManager audio;
	
	@SuppressLint("NewApi") 
	public MusicController(Context context){
		this.context = context;
		// Looks up the session at construction with a no-op command, so later calls can use
		// mController at once. This also starts the session's app, or one of the fallback
		// activities, as soon as the object is built.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			getMediaController(new Runnable() {				
				@Override
				public void run() {					
				}
			});
		}
	}
	
	/**
	 * Stays null until a session lookup succeeds, and each command method starts a lookup only
	 * while it is null. Once set it is not replaced, so it keeps pointing at the first session
	 * found.
	 */
	private MediaController mController;
	
	/**
	 * Takes the first active session, launches its app if it has a launcher and, one second later,
	 * runs the command. If lookup fails, run never executes and the command is dropped.
	 */
	private void getMediaController(Runnable run){
		try{
        	Log.w("WARN","Get Default Music Player");
    		MediaSessionManager m = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
            // Without notification access for this component the call throws SecurityException.
            // With no active session the list is empty and get(0) throws
            // IndexOutOfBoundsException. Both cases end in the catch below.
            List<MediaController> controllers = m.getActiveSessions(new ComponentName(context, NotificationListener.class));
            Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(controllers.get(0).getPackageName());
			if(LaunchIntent != null)
				context.startActivity(LaunchIntent);
            mController  = new MediaController(context, controllers.get(0).getSessionToken());
            // The command waits one second after the launch above before it reaches the
            // controller.
            handler.postDelayed(run, 1000);
        }catch(Exception e){
        	// NotificationListener sets this flag while it is alive. When the flag is false, the
        	// user is sent to the screen where notification access is granted.
        	if(!PreferenceManager.getInstance(context).isNotiOn()){
    			Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
    		}else{
    			AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); 
    			// The default music player is opened only when nothing is playing. If music is
    			// already active nothing else happens, and the requested command is lost either
    			// way.
    			if(!manager.isMusicActive()){
	                Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                context.startActivity(intent);
    			}
    		}
        }
	}
	
	public boolean isPlaying(){
		AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); 
		return manager.isMusicActive();
	}
	
	/**
	 * Always uses the reflective key path, whatever the API level, and never the session
	 * controller.
	 */
	public void putKeyCommand(int type){
		putCommand(type);
	}
	
	public void play(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
			if(null == mController){
				getMediaController(new Runnable() {		
					@Override
					public void run() {							
						mController.getTransportControls().play(); 
						
					}
				});	
			}else{
				mController.getTransportControls().play();
			}
		}else{
			// Before Lollipop, play and pause both send the same toggle key, so either call flips
			// the current state instead of setting it.
			putCommand(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		}
	}
	
	public void pause(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
			if(null == mController){
				getMediaController(new Runnable() {		
					@Override
					public void run() {							
						mController.getTransportControls().pause();
					}
				});	
			}else{
				mController.getTransportControls().pause();
			}
		}else{
			putCommand(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		}
	}
	
	public void stop(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
			if(null == mController){
				getMediaController(new Runnable() {		
					@Override
					public void run() {							
						mController.getTransportControls().stop(); 
						
					}
				});	
			}else{
				mController.getTransportControls().stop();
			}
		}else{
			putCommand(KeyEvent.KEYCODE_MEDIA_STOP);
		}
	}
	
	public void next(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
			if(null == mController){
				getMediaController(new Runnable() {		
					@Override
					public void run() {							
						mController.getTransportControls().skipToNext(); 
						
					}
				});	
			}else{
				mController.getTransportControls().skipToNext();
			}
		}else{
			putCommand(KeyEvent.KEYCODE_MEDIA_NEXT);
		}
	}
	
	public void previous(){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
			if(null == mController){
				getMediaController(new Runnable() {		
					@Override
					public void run() {							
						mController.getTransportControls().skipToPrevious(); 
						
					}
				});	
			}else{
				mController.getTransportControls().skipToPrevious();
			}
		}else{
			putCommand(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		}
	}
	
	public void clickVolumeDown() {
		// FLAG_SHOW_UI makes the system volume panel appear, and each call moves the music stream
		// by one step.
		audio = (AudioManager)context.getSystemService(context.AUDIO_SERVICE);
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
	
	public void clickVolumnUp() {						
		audio = (AudioManager)context.getSystemService(context.AUDIO_SERVICE);
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}
	
	/**
	 * Depends on the hidden ServiceManager and IAudioService classes. Any of the reflective
	 * failures caught below is printed, and the key is not sent.
	 */
	private void putCommand(int event){
		try {
		    // Look up the hidden audio service through reflection...
		    Class[] paramTypes = new Class[1];
		    paramTypes[0] = String.class;
		    Method getServiceMethod = Class.forName("android.os.ServiceManager").getDeclaredMethod("checkService", paramTypes);
		    Object[] params = new Object[1];
		    params[0] = "audio";
		    IBinder iBinder = (IBinder) getServiceMethod.invoke(null, params);
		    paramTypes[0] = IBinder.class;
		    Method asInterfaceMethod = Class.forName("android.media.IAudioService$Stub").getDeclaredMethod("asInterface", paramTypes);

		    params = new Object[1];
		    params[0] = iBinder;
		    Object audioService = asInterfaceMethod.invoke(null, params);
		    
		    // First key down event...
		    params = null;
		    paramTypes = null;
		    
		    // The receiver gets a complete key press only as this down event followed by the
		    // matching up event below.
		    KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, event);
		    params = new Object[1];
		    params[0] = key;
		    paramTypes = new Class[1];
		    paramTypes[0] = KeyEvent.class;
		    Method ownerMethod = Class.forName("android.media.IAudioService").getDeclaredMethod("dispatchMediaKeyEvent", paramTypes);
		    ownerMethod.invoke(audioService, params);
		    
		    // Second now key up event...
		    params = null;
		    paramTypes = null;
		    
		    KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, event);
		    params = new Object[1];
		    params[0] = keyUp;
		    paramTypes = new Class[1];
		    paramTypes[0] = KeyEvent.class;
		    Method ownerMethod2 = Class.forName("android.media.IAudioService").getDeclaredMethod("dispatchMediaKeyEvent", paramTypes);
		    ownerMethod2.invoke(audioService, params);
		    
		} catch (IllegalArgumentException e) {
		    e.printStackTrace();
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		} catch (NoSuchMethodException e) {
		    e.printStackTrace();
		} catch (ClassNotFoundException e) {
		    e.printStackTrace();
		}
	}
}
