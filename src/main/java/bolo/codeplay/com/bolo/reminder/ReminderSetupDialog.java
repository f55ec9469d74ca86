/*
 * Shows a bottom sheet where the user picks a date and time for a reminder and may type a note;
 * confirming schedules an alarm broadcast to AlarmReceiver and saves a ReminderTable row.
 * findViews wires the four preset options, the date and time labels that open the wheel panels,
 * and the close and set buttons. onWindowCreated installs the static Schedular.listener and then
 * builds the date and time wheel controllers in a posted Runnable. Wheel moves and presets reach
 * the dialog through that listener, which updates the labels and the selected fields. setReminder
 * turns those fields into a Calendar and uses an alarm id from a preference counter that it
 * advances on each save. Prefrence holds static alarm and database helpers that need no dialog
 * instance.
 */
package bolo.codeplay.com.bolo.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import bolo.codeplay.WindowViewer;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.database.ReminderTable;
import bolo.codeplay.com.bolo.database.helper.DatabaseHelper;
import bolo.codeplay.com.bolo.reminder.service.AlarmReceiver;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.views.DateTimeWheel.DateWheel.DateLoopListener;
import bolo.codeplay.com.views.DateTimeWheel.DateWheel.DateLoopView;
import bolo.codeplay.com.views.DateTimeWheel.TimeWheel.TimeLoopListener;
import bolo.codeplay.com.views.DateTimeWheel.TimeWheel.TimeLoopView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Wheel callbacks reach the dialog only through the static Schedular.listener, which each
 * onWindowCreated replaces and finishWindow clears, so the most recently created sheet receives
 * them.
 */
public class ReminderSetupDialog extends WindowViewer {


    public static final String REMINDER_NOTE_KEY = "reminder_note";
    /**
     * Saved as the note when the text field is left blank, so a stored row never has an empty
     * note.
     */
    public static final String EMPTY_NOTE = "empty";
    /**
     * Selection read by setReminder. Once the wheels report, selectedHrs is the wheel hour from 1
     * to 12, selectedMonth is 0-based like Calendar.MONTH, and selectedDate is the day of the
     * month.
     */
    private int selectedHrs,selectedMin,selectedSec,selectedDate,selectedMonth;
    /**
     * Holds the current year until the date listener reports a year from the wheels.
     */
    private int selectedYear = Calendar.getInstance().get(Calendar.YEAR);
    private Context context;
    private View view;
    private TextView time_tv,date_tv;
    private View dateLayout,timeLayout,reminderView;
    /**
     * True from setAsWindow until finishWindow, so a second show request on an open sheet does
     * nothing.
     */
    private boolean reminderVisibility;
    /**
     * Wheel controllers. They are built in the Runnable that onWindowCreated posts, and the preset
     * handlers drive them.
     */
    private Schedular.DateSetup ds;
    private Schedular.TimeSetup ts;
    RadioGroup radiogrp;
    private RadioButton opt1;
    private RadioButton opt2;
    private RadioButton opt3;
    private RadioButton opt4;
    private ImageView close;
    private Button setBtn;
    private EditText editText;
    /**
     * Both are empty unless setName or setNumber is called, and they are copied as they are into
     * the saved row.
     */
    private String name="";
    private String number="";
    /**
     * Toggle state for the two panels; a tap on a label passes the negation of its flag to
     * showDateView or showTimeView.
     */
    private boolean dateLayout_vis = false;
    private boolean timeLayout_vis = false;
    /**
     * 0 for AM and 1 for PM, as the meridiem wheel reports it; setReminder passes it to
     * Calendar.AM_PM.
     */
    int am_pm;

    public ReminderSetupDialog(Context c) {
        super(c);
    }

