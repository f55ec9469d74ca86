/*
 * Shows the details of one call log entry passed in as JSON: a header with the contact name or
 * number, the SIM name and a call button, plus a list of past calls. The caller must put a
 * Gson-serialized CallLogDetails in the "details" string extra, and that parsed object feeds every
 * view set up in onCreate.
 */
package bolo.codeplay.com.bolo.CallLogs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.CallLogs.adapters.CallHistoryAdapter;
import bolo.codeplay.com.bolo.CallLogs.models.CallLogDetails;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils.CallLogUtils;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Random;

public class CallLogHistoryActivity extends BaseActivity {
    private CallLogDetails logDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Call Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            // The anonymous TypeToken subclass gives Gson the target type. A parse failure only
            // shows a toast with the exception text and leaves logDetails null.
            logDetails = new Gson().newBuilder().create().fromJson(getIntent().getStringExtra("details"), new TypeToken<CallLogDetails>() {
            }.getType());
        } catch (Exception ex) {
            Toast.makeText(this, "Ex" + ex, Toast.LENGTH_SHORT).show();
        }

        TextView name = findViewById(R.id.name);
        TextView time = findViewById(R.id.time);
        TextView simName = findViewById(R.id.sim_name);
        ImageView call = findViewById(R.id.callbtn);
        ImageView callType = findViewById(R.id.call_type);
        ImageView userImage = findViewById(R.id.user_img);

        TextView letter = findViewById(R.id.textView);
        callType.setVisibility(View.GONE);
        // The number is read from the parsed object at the moment the button is tapped.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallLogUtils.makeCall(CallLogHistoryActivity.this, logDetails.getCallLogs().getNumber());
            }
        });
        // The name must be non-empty before substring(0, 1) takes its first character for the
        // avatar letter; for example, "Asha" gives "A".
        if (logDetails.getCallLogs().getName() != null && !logDetails.getCallLogs().getName().isEmpty()) {

            name.setText(logDetails.getCallLogs().getName());
            time.setText(logDetails.getCallLogs().getNumber());
            letter.setVisibility(View.VISIBLE);
            // nextInt(4) picks index 0 to 3 of CallLogUtils.colors, so the avatar can differ on
            // each open; here the entry is used as an image resource.
            userImage.setImageResource(CallLogUtils.colors[new Random().nextInt(4)]);
            letter.setText(logDetails.getCallLogs().getName().substring(0, 1));
        } else {
            name.setText(logDetails.getCallLogs().getNumber());
            time.setVisibility(View.GONE);
            letter.setVisibility(View.GONE);
            // With no name, the number becomes the title, and the second line and the letter are
            // hidden. The same kind of random entry is then resolved with getColor and used to
            // tint the image.
            userImage.setColorFilter(getColor(CallLogUtils.colors[new Random().nextInt(4)]));
        }
        // The SIM name takes the SIM's icon colour only when SIM info is present; its text is set
        // either way.
        if (logDetails.getCallLogs().getSimInfo() != null) {
            simName.setTextColor(logDetails.getCallLogs().getSimInfo().getIconTintColor());
        }
        simName.setText(logDetails.getCallLogs().getSimName());
        RecyclerView recyclerView = findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CallHistoryAdapter(this, logDetails.getCallHistories()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's Up arrow acts like Back, returning to the previous screen rather than to a
        // declared parent.
        super.onBackPressed();

        return true;
    }
}
