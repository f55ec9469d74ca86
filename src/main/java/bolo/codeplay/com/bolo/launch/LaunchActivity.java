/*
 * Entry screen that initializes app settings, asks the speech recognizer for language details, and
 * logs the first launch once. It then routes the user. A purchase notification opens the premium
 * screen, and a promo_game notification opens the dashboard. Otherwise the user goes home when
 * every permission check passes, or to the permission request screen when any check fails. The two
 * notification branches are tested first and return early, so they skip the permission check
 * entirely.
 */
package bolo.codeplay.com.bolo.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import androidx.annotation.Nullable;

import bolo.codeplay.com.bolo.GoPremium;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.permissioncenter.BoloPermission;
import bolo.codeplay.com.bolo.permissioncenter.helper.PermissionCenter;
import bolo.codeplay.com.bolo.service.components.LanguageDetailsChecker;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.utils.Utility;
import bolo.codeplay.com.bolo.welocme.ReqPermissionActivity;

public class LaunchActivity extends BaseActivity {
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BoloApplication.getApplication().initSettings(false);
		BoloApplication.getApplication().initIrnSrc(this);
		// getVoiceDetailsIntent returns null when no recognizer offers details. In that case no
		// broadcast is sent.
		Intent languageDetails = RecognizerIntent.getVoiceDetailsIntent(this);
		if (languageDetails != null) {
			// An ordered broadcast is used so that the collected result is delivered to
			// LanguageDetailsChecker as the final receiver, starting with RESULT_OK.
			sendOrderedBroadcast(languageDetails, null, new LanguageDetailsChecker(), null, Activity.RESULT_OK, null, null);
		}

        Utility.setScreenName("Launch Screen",this);

        // The flag defaults to true, so only the very first launch takes this branch. It is
        // cleared before the event is logged, so the event is not logged again on a later launch.
        if (PreferenceUtils.getInstance().getBoolean("Applaunch_first", true)) {
            PreferenceUtils.getInstance().putPreference("Applaunch_first", false);
            Utility.logEventNew(Constants.LaunchCategory,"Applaunch_first");
        }

        // Each part of the check guards the next. Missing extras or a missing notification_type
        // fall through, and the type is compared case-insensitively.
        if(getIntent().getExtras() != null && getIntent().getExtras().getString("notification_type")!=null && getIntent().getExtras().getString("notification_type").equalsIgnoreCase("purchase_notification")){
            Intent intent = new Intent(LaunchActivity.this, GoPremium.class);
            intent.putExtra("isFromNotification", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        if(getIntent().getExtras() != null && getIntent().getExtras().getString("notification_type")!=null && getIntent().getExtras().getString("notification_type").equalsIgnoreCase("promo_game")){
            Intent intent = new Intent(LaunchActivity.this, DashboardActivity.class);
            // CLEAR_TOP removes any activities above an existing dashboard, so the promo extra
            // reaches a dashboard at the top of the stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("notification_type","promo_game");
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

		BoloPermission boloPermission = new BoloPermission(this);
        // All four conditions must hold to go home. On devices below Android O the first test
        // fails, so those devices always land on the permission screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && boloPermission.isAllPermissionGranted(Utility.isAppDefaultSet(this)) && PermissionCenter.isAccessibilityEnabled(this) && PermissionCenter.isOverlayPermissionEnabled(this)) {
			Helper.goToHome(this);
		} else {
			Intent intent = new Intent(LaunchActivity.this, ReqPermissionActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}

	}
}
