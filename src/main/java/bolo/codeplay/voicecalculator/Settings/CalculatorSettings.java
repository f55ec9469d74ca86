/*
 * Stores the calculator's speak-results flag as a boolean preference under one key, read and
 * written through the shared PreferenceUtils instance.
 */
package bolo.codeplay.voicecalculator.Settings;

import bolo.codeplay.com.bolo.utils.PreferenceUtils;

public class CalculatorSettings {

    public static String PRIVACY_POLICY_URL = "https://www.calculator.example/PrivacyPolicy.html";

    private static final String SPEAK = "speak";

    public static void enableSpeak(boolean enable) {
        PreferenceUtils.getInstance().putPreference(SPEAK, enable);
    }

    public static boolean isSpeakEnabled() {
        return PreferenceUtils.getInstance().getBoolean(SPEAK);
    }
}
