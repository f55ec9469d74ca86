/*
 * Shared base for call-log adapters. It keeps the caller's list by reference, the row layout id
 * and a CallLogActionBuilder made from the context, and creates holders by view type. The base
 * does not override getItemViewType, so RecyclerView's default of 0 makes every row a call row
 * unless a subclass returns 1 for ads. Subclasses do the binding.
 */
package bolo.codeplay.com.bolo.calllogsmodule.calllog_component.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel;
import bolo.codeplay.com.bolo.utils.AdViewHolder;

/**
 * Call-log list over the caller's own list: view type 1 is an ad row (AdViewHolder), any other a
 * call row of the template layout (AdapterViewHolder). Subclasses bind the rows.
 */
public abstract class BaseAdapterCallLog extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<CallLogModel> callLogModels;
    protected int templateId;
    protected CallLogAction callLogAction;

    public BaseAdapterCallLog(Context context, List<CallLogModel> callLogModels, int templateId) {
        this.context = context;
        this.callLogModels = callLogModels;
        this.templateId = templateId;
        // One action object per adapter, built from the same context.
        this.callLogAction = new CallLogActionBuilder(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 1) {
            return new AdViewHolder(inflater.inflate(R.layout.native_ad_layout, parent, false));
        }
        // templateId lets each subclass pick its own row layout while sharing the holder.
        return new AdapterViewHolder(inflater.inflate(templateId, parent, false));
    }

    @Override
    public int getItemCount() {
        // The count is the list size, so any ad row has to be an entry in callLogModels itself.
        return callLogModels.size();
    }
}
