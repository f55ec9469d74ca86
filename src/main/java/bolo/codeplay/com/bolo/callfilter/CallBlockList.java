/*
 * Lists the blocked numbers from BlockHelper and mirrors the blocker switch into the
 * is_enable_blocker preference. unblockNumber takes a number and its row position, deletes the
 * number from storage, then from the adapter's list, and notifies the adapter so the rows after it
 * rebind with their new positions.
 */
package bolo.codeplay.com.bolo.callfilter;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.block.BlockHelper;
import bolo.codeplay.com.bolo.callfilter.adapter.CallBlockListAdapter;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

/**
 * The blocked numbers, each with an unblock button, and the switch that turns the blocker on.
 */
public class CallBlockList extends BaseActivity {

    /**
     * Public so other code reads and writes the same preference key.
     */
    public static final String IS_ENABLE_BLOCKER = "is_enable_blocker";
    private CallBlockListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_block_list);
        SwitchCompat blocker = findViewById(R.id.blocker_switch);
        // Set before the listener is attached, so restoring the state does not write it back.
        blocker.setChecked(PreferenceUtils.getInstance().getBoolean(IS_ENABLE_BLOCKER));
        blocker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtils.getInstance().putPreference(IS_ENABLE_BLOCKER, isChecked);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CallBlockListAdapter(this, BlockHelper.listOfAllBlockedList(this));
        recyclerView.setAdapter(adapter);
    }

    public void unblockNumber(String number, int position) {
        BlockHelper.deleteFromBlockedList(number, this);
        // The position must still match the adapter's list, or the wrong row is removed or the
        // call throws.
        adapter.numberList.remove(position);
        adapter.notifyItemRemoved(position);
        // Example: with 5 numbers, removing position 1 leaves 4, so rows 1 to 3 (count 3) are told
        // their positions changed.
        adapter.notifyItemRangeChanged(position, adapter.numberList.size() - position);
    }
}
