/*
 * Displays a fired reminder. onCreate reads the alarm_id extra, loads the matching ReminderTable
 * through ReminderSetupDialog.Prefrence and fills in the name or number, the note and the action
 * buttons. Every action, the close button and a tap on the background end in finish(). Block,
 * contact and SMS use the stored number as is, while WhatsApp gets it with an ISD code added.
 */
package bolo.codeplay.com.bolo.reminder;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.block.BlockHelper;
import bolo.codeplay.com.bolo.database.ReminderTable;
import bolo.codeplay.com.bolo.reminder.service.AlarmToneHelper;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shown when a reminder alarm fires. It loads the reminder by id, removes it from storage when it
 * closes and offers block, contact, WhatsApp and SMS actions for its number.
 */
public class ShowReminderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reminder loaded in onCreate. number caches its phone number for the action buttons.
     */
    ReminderTable reminderTable;
    private CircleImageView user_img;
    private TextView note, number_tv;
    private LinearLayout addContactBtn, blockBtn, whatsappBtn, smsBtn, adView;
    private ImageView closeBtn;
    private String number;

    /**
     * Keeps the button when either the consumer or the business WhatsApp package is installed. It
     * must run after whatsappBtn is looked up.
     */
    private void hideWhatsappIconIfNotFound() {
        if (Utility.checkAppIsInstalledOrNot(this, "com.whatsapp") || Utility.checkAppIsInstalledOrNot(this, "com.whatsapp.w4b"))
            return;
        whatsappBtn.setVisibility(View.GONE);
    }


    /**
     * Every exit goes through finish(), so the alarm tone is stopped and the reminder deleted here
     * once for all buttons and taps.
     */
    @Override
    public void finish() {
        AlarmToneHelper.with(this).stopAndClean();
        // Reads the id with the same default of 0 as onCreate, so it deletes the record that was
        // looked up. This also happens when onCreate finishes early because no record was found.
        ReminderSetupDialog.Prefrence.deleteReminderByID(BoloApplication.getApplication(), getIntent().getIntExtra("alarm_id", 0));
        super.finish();
    }


    @Override
    public void onClick(View v) {

        // Each action runs its helper with the stored number and then closes the screen.
        switch (v.getId()) {

            case R.id.blockBtn:
                BlockHelper.addToBlockList(number, ShowReminderActivity.this);
                finish();
                break;
            case R.id.addcontact_btn:
                Helper.addToContact(BoloApplication.getApplication(), number, null);
                finish();
                break;
            case R.id.whatsappBtn:
                // Only WhatsApp receives the number with the ISD code added.
                Helper.sendWhatsAppMsg(BoloApplication.getApplication(), Utility.updatePhoneNumberWithISDCode(this, number), null);
                finish();
                break;
            case R.id.smsBtn:
                Helper.sendSms(BoloApplication.getApplication(), number);
                finish();
                break;

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_show);

        // Defaults to 0 when the extra is missing. The record stays until finish(), so that
        // AlarmService and a recreated screen still find it; without one the screen closes.
        int alarmId = getIntent().getIntExtra("alarm_id", 0);
        reminderTable = ReminderSetupDialog.Prefrence.getReminderById(ShowReminderActivity.this, alarmId);
        if (reminderTable == null) {
            finish();
            return;
        }
        number = reminderTable.getNumber();

        number_tv = findViewById(R.id.number_tv);
        // A null or empty name falls back to showing the number.
        if (reminderTable.getName() == null || reminderTable.getName().isEmpty())
            number_tv.setText(reminderTable.getNumber());
        else
            number_tv.setText(reminderTable.getName());

        closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        note = findViewById(R.id.note);

        // getNote() is called without a null check, so a stored reminder is expected to hold
        // EMPTY_NOTE rather than null when it has no note. That value hides the note view.
        if (!reminderTable.getNote().equals(ReminderSetupDialog.EMPTY_NOTE)) {
            note.setText(reminderTable.getNote());
        } else {
            note.setVisibility(View.GONE);
        }

        final ImageView icn = findViewById(R.id.icn);
        // Loops the pendulam animation on the icon while the screen is open.
        Animation shake = AnimationUtils.loadAnimation(ShowReminderActivity.this, R.anim.pendulam);
        icn.startAnimation(shake);
        blockBtn = findViewById(R.id.blockBtn);
        blockBtn.setOnClickListener(this);
        whatsappBtn = findViewById(R.id.whatsappBtn);
        whatsappBtn.setOnClickListener(this);
        smsBtn = findViewById(R.id.smsBtn);
        smsBtn.setOnClickListener(this);
        addContactBtn = findViewById(R.id.addcontact_btn);
        addContactBtn.setOnClickListener(this);

        // Called in onCreate so that opening the screen uses the zoom transition.
        overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
        LinearLayout parent = findViewById(R.id.parent);
        // A tap on the background closes the screen. Buttons with their own listeners handle their
        // own taps instead.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        hideWhatsappIconIfNotFound();

    }

}
