/*
 * Runs a calculator screen: keypad buttons build an expression string in a display TextView, and
 * voice input arrives through GoogleMic's question callback. Each key press rereads the display,
 * applies one edit, and re-fits the text size. Both = and a final voice result pass the string to
 * CalculationUtils. That either puts the answer in the display with the question shown above it,
 * or resets the display to "0". A valid answer can also be spoken aloud when the
 * CalculatorSettings speak flag is on. Views are looked up in onActivityCreated, so rootView from
 * onCreateView must exist first.
 */
package bolo.codeplay.voicecalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.utils.AdMob;
import bolo.codeplay.voicecalculator.Settings.CalculatorSettings;
import bolo.codeplay.voicecalculator.Utils.CalculationUtils;
import bolo.codeplay.voicecalculator.Utils.GoogleMic;
import bolo.codeplay.voicecalculator.Utils.Utils;

import com.bolo.callertheme.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CalcFragment extends Fragment implements View.OnClickListener, GoogleMic.MicListener {

    /**
     * Scratch copy of the display text. Handlers in this class refresh it from editText before
     * reading it.
     */
    String currentInput = "0";
    private Button one;
    private Button two;
    private Button three;
    private Button four;
    private Button five;
    private Button six;
    private Button seven;
    private Button eight;
    private Button nine;
    private Button zero;
    private Button dot;
    private Button plus;
    private Button minus;
    private Button multiply;
    private Button divide;
    private Button equalto;
    private Button plus_minus;
    private Button percentage;
    private Button ac;
    private ImageView info;

    private TextView eqTv, editText;
    /**
     * The hosting activity. Keypad and display views are found by searching its whole view
     * hierarchy rather than rootView.
     */
    Activity dialpadView;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ImageView giftBox;
    Button mic;
    private LinearLayout adContainer;
    private GoogleMic googleMic;
    private ImageView speakBtn;
    private ImageView micIcon;
    /**
     * The display's text size in pixels, captured in onActivityCreated. Together with
     * MINIMUM_TEXT_SIZE it is passed to Utils.resizeText.
     */
    public int ORIGINAL_TEXT_SIZE;
    public int MINIMUM_TEXT_SIZE = 20;
    BaseActivity baseActivity;
    private boolean rating = false;
    private View rootView;

    private void backspace() {
        // The question line is hidden on every delete, since the display no longer holds that
        // question's answer.
        eqTv.setVisibility(View.GONE);

        // Trims what the display shows, which =, a voice answer, ± or a long-press clear may have
        // changed. An empty input only clears the display, because substring on an empty string
        // would throw.
        currentInput = editText.getText().toString();
        if (currentInput.length() == 0)
            editText.setText("");
        else {
            // e.g. "12+3" becomes "12+".
            currentInput = currentInput.substring(0, currentInput.length() - 1);
            editText.setText(currentInput);
            validateTextSize();
        }
    }

    /**
     * Hides the banner container. The catch swallows any failure, such as findViewById returning
     * null when the layout lacks that view.
     */
    private void handleBannerAd() {

        try {
            rootView.findViewById(R.id.banner_container).setVisibility(View.GONE);
        } catch (Exception ee) {

        }
    }

    /**
     * Flips the stored speak flag and swaps the icon to match. solveEquation reads the same flag
     * before speaking.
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
     * Returns true only if output is non-empty and does not end in an operator. Operators
     * therefore cannot start an expression or follow one another, e.g. "12" accepts "+" but "12+"
     * does not.
     */
    private boolean validateOperator(String output) {

        if (output.equals(""))
            return false;

        char lastChar = output.charAt(output.length() - 1);
        if (CalculationUtils.isOperator(lastChar)) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new GoogleMic().speakResult(getContext(), "", "");


        giftBox = rootView.findViewById(R.id.giftbox);
        // showGiftBoxIcon sets the icon to GONE, both here and on every resume.
        showGiftBoxIcon();


        giftBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdMob.get().showInterstitialAd(null, getActivity(), false, true, false);
            }
        });


        info = rootView.findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AboutActivity.class));
            }
        });


        // Views fetched through the activity and views fetched through rootView are both found,
        // because the fragment's view is attached by the time onActivityCreated runs.
        dialpadView = getActivity();


        // All digit and operator keys share this fragment's onClick, which switches on the view
        // id.
        one = dialpadView.findViewById(R.id.one);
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
        // Reads the display itself rather than currentInput, so = evaluates exactly what is shown.
        equalto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                backspace();
            }
        });

        // Returning true consumes the long press, so the tap listener does not also delete a
        // character after the clear.
        ac.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clears to empty rather than the "0" placeholder.
                editText.setText("");
                eqTv.setVisibility(View.GONE);
                return true;
            }
        });

        mic = rootView.findViewById(R.id.mic);
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new GoogleMic is made per tap, and its results come back through question() on
                // this fragment.
                new GoogleMic().openVoiceAssitant(getContext(), CalcFragment.this);
            }
        });

        micIcon = rootView.findViewById(R.id.mic_icn);

        Utils.starPulsing(micIcon, 20);

        speakBtn = rootView.findViewById(R.id.speak);
        invalidateSpeaker();
        speakBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSpeaker();
            }
        });

        editText = dialpadView.findViewById(R.id.number_box);
        editText.setMovementMethod(new ScrollingMovementMethod());
        // Captured before any click can resize the text, so it holds the size set by the layout.
        ORIGINAL_TEXT_SIZE = (int) editText.getTextSize();
        eqTv = dialpadView.findViewById(R.id.que);
        eqTv.setMovementMethod(new ScrollingMovementMethod());
        handleBannerAd();
    }



    /**
     * Stops speech only through the GoogleMic last stored by solveEquation. It does nothing if no
     * answer has been spoken yet.
     */
    public void onBackPressed() {

        if (googleMic != null)
            googleMic.destroySpeak();
    }

    @Override
    public void onClick(View v) {
        // A lone "0" placeholder is cleared first, so "0" followed by 7 gives "7", not "07".
        if (editText.getText().toString().equals("0"))
            editText.setText("");

        currentInput = editText.getText().toString();

        switch (v.getId()) {

            case R.id.one: {
                // Each digit key appends its digit to the current display text.
                currentInput = editText.getText().toString() + "1";
                editText.setText(currentInput);
                break;
            }
            case R.id.two: {
                currentInput = editText.getText().toString() + "2";
                editText.setText(currentInput);
                break;
            }
            case R.id.three: {
                currentInput = editText.getText().toString() + "3";
                editText.setText(currentInput);
                break;
            }
            case R.id.four: {
                currentInput = editText.getText().toString() + "4";
                editText.setText(currentInput);
                break;
            }
            case R.id.five: {
                currentInput = editText.getText().toString() + "5";
                editText.setText(currentInput);
                break;
            }
            case R.id.six: {
                currentInput = editText.getText().toString() + "6";
                editText.setText(currentInput);
                break;
            }
            case R.id.seven: {
                currentInput = editText.getText().toString() + "7";
                editText.setText(currentInput);
                break;
            }
            case R.id.eight: {
                currentInput = editText.getText().toString() + "8";
                editText.setText(currentInput);
                break;
            }
            case R.id.nine: {
                currentInput = editText.getText().toString() + "9";
                editText.setText(currentInput);
                break;
            }
            case R.id.zero: {
                currentInput = editText.getText().toString() + "0";
                editText.setText(currentInput);
                break;
            }
            case R.id.dot: {
                // Only allow one decimal point in the number after the last operator
                String str = editText.getText().toString();
                String currentToken = str;
                // The loop keeps the text from the last operator onward. For "1.5+2" that is "+2",
                // which has no dot, so "1.5+2." is allowed. "1.5" has no operator, so it is
                // checked whole and a second dot is refused.
                for (int i = 0; i < str.length(); i++)
                    if (CalculationUtils.isOperator(str.charAt(i)))
                        currentToken = str.substring(i, str.length());

                if (!currentToken.contains(".")) {
                    currentInput = str + ".";
                    editText.setText(currentInput);
                }
                break;
            }
            // After the placeholder clear, currentInput equals the display. The operator cases
            // append to it, and divide rereads the same text from editText.
            case R.id.multiply:
                if (validateOperator(currentInput)) {
                    currentInput = currentInput + "*";
                    editText.setText(currentInput);
                }
                break;
            case R.id.divide:
                if (validateOperator(currentInput)) {
                    currentInput = editText.getText().toString() + "/";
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

            case R.id.plusminus:
                try {
                    // Negates only when the whole display parses as a number. An expression such
                    // as "2+3" throws and stays unchanged. The result keeps at most three
                    // decimals, e.g. 1.23456 becomes -1.235, with a dot whatever the device locale.
                    double num = -1 * Double.parseDouble(editText.getText().toString());
                    DecimalFormat f = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
                    editText.setText(f.format(num));
                } catch (Exception e) {

                }
                break;
            case R.id.percent:
                if (validateOperator(currentInput)) {
                    currentInput = currentInput + "%";
                    editText.setText(currentInput);
                }
                break;
        }
        // Runs after every key, including refused ones, so the size always fits the text now
        // shown.
        validateTextSize();
    }


    @Override
    public void onResume() {
        super.onResume();
        showGiftBoxIcon();
    }

    /**
     * Shows voice text as it arrives, but only a final result is evaluated. A final phrase
     * containing "how to use" in all lower or all upper case also opens AboutActivity, and that
     * phrase is still passed to solveEquation afterwards.
     */
    @Override
    public void question(String text, boolean finalResult) {
        eqTv.setVisibility(View.VISIBLE);
        eqTv.setText(text);
        if (finalResult) {
            if (text.contains("how to use") || text.contains("HOW TO USE")) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
            solveEquation(text);
        }
    }

    /**
     * A valid result replaces the display, and eqn moves to the question line above it, e.g. "2+3"
     * shows whatever calculateStringExpression returned for it, with "2+3" above.
     */
    public void solveEquation(String eqn) {
        String result = CalculationUtils.calculateStringExpression(eqn);

        // CalculationUtils reports failure as INVALID. Any other value is shown as the result.
        if (!result.equals(CalculationUtils.INVALID)) {
            editText.setText(result);
            eqTv.setVisibility(View.VISIBLE);
            eqTv.setText(eqn);

            // When speaking is on, the new GoogleMic is kept in googleMic so onBackPressed can
            // stop it.
            if (!CalculatorSettings.isSpeakEnabled()) return;
            googleMic = new GoogleMic();
            googleMic.speakResult(getContext(), eqn, result);
        } else {
            eqTv.setVisibility(View.GONE);
            // On failure the display resets to the "0" placeholder, which the next key press
            // clears.
            editText.setText("0");
        }
    }

    private void validateTextSize() {
        Utils.resizeText(editText, ORIGINAL_TEXT_SIZE, MINIMUM_TEXT_SIZE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without being attached. Views are looked up later, in
        // onActivityCreated, once this root is attached.
        rootView = inflater.inflate(R.layout.cal_c, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the icon. It relies on giftBox having been found in onActivityCreated, which runs
     * before any onResume.
     */
    public void showGiftBoxIcon() {
        giftBox.setVisibility(View.GONE);
    }
}
