/*
 * Binds CallLogDetails groups to item_call_logs rows through AdapterViewHolder. The title is the
 * log's name or, without one, its number. The letter badge is the name's first character or "#". A
 * tap turns the whole group into JSON with Gson and starts CallLogHistoryActivity with it. The
 * list is kept by reference and counted directly.
 */
package bolo.codeplay.com.bolo.CallLogs.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.List;

import bolo.codeplay.com.bolo.CallLogs.CallLogHistoryActivity;
import bolo.codeplay.com.bolo.CallLogs.models.CallLogDetails;
import bolo.codeplay.com.bolo.CallLogs.models.CallLogs;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.adapters.AdapterViewHolder;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils.CallLogUtils;

/**
 * One row per group of consecutive calls of a number; a tap opens the group's calls in
 * CallLogHistoryActivity (extra "details", the group as JSON).
 */
public class CallLogsAdapter extends RecyclerView.Adapter<AdapterViewHolder> {

    private Context context;
    private List<CallLogDetails> logDetails;

    public CallLogsAdapter(Context context, List<CallLogDetails> logDetails) {
        this.context = context;
        this.logDetails = logDetails;
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_call_logs, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
        // final so the click listener can capture it. The JSON is built at tap time from the
        // object as it is then.
        final CallLogDetails details = logDetails.get(position);
        CallLogs log = details.getCallLogs();
        // Only a null name falls back to the number; an empty name is used as it is.
        String title = log.getName() != null ? log.getName() : log.getNumber();
        int count = details.getCallHistories().size();
        // Example: name "Ann" with 3 histories gives "Ann (3)", and with one history gives "Ann".
        holder.name.setText(count > 1 ? title + " (" + count + ")" : title);
        // The first character is shown as stored, without changing its case. Both a null and an
        // empty name give "#".
        holder.letter.setText(log.getName() != null && !log.getName().isEmpty() ? log.getName().substring(0, 1) : "#");
        holder.time.setText(CallLogUtils.calculateTiming(log.getDayTime()));
        holder.type.setImageResource(CallLogUtils.getCallTypeIcon(String.valueOf(log.getType())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CallLogHistoryActivity.class);
                intent.putExtra("details", new Gson().toJson(details));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return logDetails.size();
    }
}
