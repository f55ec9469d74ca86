/*
 * Activity that shows the bike_loan layout and hands control to Utility.openBrowser with a fixed
 * partner link whenever the downloadBtn view is tapped.
 */
package bolo.codeplay.com.bolo.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import bolo.codeplay.com.bolo.R;

public class BikeLone extends AppCompatActivity {
    String number;
    AlertDialog.Builder ab;
    Button userbtn;
    EditText userNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bike_loan);
        findViewById(R.id.downloadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The activity itself is the context handed over, and the same fixed link is
                // opened on every tap.
                Utility.openBrowser(BikeLone.this, "https://loan-partner.example/tracking-link");

            }
        });
    }
}
