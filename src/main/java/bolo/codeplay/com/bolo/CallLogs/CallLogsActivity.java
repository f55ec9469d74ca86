/*
 * Lists the device call logs in a RecyclerView, reloading them when the screen is created or
 * resumed and when the call log permission result arrives. setLogs refills one shared list in
 * place and keeps a single adapter bound to it, so each reload needs only notifyDataSetChanged.
 * onResume also asks for the CALL_PHONE permission. Two methods that take a View open the dialer
 * and contacts screens.
 */
package bolo.codeplay.com.bolo.CallLogs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.CallLogs.adapters.CallLogsAdapter;
import bolo.codeplay.com.bolo.calllogsmodule.DialerCallLogActivity;
import bolo.codeplay.com.bolo.CallLogs.models.CallLogDetails;
import bolo.codeplay.com.bolo.CallLogs.utils.CallLogHelper;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.utils.Utility;

import com.flipboard.bottomsheet.BottomSheetLayout;

import java.util.ArrayList;
import java.util.List;

public class CallLogsActivity extends BaseActivity {
    private SearchView searchView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Created once and never reassigned; the adapter holds this same list, so it has to be changed
     * in place rather than swapped.
     */
    private List<CallLogDetails> logDetails = new ArrayList<>();
    private CallLogsAdapter adapter;
    private BottomSheetLayout bottomSheetLayout;
    private FrameLayout searchFrame;

    /**
     * Takes a View so it can act as a click handler; opens DialerCallLogActivity.
     */
    public void dialpad(View view) {
        Intent dialpad = new Intent(this, DialerCallLogActivity.class);
        startActivity(dialpad);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_logs);
        searchView = findViewById(R.id.searchView);
        // TYPE_NULL keeps keyboard text out of the search field; taps on the surrounding frame
        // only show a toast.
        searchView.setInputType(InputType.TYPE_NULL);
        searchFrame = findViewById(R.id.searchFrame);
        searchFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(CallLogsActivity.this, "haja", Toast.LENGTH_SHORT).show();
            }
        });
        recyclerView = findViewById(R.id.rcv);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        setLogs();
        bottomSheetLayout = findViewById(R.id.bottomsheet);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the call log request reloads the logs here.
        if (requestCode == CallLogHelper.CALL_LOG_REQ) {
            setLogs();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // CALL_PHONE is requested with code 102, and onRequestPermissionsResult reloads only for
        // CallLogHelper.CALL_LOG_REQ.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    102);

        }
        // Runs on every resume, so the list is fresh after returning from another screen. On first
        // start this follows the onCreate load, so the logs are read twice.
        setLogs();

    }

    private void setLogs() {
        // The Handler uses the calling thread's looper, so the reload runs as a later message on
        // that same thread, after onCreate or onResume has returned.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                if (logDetails == null) {
                    return;
                }
                logDetails.clear();
                logDetails.addAll(CallLogHelper.getCallLogs(CallLogsActivity.this));
                // The first run creates the adapter over logDetails and attaches it; later runs
                // reuse it, because it already sees the refilled list.
                if (adapter == null) {
                    adapter = new CallLogsAdapter(CallLogsActivity.this, logDetails);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        };

        handler.post(r);
    }

    /**
     * Opens contacts through Utility.openContacts; takes a View so it can be bound as a click
     * handler.
     */
    public void test(View view) {
        Utility.openContacts(this);
    }
}
