/*
 * ORMLite entity for the reminder table. Each row holds when the reminder fires, the contact's
 * name and number, and a note.
 */
package bolo.codeplay.com.bolo.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A reminder; its id is the id of its alarm.
 */
@DatabaseTable(tableName = "reminder")
public class ReminderTable {

    /**
     * The id is supplied, not generated, so alarmId must be set before the row is created. A
     * second row with the same id fails on the primary key. The column is named "id" even though
     * the field is alarmId.
     */
    @DatabaseField(id = true, columnName = "id")
    private int alarmId;

    /**
     * Stored as a plain long, not a Date, so the caller chooses the unit.
     */
    @DatabaseField
    private long alarmTime;

    @DatabaseField
    private String name;

    @DatabaseField
    private String number;

    @DatabaseField
    private String note;

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
