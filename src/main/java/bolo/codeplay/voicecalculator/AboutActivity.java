package bolo.codeplay.voicecalculator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bolo.callertheme.R;

/**
 * The voice calculator's "how to use" screen, opened from its info button.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.how_to_use);
    }
}
