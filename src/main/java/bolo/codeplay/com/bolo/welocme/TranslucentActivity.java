/*
 * Builds its whole layout in code as one full-screen TextView whose text is the extra or, when
 * absent, the accessibility message string, drawn at the bottom centre.
 */
package bolo.codeplay.com.bolo.welocme;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import bolo.codeplay.com.bolo.R;

/**
 * A hint shown over a settings screen (extra "autostart": its text); a tap closes it.
 */
public class TranslucentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        String text = getIntent().getStringExtra("autostart");
        hint.setText(text != null ? text : getString(R.string.accessibility_msg));
        hint.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Padding is in raw pixels, with extra space at the bottom.
        hint.setPadding(32, 32, 32, 96);
        hint.setOnClickListener(v -> finish());
        setContentView(hint);
    }
}
