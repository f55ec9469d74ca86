/*
 * Shows caller-ID text, parsed from an HTML string resource, with links the user can tap. A
 * continue button navigates home and stores a preference flag, under the welcome screen's key,
 * saying this screen was shown.
 */
package bolo.codeplay.com.bolo.permissioncenter;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.welocme.WelcomeScreen;

public class CallerIdPermission extends BaseActivity {

    private TextView callerIdDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_caller_id_privacy_screen);

        // Parses the resource's HTML markup into styled spans, including link spans.
        Spanned text = Html.fromHtml(getString(R.string.caller_id_text));

        callerIdDescription = findViewById(R.id.caller_id_desc);

        callerIdDescription.setText(text);

        // Without this movement method, link spans are drawn but do not respond to taps.
        callerIdDescription.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Helper.goToHome(CallerIdPermission.this);
                // Written on each tap of continue, right after the navigation call.
                PreferenceUtils.getInstance().putPreference(WelcomeScreen.IS_CALLER_ID_PERMISSION_SHOWN, true);
            }
        });
    }
}
