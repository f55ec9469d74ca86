/*
 * Binds a list of CallHistory entries to call_log_details_row rows. Each row shows the type icon,
 * the type name, the time and the formatted duration, all read from the entry's CallLogs. The list
 * is kept by reference, so the caller changes it and notifies the adapter. The holder finds its
 * four views once per inflated row, and binding only sets them.
 */
package bolo.codeplay.com.bolo.CallLogs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import bolo.codeplay.com.bolo.CallLogs.models.CallHistory;
import bolo.codeplay.com.bolo.CallLogs.models.CallLogs;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils.CallLogUtils;

/**
 * The calls of one group: type, time and duration.
 */
public class CallHistoryAdapter extends RecyclerView.Adapter<CallHistoryAdapter.HistoryHolder> {

    private Context context;
    /**
     * The caller's list, not a copy.
     */
    private List<CallHistory> histories;

    public CallHistoryAdapter(Context context, List<CallHistory> histories) {
        this.context = context;
        this.histories = histories;
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new HistoryHolder(LayoutInflater.from(context).inflate(R.layout.call_log_details_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        CallLogs log = histories.get(position).getLogs();
        // The type is passed to the CallLogUtils lookups as text through String.valueOf. The same
        // text gives both the icon and the name.
        holder.type.setImageResource(CallLogUtils.getCallTypeIcon(String.valueOf(log.getType())));
        holder.typeName.setText(CallLogUtils.getCallTypeName(String.valueOf(log.getType())));
        holder.time.setText(CallLogUtils.timeForCalculateForCallDetails(log.getDayTime()));
        holder.duration.setText(CallLogUtils.formatDuration(log.getDuration()));
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class HistoryHolder extends RecyclerView.ViewHolder {
        ImageView type;
        TextView typeName, time, duration;

        HistoryHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.type);
            typeName = itemView.findViewById(R.id.type_name);
            time = itemView.findViewById(R.id.time);
            duration = itemView.findViewById(R.id.duration);
        }
    }
}
