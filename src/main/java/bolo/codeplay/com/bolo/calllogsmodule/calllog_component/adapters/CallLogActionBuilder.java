/*
 * Carries out call-log row actions with the Context passed in at construction, which must be an
 * Activity for onDetail. Blocking asks for confirmation only the first three times, counting
 * prompts in preferences. Details open with a shared-element transition. Calls and SMS go through
 * app helpers with the application context, and WhatsApp goes through a helper with the stored
 * context.
 */
package bolo.codeplay.com.bolo.calllogsmodule.calllog_component.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.block.BlockHelper;
import bolo.codeplay.com.bolo.calllogsmodule.CallLogDetailActivity;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils.CallLogUtils;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

import java.util.Objects;

public class CallLogActionBuilder implements CallLogAction {
    private Context context;

    public CallLogActionBuilder(Context context) {
        this.context = context;
    }

    @Override
    public void onBlock(String phnNumber) {
        // The count rises each time the dialog shows, whether confirmed or cancelled: at 0, 1 and
        // 2 the dialog appears, and from 3 on the number is blocked with no prompt.
        if (PreferenceUtils.getInstance().getInt("blocked_asked_in_detail") > 2) {
            BlockHelper.addToBlockList(phnNumber, context);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme2);
        builder.setTitle(context.getString(R.string.block_this_caller));
        builder.setMessage(context.getString(R.string.block_info));
        // The dialog is not cancelable, so only the Block or Cancel button closes it.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.block), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                BlockHelper.addToBlockList(phnNumber, context);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.show();
        PreferenceUtils.getInstance().putPreference("blocked_asked_in_detail", PreferenceUtils.getInstance().getInt("blocked_asked_in_detail")+1);
    }

    @Override
    public void onDetail(CallLogModel callLogModel, View layout) {
        Intent intent = new Intent(context, CallLogDetailActivity.class);
        // Clears the image and its checked flag before the model is put in the Intent; this
        // changes the caller's model object too.
        callLogModel.setUserImage(null);
        callLogModel.setUserImagePresentChecked(false);
        intent.putExtra("model", callLogModel);
        // Throws if context is not an Activity or if layout has no transition name.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, layout, Objects.requireNonNull(ViewCompat.getTransitionName(layout)));
        context.startActivity(intent, options.toBundle());
    }

    @Override
    public void onCall(String number) {
        CallLogUtils.makeCall(BoloApplication.getApplication(), number);
    }

    /**
     * Has no effect in this implementation.
     */
    @Override
    public void onItemClick() {

    }

    @Override
    public void onMessage(String phoneNumber) {
        Helper.sendSms(BoloApplication.getApplication(), phoneNumber);
    }

    @Override
    public void sendWhatsAppMsg(String whatsappMessage, String phoneNumber) {
        Helper.sendWhatsAppMsg(context, phoneNumber, whatsappMessage);
    }
}
