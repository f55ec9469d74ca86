/*
 * Receives the work intent that the alarm receiver starts, looks up the reminder by its "alarm_id"
 * extra, and posts a high-priority notification for it. onHandleIntent packs name, number and note
 * into one comma-joined string, and sendNotification splits it back into those three fields. When
 * no reminder is found, fixed placeholder values are shown instead.
 */
package bolo.codeplay.com.bolo.reminder.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.database.ReminderTable;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.reminder.ReminderSetupDialog;

public class AlarmService extends IntentService{

	private NotificationManager alarmNotificationManager;

	public AlarmService() {
		super("Alarm Service");
	}

	private void sendNotification(String msg) {
		Log.d("AlarmService", "Preparing to send notification...: " + msg);

		// Keep trailing empty fields so an empty note still yields three parts
		String [] parts = msg.split(",", -1);

		String userProvidedName = parts[0];
		String phoneNumber = parts[1];
		String notes = parts[2];


		alarmNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, DashboardActivity.class), PendingIntent.FLAG_IMMUTABLE);

		// The title falls back to the phone number when the name is empty, while the content text
		// shows the whole joined string.
		NotificationCompat.Builder alarmNotificationBuilder = new NotificationCompat.Builder(this,"Alarm")
				.setContentTitle(userProvidedName.isEmpty() ? phoneNumber : userProvidedName)
				.setSmallIcon(R.drawable.logo_2)
				.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(notes))
				.setContentText(msg)
				.setPriority(Notification.PRIORITY_HIGH)
				.setVibrate(new long[0])
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.addAction(R.drawable.ic_call_new, "Call", null)
				.addAction(R.drawable.msg_ic_new,"SMS", null);

		// On Android 8.0 and later, a notification is only shown if a channel exists with the id
		// passed to the builder, so the same "Alarm" id is used here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String NOTIFICATION_CHANNEL_ID = "Alarm";
			String channelName = "Alarm";
			NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			notificationChannel.setShowBadge(true);
			alarmNotificationManager.createNotificationChannel(notificationChannel);
		}

		alarmNotificationBuilder.setContentIntent(contentIntent);
		// With the fixed id 1, each new reminder notification replaces the one still showing.
		alarmNotificationManager.notify(1, alarmNotificationBuilder.build());

		Log.d("AlarmService", "Notification sent.");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// A missing extra gives 0, which is then looked up like any other id.
		int alarmID = intent.getIntExtra("alarm_id",0);

		ReminderTable reminder = ReminderSetupDialog.Prefrence.getReminderById(BoloApplication.getApplication(), alarmID);

		// These placeholders stay in use only when the lookup returns null.
		String userProvidedName ="Alarm";
		String phoneNumber = "12345678";
		String notes = "test note";

		if (reminder != null) {

		 userProvidedName = reminder.getName();
		 phoneNumber = reminder.getNumber();
		 notes = reminder.getNote();
		}

		if(userProvidedName == null){
			userProvidedName = "Unknown";
		}

		// For example, name "Ann", number "555" and an empty note give "Ann,555,", which the split
		// in sendNotification turns back into "Ann", "555" and "".
		sendNotification(userProvidedName + "," + phoneNumber + "," + notes);
		// Releases the wake lock that AlarmReceiver took with startWakefulService.
		WakefulBroadcastReceiver.completeWakefulIntent(intent);
	}
}
