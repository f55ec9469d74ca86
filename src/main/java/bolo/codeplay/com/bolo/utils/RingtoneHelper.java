/*
 * MediaPlayer subclass that plays the device's default ringtone through one lazily created shared
 * instance from create(). play resets the player, loads the default ringtone URI, prepares it
 * synchronously and starts it; if loading or preparing throws IOException, the stack trace is
 * printed and nothing plays.
 */
package bolo.codeplay.com.bolo.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.IOException;

public class RingtoneHelper extends MediaPlayer {

	
	private static RingtoneHelper instance;

	public static RingtoneHelper create(){
		
		if(instance==null){
			instance = new RingtoneHelper();
		}
		
		return instance;
	}
	
   	
	public static Ringtone getDefaultRingtone(Context context) {
	    return RingtoneManager.getRingtone(context,    RingtoneManager.getActualDefaultRingtoneUri(context.getApplicationContext(),
	        RingtoneManager.TYPE_RINGTONE));
	  }

	private static Uri getDefaultRingtoneUri(Context context) {
		Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context.getApplicationContext(),
		        RingtoneManager.TYPE_RINGTONE);
		
		Ringtone newRingtone =RingtoneManager.getRingtone(context, ringtoneUri);
		
		return ringtoneUri;
	}
		  
   	
	public void play(Context context) {
		try {
			// reset returns the player to the idle state, which setDataSource requires when the
			// player was used before.
			reset();
			setDataSource(context,getDefaultRingtoneUri(context));
			prepare();

		} catch (IOException e) {
			
			e.printStackTrace();
			return;
		} 
		
		start();  
		
	}

}
