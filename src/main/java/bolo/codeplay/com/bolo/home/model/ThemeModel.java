/*
 * Describes one theme and is Serializable, so it can travel in intent extras. It holds image and
 * thumbnail locations, display and category data, optional person details, pricing flags, resource
 * ids for bundled themes, and a THEME_TYPE. The only logic is the enum's string form, which other
 * screens compare and store.
 */
package bolo.codeplay.com.bolo.home.model;

import java.io.Serializable;

public class ThemeModel implements Serializable {

    /**
     * toString returns the stored string, not the constant name, so DEFAULT prints "offline" and
     * valueOf("offline") would throw. Preferences and intent extras hold these strings, so
     * changing a value stops matching values already saved.
     */
    public enum THEME_TYPE {
        ONLINE("online"), DEFAULT("offline"), CUSTOM("custom");

        private final String value;

        THEME_TYPE(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private String name;
    private String themeImage;
    private String thumbnail;
    private String source;
    private String contentType;
    private String color;
    private String category;
    private String personName;
    private String personPhoneNumber;
    private String personImage;
    /**
     * This is false unless set, so a theme counts as paid by default, and FullScreenView then asks
     * for premium.
     */
    private boolean free;
    private boolean ad;
    /**
     * Bundled themes hold a resource id here, and the field is 0 when unset.
     */
    private int defaultTheme;
    private int defaultPerson;
    /**
     * Starts as ONLINE unless setThemeType stores another type.
     */
    private THEME_TYPE themeType = THEME_TYPE.ONLINE;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThemeImage() {
        return themeImage;
    }

    public void setThemeImage(String themeImage) {
        this.themeImage = themeImage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonPhoneNumber() {
        return personPhoneNumber;
    }

    public void setPersonPhoneNumber(String personPhoneNumber) {
        this.personPhoneNumber = personPhoneNumber;
    }

    public String getPersonImage() {
        return personImage;
    }

    public void setPersonImage(String personImage) {
        this.personImage = personImage;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public int getDefaultTheme() {
        return defaultTheme;
    }

    public void setDefaultTheme(int defaultTheme) {
        this.defaultTheme = defaultTheme;
    }

    public int getDefaultPerson() {
        return defaultPerson;
    }

    public void setDefaultPerson(int defaultPerson) {
        this.defaultPerson = defaultPerson;
    }

    public THEME_TYPE getThemeType() {
        return themeType;
    }

    public void setThemeType(THEME_TYPE themeType) {
        this.themeType = themeType;
    }
}
