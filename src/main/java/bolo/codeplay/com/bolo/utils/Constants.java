package bolo.codeplay.com.bolo.utils;

import java.io.File;

import bolo.codeplay.com.bolo.application.BoloApplication;

public class Constants {

    // analytics categories
    public static final String LaunchCategory = "Launch";
    public static final String PermissionCategory = "Permission";
    public static final String SettingCategory = "Setting";
    public static final String ThemeCategory = "Theme";
    public static final String WallpaperCategory = "Wallpaper";
    public static final String RandomCategory = "Random";
    public static final String UnknownPopupCategory = "UnknownPopup";
    public static final String MandatoryUpdateCategory = "MandatoryUpdate";

    // preference keys
    public static final String INVERT_CALL_PICK_UP = "invert_call_pick_up";
    public static final String KEY_RANDOM_THEME = "random_theme";
    public static final String UPDATE_CANCEL = "update_cancel_";
    public static final String CallRecordingTandCApproved = "call_recording_tandc_approved";
    public static final String RecordCallAutomatic = "record_call_automatic";

    // tasks run when the call goes off-hook
    public static final String PUT_CALL_ON_SPEAKER_TASK = "put_call_on_speaker";
    public static final String PUT_CALL_ON_UMUTE_TASK = "put_call_on_unmute";

    // local broadcasts
    public static final String OnAddapptrBannerNoFill = "OnAddapptrBannerNoFill";

    // request codes and positions
    public static final int GIF_IMG_REQ = 501;
    public static final int CUSTOM_POSITION = -2;

    // in-app products
    public static final String LifetimeSku = "bolo_ads_free";
    public static final String MonthSku = "bolo_monthly";
    public static final String SixMonthSku = "bolo_six_month";
    public static final String[] supportedCurrency = {"INR"};

    public static final File THEME_DIRECTORY = new File(BoloApplication.getApplication().getExternalFilesDir(null), ".bolo");
}
