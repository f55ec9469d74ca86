package bolo.codeplay.com.bolo.callfilter;

import bolo.codeplay.com.bolo.base.BaseActivity;

public class CallBlockList extends BaseActivity {

    public static final String IS_ENABLE_BLOCKER = "is_enable_blocker";
}
