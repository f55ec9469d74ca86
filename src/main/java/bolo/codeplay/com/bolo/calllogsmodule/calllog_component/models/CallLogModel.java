/*
 * A mutable holder that the call-log query fills one cursor row at a time and the list adapters
 * read. Besides the call-log columns it carries list state: sameNumberCount for grouped runs, a
 * colour code, the drawer-open flag, the cached photo, whether the photo was looked up, and an ad
 * marker. getDisplayName and getFirstLetter derive text for display from these fields.
 */
package bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One row of the call log. date is the DATE column (epoch milliseconds as text), callType the
 * TYPE column as text and duration the DURATION column in seconds. The photo is not serialized.
 */
public class CallLogModel implements Serializable {
    private String number;
    private String name;
    /**
     * Null unless set, for example by grouping. The getter then falls back to name.
     */
    private String displayName;
    private String date;
    private String callType;
    private int isRead;
    private String duration;
    private String simName;
    private String imgUri;
    /**
     * Starts at 1 for the call itself. Grouping adds one per further call, so three calls in a row
     * give 3.
     */
    private int sameNumberCount = 1;
    /**
     * Starts at -1 until a colour is set.
     */
    private int colorCode = -1;
    private boolean drawOpen;
    /**
     * Bitmap is not Serializable. After deserialization this field is null, while
     * userImagePresentChecked keeps its serialized value.
     */
    private transient Bitmap userImage;
    /**
     * Kept apart from userImage, so a null photo can mean either that there is none or that it has
     * not been looked up yet.
     */
    private boolean userImagePresentChecked;
    private boolean isAd;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        // Example: name "Ann" with displayName "Ann (3)" returns "Ann (3)", and with displayName
        // unset returns "Ann". Grouping sets no displayName for an unnamed number, so this returns
        // null for it.
        return displayName != null ? displayName : name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSimName() {
        return simName;
    }

    public void setSimName(String simName) {
        this.simName = simName;
    }

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public int getSameNumberCount() {
        return sameNumberCount;
    }

    public void setSameNumberCount(int sameNumberCount) {
        this.sameNumberCount = sameNumberCount;
    }

    public int getColorCode() {
        return colorCode;
    }

    public void setColorCode(int colorCode) {
        this.colorCode = colorCode;
    }

    public boolean isDrawOpen() {
        return drawOpen;
    }

    public void setDrawOpen(boolean drawOpen) {
        this.drawOpen = drawOpen;
    }

    public Bitmap getUserImage() {
        return userImage;
    }

    public void setUserImage(Bitmap userImage) {
        this.userImage = userImage;
    }

    public boolean isUserImagePresentChecked() {
        return userImagePresentChecked;
    }

    public void setUserImagePresentChecked(boolean userImagePresentChecked) {
        this.userImagePresentChecked = userImagePresentChecked;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    /**
     * The name's first character in upper case, or "#" for a row without a name.
     */
    public String getFirstLetter() {
        // Upper-cases with the default locale, so "ann" gives "A". An empty name counts as no
        // name.
        return name != null && !name.isEmpty() ? name.substring(0, 1).toUpperCase() : "#";
    }
}
