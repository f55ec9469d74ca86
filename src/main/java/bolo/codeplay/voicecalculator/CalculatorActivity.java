/*
 * Drives a voice calculator screen. onCreate inflates the layout, shows a CalcFragment and asks
 * for a home-screen shortcut, and onResume, onDestroy and onBackPressed are passed on to that
 * fragment. Key presses arrive in onClick, which rebuilds the expression in the number box and
 * keeps a copy in currentInput; operators are added only after validateOperator accepts the text.
 * The equals key and recognised speech both end in solveEquation, which evaluates the string with
 * CalculationUtils, shows the result with the expression above it, and reads the result aloud when
 * the stored speak setting is on.
 */
package bolo.codeplay.voicecalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import bolo.codeplay.com.ShortcutHelper;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.utils.AdMob;
import bolo.codeplay.com.bolo.utils.Utility;
import bolo.codeplay.voicecalculator.Settings.CalculatorSettings;
import bolo.codeplay.voicecalculator.Utils.CalculationUtils;
import bolo.codeplay.voicecalculator.Utils.GoogleMic;
import bolo.codeplay.voicecalculator.Utils.Utils;

import com.bolo.callertheme.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CalculatorActivity extends BaseActivity implements View.OnClickListener, GoogleMic.MicListener {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * editText is the number box holding the expression being typed; eqTv is the upper line
     * showing the last evaluated or spoken expression, hidden once it no longer matches the box.
     */
    private TextView editText, eqTv;
    private Button zero, one, two, three, four, five, six, seven, eight, nine, ac,
            plus, minus, multiply, divide, equalto, percentage, plus_minus, dot;
    private ImageView giftBox, speakBtn, micIcon;

    private ImageView info;

    /**
     * Set only when solveEquation speaks a result, so onBackPressed can stop that speech; it stays
     * null until then, hence the null check there.
     */
    private GoogleMic googleMic;

    Button mic;
    /**
     * Holds this activity itself, so the findViewById calls made through it search this activity's
     * content view.
     */
    Activity dialpadView;
    private LinearLayout adContainer;

    /**
     * Copy of the box text as last built by onClick; backspace trims this copy rather than the
     * box.
     */
    String currentInput = "0";
    CalcFragment calcFragment;

    /**
     * Pixel size of the number box when it was set up, the upper bound passed to validateTextSize;
     * MINIMUM_TEXT_SIZE is the lower bound.
     */
    public int ORIGINAL_TEXT_SIZE;
    public int MINIMUM_TEXT_SIZE = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calc_shortcut);

        // The fragment is kept in a field so later lifecycle and back events can be passed on to
        // it.
        calcFragment = new CalcFragment();
        loadScreens(calcFragment, false);

        // Asks to pin a home-screen shortcut only while ShortcutHelper reports that none exists.
        if (!ShortcutHelper.hasShortcut()) {
            ShortcutHelper.pinShortcutToHomeScreen(this);
        }
    }


    /**
     * Finds every key and display view, wires their listeners and records the starting text size;
     * the handlers below read editText and eqTv, so they depend on this setup having run.
     */
    private void onCreateInit() {
        if (!ShortcutHelper.hasShortcut()) {
            ShortcutHelper.pinShortcutToHomeScreen(this);
        }

        new GoogleMic().speakResult(CalculatorActivity.this, "", "");

        giftBox = findViewById(R.id.giftbox);

        showGiftBoxIcon();

        giftBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdMob.get().showInterstitialAd(null, CalculatorActivity.this, false, true, false);
            }
        });

        info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent howToUseIntent = new Intent(CalculatorActivity.this, AboutActivity.class);
                startActivity(howToUseIntent);
            }
        });
        dialpadView = CalculatorActivity.this;

        one = findViewById(R.id.one);
        // Digit, dot, percent, plus/minus and the four operator keys share onClick, which switches
        // on the view id; equals and AC get their own listeners.
        one.setOnClickListener(this);

        two = dialpadView.findViewById(R.id.two);
        two.setOnClickListener(this);

        three = dialpadView.findViewById(R.id.three);
        three.setOnClickListener(this);

        four = dialpadView.findViewById(R.id.four);
        four.setOnClickListener(this);

        five = dialpadView.findViewById(R.id.five);
        five.setOnClickListener(this);

        six = dialpadView.findViewById(R.id.six);
        six.setOnClickListener(this);

        seven = dialpadView.findViewById(R.id.seven);
        seven.setOnClickListener(this);

        eight = dialpadView.findViewById(R.id.eight);
        eight.setOnClickListener(this);

        nine = dialpadView.findViewById(R.id.nine);
        nine.setOnClickListener(this);

        zero = dialpadView.findViewById(R.id.zero);
        zero.setOnClickListener(this);

        dot = dialpadView.findViewById(R.id.dot);
        dot.setOnClickListener(this);


        plus = dialpadView.findViewById(R.id.plus);
        plus.setOnClickListener(this);

        minus = dialpadView.findViewById(R.id.minus);
        minus.setOnClickListener(this);

        multiply = dialpadView.findViewById(R.id.multiply);
        multiply.setOnClickListener(this);

        divide = dialpadView.findViewById(R.id.divide);
        divide.setOnClickListener(this);

        adContainer = dialpadView.findViewById(R.id.banner_container);


        equalto = dialpadView.findViewById(R.id.equal);
        equalto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Evaluates what the box shows, not currentInput, so a result or voice input placed
                // in the box is used as well.
                solveEquation(editText.getText().toString());
            }
        });

        plus_minus = dialpadView.findViewById(R.id.plusminus);
        plus_minus.setOnClickListener(this);

        percentage = dialpadView.findViewById(R.id.percent);
        percentage.setOnClickListener(this);

        ac = dialpadView.findViewById(R.id.ac);
        ac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap removes one character, then asks AdMob for an interstitial.
                backspace();
                AdMob.get().showInterstitialAd(null, CalculatorActivity.this, false, true, false);
            }
        });
        ac.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                editText.setText("");
                eqTv.setVisibility(View.GONE);
                // Returning true consumes the long press, so the tap listener does not also fire
                // and remove a character.
                return true;
            }
        });


        mic = findViewById(R.id.mic);
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connection, as Utility reports it, only a toast is shown; otherwise this
                // activity is passed as the MicListener whose question callback receives the
                // recognised text.
                if (!Utility.isInternetEnabled(CalculatorActivity.this)) {
                    Toast.makeText(dialpadView, R.string.make_sure_internet, Toast.LENGTH_SHORT).show();
                    return;
                }
                new GoogleMic().openVoiceAssitant(CalculatorActivity.this, CalculatorActivity.this);
            }
        });

        micIcon = findViewById(R.id.mic_icn);
        Utils.starPulsing(micIcon, 20);

        speakBtn = findViewById(R.id.speak);
        // Sets the speaker icon from the saved setting before any toggle happens.
        invalidateSpeaker();
        speakBtn.setOnClickListener((v) -> handleSpeaker());

        editText = dialpadView.findViewById(R.id.number_box);
        // ScrollingMovementMethod lets a long expression scroll inside the box instead of being
        // cut off.
        editText.setMovementMethod(new ScrollingMovementMethod());
        ORIGINAL_TEXT_SIZE = (int) editText.getTextSize(); // Original size stored

        eqTv = dialpadView.findViewById(R.id.que);
        eqTv.setMovementMethod(new ScrollingMovementMethod());


        handleBannerAd();


    }

    /**
     * Flips the persisted speak flag and redraws the icon; solveEquation reads the same flag on
     * every result, so the change applies from the next answer.
     */
    private void handleSpeaker() {
        CalculatorSettings.enableSpeak(!CalculatorSettings.isSpeakEnabled());
        invalidateSpeaker();
    }

    private void invalidateSpeaker() {
        if (CalculatorSettings.isSpeakEnabled()) {
            speakBtn.setImageResource(R.drawable.speaker_ic_new);
        } else {
            speakBtn.setImageResource(R.drawable.speaker_off_new);
        }
    }

    /**
     * Accepts eqn for a new operator only when it is non-empty and its last character is not one
     * CalculationUtils treats as an operator, so an operator cannot start the text or follow
     * another. The empty check also keeps charAt from being called with index -1.
     */
    private boolean validateOperator(String eqn) {
        if (eqn.equals("")) {
            return false;
        }
        return !CalculationUtils.isOperator(eqn.charAt(eqn.length() - 1));
    }

    @Override
    public void onBackPressed() {
        // The fragment is told first, then any speech still playing is stopped, before super
        // handles the back press.
        calcFragment.onBackPressed();
        if (googleMic != null) googleMic.destroySpeak();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // A lone "0" is a placeholder. Clearing it first makes "0" then "5" give "5" rather than
        // "05". It also leaves currentInput empty, so an operator pressed on "0" is refused.
        if (editText.getText().toString().equals("0")) {
            editText.setText("");

        }
        // currentInput is resynced from the box on every press, so a result placed there by
        // solveEquation becomes the base for the next key.
        currentInput = editText.getText().toString();


        switch (v.getId()) {
            case R.id.zero:
                // Digits append to the box text. Pressing 0 twice still leaves "0", because the
                // lone "0" is cleared before each append.
                currentInput = editText.getText().toString() + "0";
                editText.setText(currentInput);
                break;
            case R.id.one:
                currentInput = editText.getText().toString() + "1";
                editText.setText(currentInput);
                break;
            case R.id.two:
                currentInput = editText.getText().toString() + "2";
                editText.setText(currentInput);
                break;
            case R.id.three:
                currentInput = editText.getText().toString() + "3";
                editText.setText(currentInput);
                break;
            case R.id.four:
                currentInput = editText.getText().toString() + "4";
                editText.setText(currentInput);
                break;
            case R.id.five:
                currentInput = editText.getText().toString() + "5";
                editText.setText(currentInput);
                break;
            case R.id.six:
                currentInput = editText.getText().toString() + "6";
                editText.setText(currentInput);
                break;
            case R.id.seven:
                currentInput = editText.getText().toString() + "7";
                editText.setText(currentInput);
                break;
            case R.id.eight:
                currentInput = editText.getText().toString() + "8";
                editText.setText(currentInput);
                break;
            case R.id.nine:
                currentInput = editText.getText().toString() + "9";
                editText.setText(currentInput);
                break;
            case R.id.plusminus:
                try {
                    // Only a box holding one plain number parses; an expression such as "3+4"
                    // throws and the box is left as it was. On a lone "0" the box was already
                    // cleared above, so parsing "" fails and the box stays empty.
                    double value = Double.parseDouble(editText.getText().toString());
                    value = value * (-1);
                    // "#.###" keeps at most three decimals, so "1.23456" becomes "-1.235";
                    // Locale.US forces a '.' separator whatever the device locale, matching the
                    // dot key.
                    DecimalFormat decim = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
                    editText.setText(decim.format(value));
                } catch (Exception e) {
                    //Ignore
                }
                break;
            case R.id.dot:
                currentInput = editText.getText().toString();
                // The check covers the whole text, not just the last number, so "1.5+2" accepts no
                // further dot.
                if (!currentInput.contains(".")) {
                    currentInput = currentInput + ".";
                    editText.setText(currentInput);
                }
                break;
            case R.id.percent:
                // Percent and each operator are appended only when validateOperator accepts
                // currentInput; otherwise the box is left unchanged.
                if (validateOperator(currentInput)) {
                    currentInput = currentInput + "%";
                    editText.setText(currentInput);
                }
                break;
            case R.id.divide:
                if (validateOperator(currentInput)) {
                    // Reads the box again, which holds the same text currentInput was just set
                    // from.
                    currentInput = editText.getText().toString() + "/";
                    editText.setText(currentInput);
                }
                break;
            case R.id.multiply:
                if (validateOperator(currentInput)) {
                    currentInput = currentInput + "*";
                    editText.setText(currentInput);
                }
                break;
            case R.id.minus:
                if (validateOperator(currentInput)) {
                    currentInput = currentInput + "-";
                    editText.setText(currentInput);
                }
                break;
            case R.id.plus:
                if (validateOperator(currentInput)) {
                    currentInput = currentInput + "+";
                    editText.setText(currentInput);
                }
                break;
        }
        // Runs after every key, refused ones included, so the font size follows the current text
        // length.
        validateTextSize();
    }

    public void showGiftBoxIcon() {
    }

    private boolean rating = false;

    /**
     * Trims currentInput, the text last built by onClick, rather than re-reading the box. An empty
     * currentInput just blanks the box.
     */
    private void backspace() {
        eqTv.setVisibility(View.GONE);
        if (currentInput.length() == 0) {
            editText.setText("");
        } else {
            // "12+3" becomes "12+", and the font is rechecked for the shorter text.
            currentInput = currentInput.substring(0, currentInput.length() - 1);
            editText.setText(currentInput);
            validateTextSize();
        }
    }

    @Override
    protected void onDestroy() {
        calcFragment.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        calcFragment.onResume();
    }

    /**
     * Handler for changing font size of edittext on text length change
     */
    private void validateTextSize() {
        // Change text size
        Utils.resizeText(editText, ORIGINAL_TEXT_SIZE, MINIMUM_TEXT_SIZE);
    }


    @Override
    public void question(String s, boolean result) {
        // Each recognised phrase is shown in the upper line, but it is acted on only when result
        // is true.
        eqTv.setVisibility(View.VISIBLE);
        eqTv.setText(s);
        if (result) {
            // A phrase asking how to use the app opens AboutActivity, and the same phrase is still
            // passed to solveEquation afterwards.
            if (s.contains("how to use") || s.contains("HOW TO USE")) {
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
            }
            solveEquation(s);
        }
    }

    public void solveEquation(String eqn) {
        // INVALID is the failure value compared against here. Any other string is shown as the
        // answer.
        String result = CalculationUtils.calculateStringExpression(eqn);
        if (!result.equals(CalculationUtils.INVALID)) {
            // On success the answer replaces the expression in the box and the expression moves to
            // the upper line, so the next key press extends the answer.
            editText.setText(result);
            eqTv.setVisibility(View.VISIBLE);
            eqTv.setText(eqn);
            if (CalculatorSettings.isSpeakEnabled()) {
                // A new GoogleMic is stored in the field for each spoken result, so onBackPressed
                // stops the latest one.
                googleMic = new GoogleMic();
                googleMic.speakResult(CalculatorActivity.this, eqn, result);
            }
        } else {
            // On failure the upper line is hidden and the box resets to the "0" placeholder that
            // onClick clears on the next digit.
            eqTv.setVisibility(View.GONE);
            editText.setText("0");
        }
    }

    private void handleBannerAd() {
    }
}
