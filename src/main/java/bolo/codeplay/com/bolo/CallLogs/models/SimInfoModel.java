/*
 * Carries the SubscriptionInfo details of the SIM a call used, copied field by field in
 * CallLogHelper.getSimInfo. An instance left at its defaults (null strings, zero ints) stands for
 * a call with no matching active SIM.
 */
package bolo.codeplay.com.bolo.CallLogs.models;

public class SimInfoModel {

    /**
     * Colour int from SubscriptionInfo.getIconTint, not a resource id.
     */
    private int iconTintColor;
    private String displayName;
    private String countryIso;
    /**
     * Holds the carrier name.
     */
    private String courierName;
    private int dataRoaming;
    /**
     * Slot index reported by SubscriptionInfo; the default 0 cannot be told apart from the first
     * slot.
     */
    private int simSlotIndex;

    public String getCountryIso() {
        return countryIso;
    }

    public String getCourierName() {
        return courierName;
    }

    public int getDataRoaming() {
        return dataRoaming;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIconTintColor() {
        return iconTintColor;
    }

    public int getSimSlotIndex() {
        return simSlotIndex;
    }

    public void setCountryIso(String countryIso) {
        this.countryIso = countryIso;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public void setDataRoaming(int dataRoaming) {
        this.dataRoaming = dataRoaming;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIconTintColor(int iconTintColor) {
        this.iconTintColor = iconTintColor;
    }

    public void setSimSlotIndex(int simSlotIndex) {
        this.simSlotIndex = simSlotIndex;
    }
}
