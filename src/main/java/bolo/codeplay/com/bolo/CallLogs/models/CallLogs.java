/*
 * Plain data holder for one call-log row. CallLogHelper fills it field by field from the system
 * call log cursor and may link it to the SIM the call used.
 */
package bolo.codeplay.com.bolo.CallLogs.models;

import java.util.Date;

public class CallLogs {
    protected String name;
    protected String number;
    /**
     * One of the CallLog.Calls TYPE codes, parsed from the cursor's string value.
     */
    protected int type;
    /**
     * Raw DATE column text, in milliseconds since the epoch; dayTime holds the same instant as a
     * Date.
     */
    protected String date;
    protected Date dayTime;
    protected String duration;
    /**
     * Raw IS_READ column value, which isRead() returns as an int rather than a boolean.
     */
    protected int isRead;
    protected String imgUri;
    /**
     * Copied from simInfo's display name; it stays null when the phone-state permission is
     * missing.
     */
    protected String simName;
    protected SimInfoModel simInfo;

    public String getDate() {
        return date;
    }

    public Date getDayTime() {
        return dayTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getImgUri() {
        return imgUri;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public SimInfoModel getSimInfo() {
        return simInfo;
    }

    public String getSimName() {
        return simName;
    }

    public int getType() {
        return type;
    }

    public int isRead() {
        return isRead;
    }


    public void setDate(String date) {
        this.date = date;
    }

    public void setDayTime(Date dayTime) {
        this.dayTime = dayTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRead(int read) {
        isRead = read;
    }

    public void setSimInfo(SimInfoModel simInfo) {
        this.simInfo = simInfo;
    }

    public void setSimName(String simName) {
        this.simName = simName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
