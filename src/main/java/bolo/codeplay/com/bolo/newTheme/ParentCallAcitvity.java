package bolo.codeplay.com.bolo.newTheme;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;
import java.util.Random;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.service.telephonic.BoloCallHandler;
import bolo.codeplay.com.bolo.service.telephonic.CallManager.CallRingingManager;
import bolo.codeplay.com.bolo.service.telephonic.ContactsHandler;
import bolo.codeplay.com.bolo.utils.Constants;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

/**
 * The ringing call's screen: caller name (or number) over the caller theme, answer and decline.
 * The left button answers unless INVERT_CALL_PICK_UP swaps them (Helper.checkSwitchCallPickup
 * swaps the icons).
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
        showTheme();
    }

    /**
     * The theme as the Themes screens store it: with random themes on, one of
     * Helper.getDownloadedTheme(); else the applied "theme", a file name in THEME_DIRECTORY or a
     * full path; else the drawable "default_theme". A file not there (still downloading) shows
     * the bundled video. Videos loop without sound, as the recogniser is listening.
     */
    private void showTheme() {
        String theme = PreferenceUtils.getInstance().getString("theme");
        if (PreferenceUtils.getInstance().getBoolean(Constants.KEY_RANDOM_THEME)) {
            List<String> themes = Helper.getDownloadedTheme();
            theme = themes.get(new Random().nextInt(themes.size()));
        }
        ImageView image = findViewById(R.id.theme_image);
        if (theme == null) {
            image.setImageResource(PreferenceUtils.getInstance().getInt("default_theme"));
            return;
        }
        String bundled = "android.resource://" + getPackageName() + "/" + R.raw.m_defalut_vid;
        File file = theme.startsWith("/") ? new File(theme) : new File(Constants.THEME_DIRECTORY, theme);
        String path = file.exists() ? file.getPath() : bundled;
        if (path.equals(bundled) || path.endsWith(".mp4")) {
            VideoView video = findViewById(R.id.theme_video);
            video.setVisibility(View.VISIBLE);
            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    mp.setVolume(0, 0);
                }
            });
            video.setVideoPath(path);
            video.start();
        } else {
            Glide.with(this).load(path).into(image);
        }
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
