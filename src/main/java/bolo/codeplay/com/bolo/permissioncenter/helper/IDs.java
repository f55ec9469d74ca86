/*
 * String keys naming the permission-center items: incoming call, auto start, task-kill prevention,
 * lock-screen display and pop-up.
 */
package bolo.codeplay.com.bolo.permissioncenter.helper;

public class IDs {

    public final static String INCOMING_CALL = "incomig";
    public static final String AUTO_START = "auto_start";
    public static final String PREVENT_KILL = "prevent_task_kill";
    public static final String SHOW_LOCK_SCREEN = "show_lock";
    public static final String POP_UP = "pop_up";

}
