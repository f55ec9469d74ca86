/*
 * On broadcast, registers an IncomingCallReceiver for phone-state changes on the application
 * context. It then sets an alarm again for each stored reminder and starts the phone-state
 * service.
 */
package bolo.codeplay.com.bolo.service.telephonic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import bolo.codeplay.com.bolo.database.ReminderTable;
import bolo.codeplay.com.bolo.reminder.ReminderSetupDialog;

import java.util.List;

public class BootStarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IncomingCallReceiver receiver = new IncomingCallReceiver();
        try {
            // An exception here is swallowed, so the reminder alarms and the service start still
            // run.
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        } catch (Exception e) {}
        List<ReminderTable> reminders = ReminderSetupDialog.Prefrence.getAllReminders(context);
        // A null reminder list skips rescheduling but not the service start below.
        if (reminders != null)
            for (ReminderTable reminderTable : reminders) {
                ReminderSetupDialog.Prefrence.setAlarm(context, reminderTable.getAlarmId(), reminderTable.getAlarmTime());
            }

        BoloCallHandler.getInstance().startPhoneStateService(context);
    }

}
