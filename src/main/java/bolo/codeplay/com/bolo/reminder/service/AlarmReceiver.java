package bolo.codeplay.com.bolo.reminder.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import bolo.codeplay.com.bolo.reminder.ShowReminderActivity;

public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context, Intent intent)
	{

		/** This is the call triggered by the Alarm Manager when the alarm is activated in "Alarm Manager"
		 * This will trigger the start of the service when the app is not running already which will inturn generate the Notifications*/

		//Play the alarm tone and show the reminder screen
		AlarmToneHelper.with(context).paly();
		// The same intent object is reused: the activity starts first, and only then is the intent
		// retargeted to AlarmService, so both receive the original extras.
		intent.setClass(context,ShowReminderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		ComponentName comp = new ComponentName(context.getPackageName(), AlarmService.class.getName());
		// setComponent replaces the class set above, so the order of these two calls matters.
		WakefulBroadcastReceiver.startWakefulService(context, intent.setComponent(comp));
		setResultCode(Activity.RESULT_OK);
	}
}
