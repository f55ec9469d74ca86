/*
 * Starts an ACTION_VIEW intent for the URL from the held activity, and the system picks the app
 * that opens it.
 */
package bolo.codeplay.com.bolo.about;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web page in the browser.
 */
public class CustomTabs {

    private final Activity activity;

    public CustomTabs(Activity activity) {
        this.activity = activity;
    }

    public void loadUrl(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
