package bolo.codeplay.com.bolo.newTheme;

import bolo.codeplay.com.bolo.base.BaseActivity;

public class ParentCallAcitvity extends BaseActivity {
}
