/*
 * BaseActivity subclass that only inflates activity_facebook_native_ad as its content view after
 * the base setup in super.onCreate.
 */
package bolo.codeplay.com.bolo.utils;

import android.os.Bundle;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;

public class FacebookNativeAdFullScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_native_ad);
    }
}
