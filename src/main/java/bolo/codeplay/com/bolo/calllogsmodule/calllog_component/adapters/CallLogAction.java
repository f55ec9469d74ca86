/*
 * Callbacks through which a call-log row hands user actions to a handler, which decides how to
 * block, show details, call or message.
 */
package bolo.codeplay.com.bolo.calllogsmodule.calllog_component.adapters;

import android.Manifest;
import android.view.View;

import androidx.annotation.RequiresPermission;

import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel;

public interface CallLogAction {
    void onBlock(String phnNumber);
    void onDetail(CallLogModel callLogModel, View layout);
    /**
     * Callers must hold CALL_PHONE, and lint flags calls made without checking it.
     */
    @RequiresPermission(Manifest.permission.CALL_PHONE)
    void onCall(String number);
    void onItemClick();
    void onMessage(String phoneNumber);
    void sendWhatsAppMsg(String whatsappMessage, String phoneNumber);
}
