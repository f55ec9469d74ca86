/*
 * Runs a two-step voice setup screen on top of CustomizeWordActivity. After a delayed fade-in, the
 * first button tap moves the layout up and asks for the accept word, and later taps open the voice
 * assistant. Each finished word comes back through OnWordAdded, which moves the inherited tag
 * field from acceptTag to declineTag. After the decline word it goes home and stores the
 * welcome_screen preference. onCreate shows the chat link only when one of two named packages is
 * installed.
 */
package bolo.codeplay.com.bolo.welocme;

import android.animation.ObjectAnimator;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolo.codeplay.com.bolo.BuildConfig;
import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.about.CustomTabs;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.settings.CustomizeWordActivity;
import bolo.codeplay.com.bolo.utils.Helper;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.utils.Utility;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AddWords extends CustomizeWordActivity {
    private ImageView logo;
    private TextView text;
    private TextView subtext;
    private Button button;
    private boolean isLetsStart = false;
    private boolean isStartVoiceCommand = false;
    /**
     * Both flags start true, so until the first tap sets isAcceptWordDone to false, a tap cannot
     * reach the voice assistant branch.
     */
    private boolean isAcceptWordDone = true;
    private boolean isDeclineWordDone = true;
    private TextView chatWithUs;
    private boolean letsGo = false;
    private LinearLayout textLayout;

    @Override
    protected int numberOfTimesSpeechRecoRequired() {
        // Overrides the parent's count with a fixed 2 for this screen.
        return 2;
    }

    /**
     * The first tap only switches the screen to the accept step and sets tag; it does not open the
     * assistant. Each later tap opens it while either word is still pending, and once both flags
     * are true again, taps do nothing.
     */
    private void buttonClicked() {

        if (!isLetsStart) {
            chatWithUs.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeOut)
                    .duration(1000)
                    .playOn(text);
            // Shifts the text block 60 px upward through translationY over 1 s while the heading
            // fades out.
            slideAnimation(textLayout, -60f);
            button.setText(R.string.launch_mic);
            subtext.setText(R.string.accept_txt);
            YoYo.with(Techniques.Pulse)
                    .duration(2000)
                    .repeat(2)
                    .playOn(subtext);
            isLetsStart = true;
            isAcceptWordDone = false;
            // Sets the inherited tag to acceptTag, the first value OnWordAdded acts on.
            tag = "acceptTag";
        } else if (!isAcceptWordDone || !isDeclineWordDone) {
            openVoiceAssitant();
        }
    }

    private void goToHome() {
        Helper.goToHome(this);
        finish();
        // finish() only schedules the close, so this preference write still runs after it.
        PreferenceUtils.getInstance().putPreference("welcome_screen", true);
    }

    private void slideAnimation(final View view, float height) {
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(view, "translationY", height);
        slideIn.setDuration(1000);
        slideIn.start();
    }

    @Override
    protected void OnWordAdded(String tag) {

        if (tag.equals("acceptTag")) {
            isAcceptWordDone = true;
            subtext.setText(R.string.decline_text);
            YoYo.with(Techniques.Pulse)
                    .duration(2000)
                    .repeat(2)
                    .playOn(subtext);
            isDeclineWordDone = false;
            this.tag = "declineTag";
        }
        if (tag.equals("declineTag")) {
            isDeclineWordDone = true;
            letsGo = true;
            goToHome();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_words);
        // In development builds goToHome runs but onCreate does not return, so the view setup
        // below still runs on the finishing activity.
        if (BuildConfig.DevelopmentMode) {
            goToHome();
        }
        Utility.isConnected(true);

        logo = findViewById(R.id.logo);
        text = findViewById(R.id.textView);
        subtext = findViewById(R.id.textView2);
        button = findViewById(R.id.button);
        chatWithUs = findViewById(R.id.chat_with_us);
        // ORs in the underline flag so the paint flags already set are kept.
        chatWithUs.setPaintFlags(chatWithUs.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textLayout = findViewById(R.id.textLayout);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClicked();
            }
        });
        welcomeAnimation();
        // The chat link stays visible if either package is installed and is removed from layout
        // otherwise; the first button tap makes it visible again regardless.
        boolean isFBInstalled = Utility.checkAppIsInstalledOrNot(BoloApplication.getApplication(), "com.facebook.orca");
        boolean isFBLiteInstalled = Utility.checkAppIsInstalledOrNot(BoloApplication.getApplication(), "com.facebook.mlite");
        if (isFBInstalled || isFBLiteInstalled) {
            chatWithUs.setVisibility(View.VISIBLE);
        } else {
            chatWithUs.setVisibility(View.GONE);
        }
    }


    /**
     * All four animations start together 700 ms after the call, posted to a Handler on the calling
     * thread's looper.
     */
    private void welcomeAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.FadeIn)
                        .duration(1000)
                        .playOn(logo);

                YoYo.with(Techniques.FadeIn)
                        .duration(1000)
                        .playOn(text);

                YoYo.with(Techniques.FadeIn)
                        .duration(1000)
                        .playOn(subtext);

                YoYo.with(Techniques.Pulse)
                        .duration(1000)
                        .playOn(button);
            }
        }, 700);
    }

    public void chatWithUs(View v) {
        new CustomTabs(this).loadUrl("http://app.example/FAQ.html#toggle1-1r");
    }
}
