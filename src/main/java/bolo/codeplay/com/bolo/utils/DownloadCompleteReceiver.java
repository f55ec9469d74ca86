/*
 * Relays each broadcast it receives into the app's local broadcast bus under the download_complete
 * action, so in-process receivers registered with LocalBroadcastManager hear it.
 */
package bolo.codeplay.com.bolo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    public static final String LOCAL_DOWNLOAD_ACTION = "download_complete";

    private static DownloadListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The incoming Intent is changed and re-sent as it is, so its extras reach local listeners
        // and only the action differs.
        intent.setAction(LOCAL_DOWNLOAD_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public interface DownloadListener{

        void onDownloadComplete(Intent intent);

    }

    public static void setListener(DownloadListener listener) {
        DownloadCompleteReceiver.listener = listener;
    }
}
