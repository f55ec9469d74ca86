package bolo.codeplay.com.bolo.calllogsmodule;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.calllogsmodule.fragments.BaseFragment;

/**
 * Passes every content change on to a fragment until cleanup detaches it, and tells the recent
 * calls with the local broadcast "NewContactAdded".
 */
public class ContentAdditionObserver extends ContentObserver {

    Context context;

    BaseFragment contactFragment;

    public ContentAdditionObserver(Context context, BaseFragment contactFragment) {
        // With a null Handler, onChange runs directly on the thread that delivers the
        // notification. onContactAdded may therefore run off the main thread.
        super(null);
        this.context = context;
        this.contactFragment = contactFragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Log.d("hmas", "A change has happened");
        // Read once: cleanup may clear the field on the main thread meanwhile.
        BaseFragment fragment = contactFragment;
        if (fragment != null) {
            fragment.onContactAdded();
            LocalBroadcastManager.getInstance(BoloApplication.getApplication()).sendBroadcast(new Intent("NewContactAdded"));
        }

    }
    
    /**
     * After this, later changes are ignored and the observer no longer holds the fragment.
     */
    public void cleanup() {
        this.contactFragment = null;
    }
}
