/*
 * Lets the user edit the auto-reply message. The editor is filled from
 * SettingsActivity.getAutoReplyMsg when the screen opens. Saving writes the text to the
 * "auto_reply" preference, logs two analytics events and closes the screen.
 */
package bolo.codeplay.com.bolo.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.utils.Utility;

public class AutoReplyActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_reply);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.auto_reply);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Utility.setScreenName("Auto Reply",this);

        final EditText editText = findViewById(R.id.edittext);

        editText.setTypeface(Utility.getMediumAppFont(AutoReplyActivity.this));
        editText.setText(SettingsActivity.getAutoReplyMsg(this));

        Button button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Empty text is ignored, so the screen stays open and the stored message keeps its
                // old value; whitespace-only text is not empty and is saved.
                if (!text.isEmpty()) {
                    PreferenceUtils.getInstance().putPreference("auto_reply", text);
                    Utility.logEventNew(Constants.SettingCategory,"Auto_reply_text_changed");
                    // The second event name ends with the message text itself, for example
                    // "auto_txt_ Busy now".
                    Utility.logEventNew(Constants.SettingCategory, "auto_txt_ "+text);
                    finish();
                }
            }
        });

    }

    /**
     * The toolbar up arrow acts like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }
}
