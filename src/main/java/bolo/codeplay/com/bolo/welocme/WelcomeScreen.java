/*
 * Holds two preference key strings as constants and nothing else.
 */
package bolo.codeplay.com.bolo.welocme;

public class WelcomeScreen {
    public static final String IS_ACCESSIBILITY_ASKED = "is_accessibility_asked";
    public static final String IS_CALLER_ID_PERMISSION_SHOWN = "is_caller_id_permission_shown";
}
