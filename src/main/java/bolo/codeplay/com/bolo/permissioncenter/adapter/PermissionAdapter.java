/*
 * Adapter that renders permission rows from a list owned by the caller. The tag sets the base
 * text, colour and typeface of each row. Three IDs get "check" text, and the auto-start and
 * prevent-kill rows take their colour from PermissionCenter's clicked flags. Tapping a row runs
 * the action for its ID and rebinds every row so the colours follow the new state.
 */
package bolo.codeplay.com.bolo.permissioncenter.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.permissioncenter.helper.IDs;
import bolo.codeplay.com.bolo.permissioncenter.helper.PermissionCenter;
import bolo.codeplay.com.bolo.permissioncenter.model.PermissionModel;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.MyViewHolder> {

    Context context;
    List<PermissionModel> list;
    /**
     * The value "required" selects the red "enable" styling; any other value gets the green
     * "enabled" styling.
     */
    String tag;

    public PermissionAdapter(Context context, List<PermissionModel> list, String tag) {

        this.context = context;
        this.list = list;
        this.tag = tag;
    }

    /**
     * IDs not listed in the switch do nothing. A null id throws, because a switch on a String
     * dereferences it.
     */
    private void itemClick(String  id) {

        switch (id) {

            case IDs.INCOMING_CALL:

                Helper.openAccessibilitySetting(context);
                break;

            case IDs.AUTO_START:

                PermissionCenter.clickHandler(context);

                // The flag is stored on every tap, whatever the user then does in the opened
                // screen.
                PreferenceUtils.getInstance().putPreference("auto_start", true);
                break;

            case IDs.PREVENT_KILL:

                openTuttorialDialog();
                PreferenceUtils.getInstance().putPreference("prevent_kill", true);
                break;

            case IDs.SHOW_LOCK_SCREEN:

                // Opens overlay settings only when the permission is missing; if it is already
                // granted, the tap does nothing.
                if (!Settings.canDrawOverlays(context)) {
                    Helper.openOverlaySetting(context);
                }
                break;

            // Handled exactly like SHOW_LOCK_SCREEN.
            case IDs.POP_UP:

                if (!Settings.canDrawOverlays(context)) {
                    Helper.openOverlaySetting(context);
                }
                break;

        }
    }

    private void openTuttorialDialog() {

        View _view = LayoutInflater.from(context).inflate(R.layout.tutorial_prevent_kill, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(_view);
        // A null listener makes this button simply dismiss the dialog.
        builder.setPositiveButton(R.string.got_it, null);
        builder.show();
    }

    /**
     * Later steps overwrite earlier ones. For example, AUTO_START in the required list is first
     * given red "enable", then its text becomes "check", then its colour turns green if auto-start
     * was clicked.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        PermissionModel model = list.get(position);

        //set enable button color according to current state:
        if (tag.equals("required")) {
            holder.enableBtn.setText(R.string.enable);
            holder.enableBtn.setTextColor(Color.RED);
            holder.name.setTypeface(null, Typeface.NORMAL);
        } else {
            holder.enableBtn.setText(R.string.enabled);
            holder.enableBtn.setTextColor(Color.parseColor("#0a910a"));
            holder.name.setTypeface(null, Typeface.ITALIC);
        }

        // SHOW_LOCK_SCREEN gets the "check" text but keeps the colour chosen by the tag.
        if (model.getId().equals(IDs.AUTO_START) || model.getId().equals(IDs.PREVENT_KILL)
                || model.getId().equals(IDs.SHOW_LOCK_SCREEN)) {
            holder.enableBtn.setText(R.string.check);
        }

        if(model.getId().equals(IDs.AUTO_START)){

            if(PermissionCenter.isAutoStartClicked()){

                holder.enableBtn.setTextColor(Color.parseColor("#0a910a"));
            }
            else{

                holder.enableBtn.setTextColor(Color.RED);
            }
        }

        if(model.getId().equals(IDs.PREVENT_KILL)){

            if(PermissionCenter.isPreventClicked()){

                holder.enableBtn.setTextColor(Color.parseColor("#0a910a"));
            }
            else{

                holder.enableBtn.setTextColor(Color.RED);
            }
        }

        holder.name.setText(model.getName());
        holder.desc.setText(model.getDescription());
        holder.icon.setImageResource(model.getIcon());

        // A new listener is attached on every bind, capturing this row's model.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(model.getId());
                // Rebinds all rows so the clicked-flag colours refresh. Moving rows between lists
                // happens only in PermissionActivity.onActivityResult.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Attaching is left to RecyclerView, so attachToRoot must be false.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_permission_view, parent, false));
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Caches each row's views so findViewById runs once per inflated row, not on every bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name, desc, enableBtn;
        ImageView icon;
        View view;

        public MyViewHolder(View itemView) {

            super(itemView);
            view = itemView;
            name = itemView.findViewById(R.id.name);
            desc = itemView.findViewById(R.id.desc);
            icon = itemView.findViewById(R.id.icon);
            enableBtn = itemView.findViewById(R.id.enableBtn);
        }
    }
}