    @Override
    protected int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.reminder_setup_view,null,false);
    }

    @Override
    protected void findViews(View view) {
        reminderView = view.findViewById(R.id.reminderView);
        radiogrp = view.findViewById(R.id.radiogrp);
        opt1 = view.findViewById(R.id.opt1);
        opt2 = view.findViewById(R.id.opt2);
        opt3 = view.findViewById(R.id.opt3);
        opt4 = view.findViewById(R.id.opt4);
        // Each preset, when checked, highlights itself and moves the wheels. When unchecked,
        // because another option was picked or clearRadioSelection ran, it goes back to the plain
        // outline.
        opt1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    opt1.setBackgroundResource(R.drawable.white_outline_square_active);
                    // Seeds the wheels 30 minutes from now. ts is null before the posted
                    // Runnable in onWindowCreated has run and after finishWindow.
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.MINUTE, 30);
                    ts.initializeMe(c.getTimeInMillis());
                    // The date is set as well, because 30 minutes ahead can fall on the next day.
                    ds.setSelectedDate(c);
                } else {
                    opt1.setBackgroundResource(R.drawable.white_outline_square);
                }

            }
        });
        opt2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    opt2.setBackgroundResource(R.drawable.white_outline_square_active);
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.HOUR, 1);
                    ts.initializeMe(c.getTimeInMillis());
                    // One hour ahead can also cross midnight, hence the date update.
                    ds.setSelectedDate(c);
                } else {
                    opt2.setBackgroundResource(R.drawable.white_outline_square);
                }

            }
        });
        opt3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    opt3.setBackgroundResource(R.drawable.white_outline_square_active);
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_MONTH, 1);
                    // Only the date moves; the time wheels keep their current selection.
                    ds.setSelectedDate(c);
                    // setSelectedDate has just written the numeric date into date_tv through the
                    // listener. This line replaces only the label, and the selected date fields
                    // keep tomorrow's date.
                    date_tv.setText("Tomorow");
                } else {
                    opt3.setBackgroundResource(R.drawable.white_outline_square);
                }

            }
        });
        opt4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    opt4.setBackgroundResource(R.drawable.white_outline_square_active);
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_MONTH, 7);
                    // Seven days ahead can land in the next year; the year wheel reaches one year
                    // past the current one, so the position stays inside its list.
                    ds.setSelectedDate(c);
                    // As with tomorrow, this word replaces the label only after the listener has
                    // stored the real date.
                    date_tv.setText("Next Week");
                } else {
                    opt4.setBackgroundResource(R.drawable.white_outline_square);
                }

            }
        });
        dateLayout = view.findViewById(R.id.datelayout);
        timeLayout = view.findViewById(R.id.timelayout);
        time_tv=view.findViewById(R.id.time_tv);
        time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the time panel; showTimeView also closes the date panel if it is open.
                showTimeView(!timeLayout_vis);
            }
        });

        date_tv=view.findViewById(R.id.date_tv);
        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateView(!dateLayout_vis);
            }
        });
        // Seed values from the clock. The pickers overwrite them through the listener once
        // onWindowCreated's posted Runnable builds them.
        Calendar calendar = Calendar.getInstance();
        selectedHrs = calendar.get(Calendar.HOUR_OF_DAY);
        selectedMin = calendar.get(Calendar.MINUTE);
        selectedDate = calendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth = calendar.get(Calendar.MONTH);

        editText = view.findViewById(R.id.editText);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // showDateView(false) also hides the time wheel if it is open, so touching the
                    // note collapses both pickers. The down event goes on to the field, which takes
                    // the focus and the keyboard.
                    showDateView(false);
                    showDateView(false);
                    return false;
                }
                return false;
            }
        });
        setBtn = view.findViewById(R.id.button3);
        close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWindow();
            }
        });
        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves from the fields the wheels last reported, and only then closes the sheet.
                setReminder(editText.getText().toString());
                finishWindow();
            }
        });

    }
    @Override
    public void setAsWindow() {
        // Repeated show calls while the sheet is up return here without adding the window again.
        if(reminderVisibility){
            return;
        }
        super.setAsWindow();
        reminderVisibility = true;
    }

    protected int animationStyle(){
        return R.style.SlideAnimation;
    }

    @Override
    public void finishWindow() {
        // Clearing the static listener and the controllers detaches this dialog from the wheels. A
        // later sheet installs its own listener in onWindowCreated.
        reminderVisibility = false;
        Schedular.listener = null;
        ds = null;
        ts = null;
        super.finishWindow();
    }


    @Override
    protected void onWindowCreated() {
        // The listener is installed before the Runnable is posted, so the controllers'
        // constructors can report their starting date and time to it.
        Schedular.listener = new Schedular.Listener() {
            @Override
            public void onDateChangeListener(int day, int month, int year) {
                // Example: day 3 and month 4 give "03-04-" followed by the year. The month arrives
                // 1-based from the wheels and is stored 0-based, as Calendar.MONTH counts.
                StringBuffer sb = new StringBuffer()
                        .append(Schedular.DateSetup.format2LenStr(day))
                        .append("-")
                        .append(Schedular.DateSetup.format2LenStr(month))
                        .append("-")
                        .append(String.valueOf(year));
                date_tv.setText(sb.toString());
                ReminderSetupDialog.this.selectedDate=day;
                ReminderSetupDialog.this.selectedMonth=month-1;
                ReminderSetupDialog.this.selectedYear=year;
            }

            @Override
            public void onTimeChangeListener(int hour, int minute, int second, int am_pm) {
                // Example: hour 9, minute 5, second 0 and am_pm 1 give "9:05:00 PM"; the hour is
                // not padded. Any am_pm other than 0 or 1 leaves the suffix empty.
                String am_pm_str="";
                if(am_pm==0){
                    am_pm_str="AM";
                }else if(am_pm==1){
                    am_pm_str="PM";
                }
                StringBuffer sb = new StringBuffer()
                        .append(String.valueOf(hour))
                        .append(":")
                        .append(Schedular.TimeSetup.format2LenStr(minute))
                        .append(":")
                        .append(Schedular.TimeSetup.format2LenStr(second))
                        .append(" ")
                        .append(am_pm_str);
                time_tv.setText(sb.toString());
              // Stores the 1 to 12 wheel hour; setReminder maps 12 to Calendar hour 0.
              ReminderSetupDialog.this.selectedHrs=hour;
              ReminderSetupDialog.this.selectedMin=minute;
              ReminderSetupDialog.this.selectedSec=second;
                ReminderSetupDialog.this.am_pm = am_pm;

            }

            @Override
            public void onScrolling() {
                // A manual scroll of any wheel drops the preset highlight, since the selection may
                // no longer match that preset.
                clearRadioSelection();
            }
        };

        // The date and time pickers are created in a posted Runnable.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Both constructors report their initial values through the listener, so the
                // labels and selected fields start at today's date and the current time. getView()
                // is the inflated sheet that holds the wheel views.
                ds = new Schedular.DateSetup(getView());
                ts = new Schedular.TimeSetup(getView());
            }
        });

    }

    /**
     * Reads only the dialog's selected fields, so it does not need the wheels. The alarm is
     * scheduled before the row is written, so when an SQLException occurs it is only logged and
     * the alarm stays scheduled.
     */
    private void setReminder(String reminderNote) {
        // Starts from the current instant and overwrites the time and date fields with the picker
        // selection. The wheel's 12 is hour 0 of Calendar.HOUR; milliseconds are cleared.
        Calendar reminderTime = Calendar.getInstance();
        reminderTime.set(Calendar.MILLISECOND,0);
        // Examples: wheel 12 with am_pm 1 sets HOUR 0 and PM, which is noon; wheel 12 with am_pm 0
        // is midnight; wheel 7 with am_pm 1 resolves to hour of day 19.
        reminderTime.set(Calendar.HOUR,selectedHrs == 12 ? 0 : selectedHrs);
        reminderTime.set(Calendar.MINUTE,selectedMin);
        reminderTime.set(Calendar.SECOND,selectedSec);
        reminderTime.set(Calendar.AM_PM,am_pm);
        // Day, month and year replace today's date; selectedMonth is already 0-based, as
        // Calendar.MONTH expects.
        reminderTime.set(Calendar.DAY_OF_MONTH,selectedDate);
        reminderTime.set(Calendar.MONTH,selectedMonth);
        reminderTime.set(Calendar.YEAR,selectedYear);
        // The counter is advanced right away, so the next reminder gets a different id. That id is
        // the PendingIntent request code and is stored on the row.
        int alarmId = getIdForAlram() ;
        updateForNextAlarmId(alarmId+1);

        Prefrence.setAlarm(BoloApplication.getApplication(),alarmId,reminderTime.getTimeInMillis());

        // A blank note is replaced by EMPTY_NOTE before it is stored.
        if (reminderNote.isEmpty()){
            reminderNote =EMPTY_NOTE;
        }

        try {
            // A new DatabaseHelper is created for each save. ORMLite's createOrUpdate chooses
            // between insert and update from the row's id field.
            Dao<ReminderTable,Integer> dao= new DatabaseHelper(BoloApplication.getApplication()).getReminderDao();
            ReminderTable reminderTable=new ReminderTable();
            reminderTable.setAlarmId(alarmId);
            reminderTable.setAlarmTime(reminderTime.getTimeInMillis());
            reminderTable.setName(name);
            reminderTable.setNumber(number);
            reminderTable.setNote(reminderNote);
            dao.createOrUpdate(reminderTable);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecks the first checked option it finds, whose listener then restores that option's plain
     * outline. All four backgrounds are then reset anyway.
     */
    private void clearRadioSelection(){
        if(opt1.isChecked()){
            opt1.setChecked(false);
        }else if(opt2.isChecked()){
            opt2.setChecked(false);
        }else if(opt3.isChecked()){
            opt3.setChecked(false);
        }else if(opt4.isChecked()){
            opt4.setChecked(false);
        }
        opt1.setBackgroundResource(R.drawable.white_outline_square);
        opt2.setBackgroundResource(R.drawable.white_outline_square);
        opt3.setBackgroundResource(R.drawable.white_outline_square);
        opt4.setBackgroundResource(R.drawable.white_outline_square);
    }

    /**
     * Static helpers for scheduling alarms and reading or deleting reminder rows. Each database
     * helper opens its own DatabaseHelper and logs an SQLException instead of throwing it.
     */
    public static class Prefrence{

        /**
         * Schedules a broadcast to AlarmReceiver at the given wall-clock time, with the id passed
         * as the "alarm_id" extra.
         */
        public static void setAlarm(Context context, int alarmId, long timeInMillis) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("alarm_id", alarmId);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The id is the request code, so each id gets its own PendingIntent. Scheduling the
            // same id again matches the existing one, whose extras FLAG_UPDATE_CURRENT refreshes,
            // and AlarmManager replaces that earlier alarm. Newer Android releases require a
            // mutability flag to be given.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            // RTC_WAKEUP reads the time as wall-clock millis and wakes the device. AlarmManager
            // fires a time that has already passed at once.
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);

            Log.d("alarm", "setAlarm: " +timeInMillis);
        }

        /**
         * Returns every reminder row, or null if the query throws, so callers must check for null.
         */
        public static List<ReminderTable> getAllReminders(Context context){
              try {
                  return new DatabaseHelper(context).getReminderDao().queryForAll();
              } catch (SQLException e) {
                  e.printStackTrace();
                  return null;
              }

        }

        /**
         * Deletes by the DAO's id field; a failure is only logged.
         */
        public static void deleteReminderByID(Context context,int id){
            try {
                new DatabaseHelper(context).getReminderDao().deleteById(id);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }


        /**
         * Returns the first row whose "id" column equals the given value, or null when there is
         * none or the query fails.
         */
        public static ReminderTable getReminderById(Context context, int alarmId) {
            ReminderTable reminder=null;
            try {
                Dao<ReminderTable, Integer> mReminderDao = new DatabaseHelper(context).getReminderDao();
                QueryBuilder<ReminderTable, Integer> queryBuilder = mReminderDao.queryBuilder();
                Where<ReminderTable, Integer> where = queryBuilder.where();
                where.eq("id",alarmId);

                PreparedQuery<ReminderTable> query = queryBuilder.prepare();

                reminder= mReminderDao.queryForFirst(query);
            } catch (SQLException e) {
                e.printStackTrace();
            }
           return reminder;
        }
    }

    /**
     * Joins the wheel controllers to whichever dialog set the static listener.
     */
    private static class Schedular {

        /**
         * Set in onWindowCreated and cleared in finishWindow. The wheel handlers call it without a
         * null check, while initializeMe and setSelectedDate check for null.
         */
        public static Listener listener;

        public interface Listener {
            void onDateChangeListener(int day, int month, int year);
            void onTimeChangeListener(int hour, int min, int sec, int am_pm);
            void onScrolling();
        }

        /**
         * This class is <b>NOT Thread safe</b>.<br/>
         * This class <b>MUST Run on MainUIThread</b>.
         */
        static class TimeSetup {

            // Default values for various time periods
            private static final int DEFAULT_MIN_HOUR = 1;
            private static final int DEFAULT_MAX_HOUR = 12;
            private static final int DEFAULT_MIN_MIN = 0;
            private static final int DEFAULT_MAX_MIN = 59;
            private static final int DEFAULT_MIN_SEC = 0;
            private static final int DEFAULT_MAX_SEC = 59;
            int minHour, maxHour, minMin, maxMin, minSec, maxSec;
            /**
             * Wheel indices. Index 0 of the hour wheel is "01", so the hour is hourPos + 1; minPos
             * and secPos equal their values, and timeMeridiemPos is 0 for AM and 1 for PM.
             */
            private int hourPos = 0, minPos = 0, secPos = 0, timeMeridiemPos = 0;
            private View view;
           public TimeLoopView hourLoopView, minLoopView, secLoopView, timeMeridiemView;
            ArrayList<String> hourList = new ArrayList<String>(),
                    minList = new ArrayList<String>(),
                    secList = new ArrayList<String>(),
                    merediumList = new ArrayList<String>();
            private int viewTextSize = 25;
            /**
             * Starts the wheels at the current wall-clock time.
             */
            public TimeSetup(View view) {
                this.view = view;
                // Initialize the default values
                minHour = DEFAULT_MIN_HOUR;
                maxHour = DEFAULT_MAX_HOUR;
                minMin = DEFAULT_MIN_MIN;
                maxMin = DEFAULT_MAX_MIN;
                minSec = DEFAULT_MIN_SEC;
                maxSec = DEFAULT_MAX_SEC;
                merediumList.add("AM");
                merediumList.add("PM");
              // Only the time of day survives the format and parse. For example, "03:15:42 PM"
              // gives HOUR 3, MINUTE 15, SECOND 42 and AM_PM 1 in initializeMe, and the hour wheel
              // lands on index 2, "03".
              initializeMe(getLongFromStrTime(TimeSetup.getStrTime()));
            }

            /**
             * @param time time text in "hh:mm:ss a" format
             * @return the parsed time in millis, or -1 if it can't be parsed
             */
            public static long getLongFromStrTime(String time) {
                // Parses in the default locale, the same one getStrTime formats with, so the AM/PM
                // marker matches.
                DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
                Date date = null;
                try {
                    date = dateFormat.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // On -1, initializeMe skips recomputing the positions.
                return date != null ? date.getTime() : -1;
            }

            public static String getStrTime(){
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
                return sdf.format(new Date());
            }

            /**
             * Fills the hour, minute, second and meridiem {@link TimeLoopView TimeLoopViews}
             * and sets their initial positions.
             */
            private void initPickerViews() {

                int index = 0;
                // Clearing first matters because initializeMe, and with it this method, runs again
                // on each time preset; otherwise the lists would grow.
                hourList.clear(); minList.clear(); secList.clear();

                // Set the hour
                while (index < maxHour) {
                    // Produces "01" through "12", one entry per index from 0 to maxHour - 1.
                    hourList.add(format2LenStr(index + 1));
                    index++;
                }

                index = 0;
                // Set the minutes
                while (index <= maxMin) {
                    // Produces "00" through "59"; the second list below is built the same way.
                    minList.add(format2LenStr(index));
                    index++;
                }

                index = 0;
                // Set the seconds
                while (index <= maxSec) {
                    secList.add(format2LenStr(index));
                    index++;
                }

                hourLoopView.setArrayList(hourList);
                hourLoopView.setInitPosition(hourPos);


                minLoopView.setArrayList(minList);
                minLoopView.setInitPosition(minPos);



                secLoopView.setArrayList(secList);
                secLoopView.setInitPosition(secPos);

                timeMeridiemView.setArrayList(merediumList);
                timeMeridiemView.setInitPosition(timeMeridiemPos);
            }


            /**
             * Looks up the four wheels, turns off looping, sets their text size and attaches the
             * selection handlers, then fills them at the current positions.
             */
            public void initialiseTimeWheel() {

                hourLoopView = view.findViewById(R.id.picker_hour);
                minLoopView = view.findViewById(R.id.picker_min);
                secLoopView = view.findViewById(R.id.picker_sec);
                timeMeridiemView = view.findViewById(R.id.picker_meridiem);


                hourLoopView.setNotLoop();
                minLoopView.setNotLoop();
                secLoopView.setNotLoop();
                timeMeridiemView.setNotLoop();


                hourLoopView.setTextSize(viewTextSize);
                minLoopView.setTextSize(viewTextSize);
                secLoopView.setTextSize(viewTextSize);
                timeMeridiemView.setTextSize(viewTextSize);

                hourLoopView.setListener(new TimeLoopListener() {
                    @Override
                    public void onItemSelect(int item) {

                        // Each handler updates its own position and reports all four values,
                        // converting the hour index back to 1 to 12.
                        hourPos=item;
                        listener.onTimeChangeListener(
                                hourPos+1,
                                minPos,secPos,timeMeridiemPos);
                    }

                    @Override
                    public void onScrolling() {
                        listener.onScrolling();
                    }
                });

                minLoopView.setListener(new TimeLoopListener() {
                    @Override
                    public void onItemSelect(int item) {

                        minPos=item;
                        listener.onTimeChangeListener(
                                hourPos+1,
                                minPos,secPos,timeMeridiemPos);
                    }

                    @Override
                    public void onScrolling() {
                        listener.onScrolling();
                    }
                });

                secLoopView.setListener(new TimeLoopListener() {
                    @Override
                    public void onItemSelect(int item) {

                        secPos=item;
                        listener.onTimeChangeListener(
                                hourPos+1,
                                minPos,secPos,timeMeridiemPos);

                    }
                    @Override
                    public void onScrolling() {
                        listener.onScrolling();
                    }
                });

                timeMeridiemView.setListener(new TimeLoopListener() {
                    @Override
                    public void onItemSelect(int item) {

                        timeMeridiemPos=item;
                        listener.onTimeChangeListener(
                                hourPos+1,
                                minPos,secPos,timeMeridiemPos);

                    }
                    @Override
                    public void onScrolling() {
                        listener.onScrolling();
                    }
                });
                initPickerViews();
            }

            /**
             * Converts a millis time to wheel positions, reports it and redraws the wheels.
             */
            public void initializeMe(long currentTime) {


                Calendar cal = Calendar.getInstance(Locale.getDefault());

                if (currentTime != -1) {
                    // Data found
                    // Calculate the positions
                    cal.setTimeInMillis(currentTime);
                    // Calendar.HOUR gives 0 to 11; its 0 is the wheel's 12. The listener below
                    // receives this value before the decrement.
                    hourPos = cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR);
                    minPos = cal.get(Calendar.MINUTE);
                    secPos = cal.get(Calendar.SECOND);

                    timeMeridiemPos = cal.get(Calendar.AM_PM);
                }
                if(listener!=null) {
                    listener.onTimeChangeListener(hourPos, minPos, secPos, timeMeridiemPos);
                }
                hourPos=hourPos-1;// the hour list starts with 1
                // Runs on every call, so the wheels are re-found, their handlers replaced and
                // their lists refilled at the new positions.
                this.initialiseTimeWheel();

            }

            /**
             * Builds the same "h:mm:ss AM" text as the dialog's listener and passes it to
             * onTimePickCompleted, whose body here is empty.
             */
            public void selectTime() {
                String am_pm_str="";
                int hour=hourPos+1;
                int minute=minPos;
                int second=secPos;
                int meridiem=timeMeridiemPos;

                if(meridiem==0){
                    am_pm_str="AM";
                }else if(meridiem==1){
                    am_pm_str="PM";
                }
                StringBuffer sb = new StringBuffer()
                        .append(String.valueOf(hour))
                        .append(":")
                        .append(format2LenStr(minute))
                        .append(":")
                        .append(format2LenStr(second))
                        .append(" ")
                        .append(am_pm_str);
                onTimePickCompleted(hour,minute,second,am_pm_str,sb.toString());
            }

            void onTimePickCompleted(int hour, int minute, int second, String am_pm, String dateTime){

            }

            /**
             * Pads one-digit values, e.g. 7 gives "07" and 42 stays "42".
             */
            public static String format2LenStr(int num) {
                return (num < 10) ? "0" + num : String.valueOf(num);
            }
        }

        /**
         * Drives the year, month and day wheels; the day list depends on the chosen year and
         * month.
         */
        public static class DateSetup {

            public DateLoopView yearLoopView, monthLoopView, dayLoopView;
            /**
             * yearPos indexes yearList and equals the year minus minYear, monthPos is 0-based, and
             * dayPos is the day of the month minus one.
             */
            private int yearPos = 0, monthPos = 0, dayPos = 0;
            ArrayList<String> yearList = new ArrayList<String>(),
                    monthList = new ArrayList<String>(),
                    dayList = new ArrayList<String>();
            private int viewTextSize = 25;
            private int minYear, maxYear;
            private static final int DEFAULT_MIN_YEAR = 1900;
            private View view;
            public DateSetup(View view) {
                this.view = view;
                // Initialize the default values
                minYear = DEFAULT_MIN_YEAR;
                // maxYear is exclusive, so the year list runs from 1900 up to next year.
                // yearPos is the year minus 1900, e.g. 1990 gives 90.
                maxYear = Calendar.getInstance().get(Calendar.YEAR) + 2;

                setSelectedDate(Calendar.getInstance());//Here today is selected in initialization by Default.
            }

            /**
             * Fills the year and month {@link DateLoopView DateLoopViews}, years ranging from
             * {@code minYear} up to but not including {@code maxYear}.
             */
            private void initPickerViews() {

                // maxYear is the current year plus 2, so the list holds each year from 1900
                // through next year, and the current year is its next-to-last entry. Four-digit
                // years pass through format2LenStr unchanged.
                int index = 0, maxYearInt = maxYear-minYear;
                yearList.clear(); monthList.clear();
                // Initialize the yearLoopView
                while (index < maxYearInt) {
                    yearList.add(format2LenStr(minYear + index));
                    index++;
                }

                index = 0;

                while (index < 12) {
                    // Months appear as "01" to "12", so position equals Calendar.MONTH.
                    monthList.add(format2LenStr(index + 1));
                    index++;
                }

                yearLoopView.setArrayList(yearList);
                yearLoopView.setInitPosition(yearPos);


                monthLoopView.setArrayList(monthList);
                monthLoopView.setInitPosition(monthPos);
            }


            private void initialiseDateWheel() {

                yearLoopView = view.findViewById(R.id.picker_year);
                monthLoopView = view.findViewById(R.id.picker_month);
                dayLoopView = view.findViewById(R.id.picker_day);

                yearLoopView.setNotLoop();
                monthLoopView.setNotLoop();
                dayLoopView.setNotLoop();

                yearLoopView.setTextSize(viewTextSize);
                monthLoopView.setTextSize(viewTextSize);
                dayLoopView.setTextSize(viewTextSize);

                // The day list is rebuilt before the report, so the listener gets a day already
                // clamped to the new month's length, which for February depends on the year.
                yearLoopView.setListener(new DateLoopListener() {
                    @Override
                    public void onItemSelect(int item) {
                        yearPos = item;
                        initDayPickerView();
                        listener.onDateChangeListener(dayPos+1,monthPos+1,Integer.parseInt(yearList.get(yearPos)));
                    }
                    @Override
                    public void onScrolling() {
                        listener.onScrolling();
                    }
                });

                monthLoopView.setListener(new DateLoopListener() {
                    @Override
                    public void onItemSelect(int item) {
                        monthPos = item;
                        initDayPickerView();
                        listener.onDateChangeListener(dayPos+1,monthPos+1,Integer.parseInt(yearList.get(yearPos)));
                    }
                    @Override
                    public void onScrolling() {
                        listener.onScrolling();
                    }
                });

                dayLoopView.setListener(new DateLoopListener() {
                    @Override
                    public void onItemSelect(int item) {
                        dayPos = item;
                        listener.onDateChangeListener(dayPos+1,monthPos+1,Integer.parseInt(yearList.get(yearPos)));
                    }
                    @Override
                    public void onScrolling() {
                        listener.onScrolling();
                    }
                });
            }

            /**
             * Rebuilds the day wheel for the selected year and month and clamps dayPos to fit.
             */
            public void initDayPickerView() {

                dayList = new ArrayList<String>();

                Calendar calendar = Calendar.getInstance();
                // Day 1 first, so that today's day of month cannot roll the month over.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, minYear + yearPos);
                calendar.set(Calendar.MONTH, monthPos);


                int index = 0;
                // Example: dayPos 30, the 31st, with a 30-day month selected gives maxDay 30, and
                // dayPos becomes 29, the 30th.
                int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // A day past the new month's end becomes its last day.
                dayPos = Math.min(dayPos, maxDay - 1);
                while (index < maxDay) {
                    dayList.add(format2LenStr(index + 1));
                    index++;
                }

                dayLoopView.setArrayList(dayList);
                dayLoopView.setInitPosition(dayPos);
            }

            public void selectDate() {
                int year = yearPos;
                int month = monthPos+1;

                int day = dayPos + 1;

                StringBuffer sb = new StringBuffer();

                sb.append(format2LenStr(day)).append("-")
                        .append(format2LenStr(month)).append("-")
                        .append(String.valueOf(year));
                onDatePickCompleted(year,month,day,sb.toString());
            }
            void onDatePickCompleted(int year, int month, int day, String dayStr){

            }
            /**
             * Positions come straight from the calendar; for example, the 5th of the first month
             * gives monthPos 0 and dayPos 4, and the year index is the year minus 1900.
             */
            public void setSelectedDate(Calendar cal) {
                yearPos = cal.get(Calendar.YEAR) - minYear;
                monthPos = cal.get(Calendar.MONTH);
                dayPos = cal.get(Calendar.DAY_OF_MONTH) - 1;
                // initialiseDateWheel has to run first, because it looks up the views that
                // initPickerViews and initDayPickerView fill.
                this.initialiseDateWheel();
                this.initPickerViews();
                this.initDayPickerView();
                // Reports the date so that a preset's date is also the one saved.
                if (listener != null) listener.onDateChangeListener(dayPos + 1, monthPos + 1, cal.get(Calendar.YEAR));
            }
            public static String format2LenStr(int num) {
                return (num < 10) ? "0" + num : String.valueOf(num);
            }
        }

    }

    /**
     * Shows or hides the date wheels, hiding the time wheels first if they are up, so at most one
     * panel is open after the call.
     */
    public void showDateView(boolean show){
        if(timeLayout.getVisibility() == View.VISIBLE){
            timeLayout.setVisibility(View.GONE);
            timeLayout_vis = !show;
        }
        if(show){
            dateLayout.setVisibility(View.VISIBLE);
        }else{
            dateLayout.setVisibility(View.GONE);
        }
        dateLayout_vis = show;
    }
    /**
     * Mirror of showDateView: the date wheels are hidden first if they are up.
     */
    public void showTimeView(boolean show){
        if(dateLayout.getVisibility() == View.VISIBLE){
            dateLayout.setVisibility(View.GONE);
            dateLayout_vis = !show;
        }
        if(show){
            timeLayout.setVisibility(View.VISIBLE);
        }else{
            timeLayout.setVisibility(View.GONE);
        }
        timeLayout_vis = show;
    }

    /**
     * Reads the next free alarm id from the "alarm_id" preference counter.
     */
    private int getIdForAlram() {
        return PreferenceUtils.getInstance().getInt("alarm_id");
    }

    /**
     * Writes the id that the next saved reminder will use.
     */
    private void updateForNextAlarmId(int nextAlarmId) {
        PreferenceUtils.getInstance().putPreference("alarm_id",nextAlarmId);
    }

    /**
     * Caller-supplied values saved with the reminder; they stay empty strings if these setters are
     * never called.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
