package bolo.codeplay.com.bolo.newTheme;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.service.telephonic.BoloCallHandler;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.CallRingingManager;
import bolo.codeplay.com.bolo.service.telephonic.ContactsHandler;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

/**
 * The ringing call's screen: caller name (or number), answer and decline. The left button
 * answers unless INVERT_CALL_PICK_UP swaps them (Helper.checkSwitchCallPickup swaps the icons).
 * CallOpreationHandler closes it when the call stops ringing.
 */
public class ParentCallAcitvity extends BaseActivity implements View.OnClickListener {

    private ImageView leftBtn, rightBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CallHandler.sharedInstance == null) {
            // No call is ringing any more.
            finish();
            return;
        }
        setContentView(R.layout.activity_parent_call);
        CallHandler.sharedInstance.callOpreationHandler.callScreen = this;
        String number = BoloCallHandler.getInstance().getRingingNumber();
        String name = ContactsHandler.contactNameFromNumber(number, this);
        ((TextView) findViewById(R.id.caller_name)).setText(name != null ? name : number);
        leftBtn = findViewById(R.id.left_call_btn);
        rightBtn = findViewById(R.id.right_call_btn);
        Helper.checkSwitchCallPickup(leftBtn, rightBtn);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean inverted = PreferenceUtils.getInstance().getBoolean(Constants.INVERT_CALL_PICK_UP);
        if ((v == leftBtn) != inverted) {
            Helper.acceptCall(CallRingingManager.CallResponseGesture.Touch, false, getApplicationContext(), null);
        } else {
            Helper.declineCall(CallRingingManager.CallResponseGesture.Touch, getApplicationContext(), null, null);
        }
    }
}
