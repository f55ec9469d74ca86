/*
 * Robolectric tests of the voice calculator. They cover the keypad and recognised speech on
 * CalculatorActivity, spoken answers through TextToSpeech and the help screen. They also call the
 * expression evaluator and GoogleMic's word-to-operator mapping directly. open() stores the
 * activity in a field that keys(), display() and question() read, so open() must come first in
 * each UI test. Speech is faked by feeding the latest recogniser shadow a final or partial result,
 * then idling the main looper so the callbacks finish before asserting.
 */
package bolo.codeplay.voicecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.bolo.callertheme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import bolo.codeplay.voicecalculator.Settings.CalculatorSettings;
import bolo.codeplay.voicecalculator.Utils.CalculationUtils;
import bolo.codeplay.voicecalculator.Utils.GoogleMic;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Set by open(). The helpers below read it, so using them before open() throws a
     * NullPointerException.
     */
    private CalculatorActivity activity;

    private CalculatorActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalculatorActivity.class).setAction(Intent.ACTION_VIEW);
        activity = Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
        return activity;
    }

    /** Presses the keys with these ids in turn and returns what the display shows. */
    private String keys(int... ids) {
        for (int id : ids) {
            // The tests expect each key handler to act at once, so no looper idle is run between
            // keys.
            activity.findViewById(id).performClick();
        }
        return display();
    }

    private String display() {
        // number_box holds the current input or result. que holds the last evaluated expression.
        return ((TextView) activity.findViewById(R.id.number_box)).getText().toString();
    }

    private String question() {
        return ((TextView) activity.findViewById(R.id.que)).getText().toString();
    }

    private static void speak(String text, boolean isFinal) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        // true goes through onResults and false through onPartialResults; this drives the isFinal
        // flag seen by listeners.
        if (isFinal)
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        else
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest TextToSpeech, once its engine reports ready, as the real engine would. */
    private static TextToSpeech readyTts() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Invokes the init listener the app registered, in place of the engine's ready callback.
        // The spoken-text check below relies on the app speaking once it is ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /** J33: 2 + 3 = shows 5 and the question; AC then trims what the display shows. */
    @Test
    public void keypadCalculator() {
        open();
        assertEquals("5", keys(R.id.two, R.id.plus, R.id.three, R.id.equal));
        assertEquals("2+3", question());
        // A short AC press on the one-character result "5" leaves an empty display.
        assertEquals("", keys(R.id.ac));
        // 7/2 = 3.5, so a fractional result keeps its decimal part.
        assertEquals("3.5", keys(R.id.seven, R.id.divide, R.id.two, R.id.equal));
    }

    /** J34: the mic and a recognised "2 plus 3" show the question and 5. */
    @Test
    public void voiceCalculator() {
        open();
        activity.findViewById(R.id.mic).performClick();
        // "2 plus 3" becomes the question "2+3", which evaluates to 5.
        speak("2 plus 3", true);
        assertEquals("2+3", question());
        assertEquals("5", display());
    }

    /** J35: with the speak switch on the answer is spoken; off, nothing is. */
    @Test
    public void spokenAnswer() {
        // Turns the setting off before opening, so the press below turns speaking on whatever an
        // earlier test left.
        CalculatorSettings.enableSpeak(false);
        open();
        activity.findViewById(R.id.speak).performClick();
        keys(R.id.six, R.id.multiply, R.id.seven, R.id.equal);
        // 6*7 = 42, which is spoken once the engine reports ready.
        TextToSpeech answer = readyTts();
        assertEquals("42", shadowOf(answer).getLastSpokenText());

        // The second press turns speaking off again.
        activity.findViewById(R.id.speak).performClick();
        // A long press on AC clears the whole display.
        activity.findViewById(R.id.ac).performLongClick();
        keys(R.id.nine, R.id.plus, R.id.one, R.id.equal);
        assertEquals("10", display());
        // No new TextToSpeech was made for the answer 10. This is how the test shows that nothing
        // more was spoken.
        assertSame(answer, ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    /** J36: the info button opens the how-to-use screen. */
    @Test
    public void helpScreen() {
        open();
        activity.findViewById(R.id.info).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), help.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, help).setup().get();
        // The about screen shows the how_to_use_text string in its view of the same id.
        assertEquals(about.getString(R.string.how_to_use_text),
                ((TextView) about.findViewById(R.id.how_to_use_text)).getText().toString());
    }

    @Test
    public void keypadRules() {
        open();
        // one dot per number
        assertEquals("1.5", keys(R.id.one, R.id.dot, R.id.five, R.id.dot));
        // A new number after an operator may take its own dot.
        assertEquals("1.5+2.", keys(R.id.plus, R.id.two, R.id.dot));
        // no operator after an operator, nor on an empty display
        assertEquals("1.5+2.-", keys(R.id.minus, R.id.multiply, R.id.plus));
        activity.findViewById(R.id.ac).performLongClick();
        // An operator or percent on an empty display is ignored.
        assertEquals("", keys(R.id.plus, R.id.percent));
        // a failed expression shows 0, and the first key replaces it
        assertEquals("0", keys(R.id.eight, R.id.divide, R.id.equal));
        assertEquals("8", keys(R.id.eight));
        // ± negates a number, leaves an expression alone
        assertEquals("-8", keys(R.id.plusminus));
        // Pressing ± on "+1" inside an expression leaves it as it is.
        assertEquals("-8+1", keys(R.id.plus, R.id.one, R.id.plusminus));
        // ± and = write a dot where the device locale writes a comma, so the result calculates on
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma.
        Locale.setDefault(Locale.GERMANY);
        try {
            activity.findViewById(R.id.ac).performLongClick();
            // ± gives "-1.5" rather than "-1,5". Then -1.5 + 1 = -0.5 on the next line.
            assertEquals("-1.5", keys(R.id.one, R.id.dot, R.id.five, R.id.plusminus));
            assertEquals("-0.5", keys(R.id.plus, R.id.one, R.id.equal));
        } finally {
            // Restores the default locale so other tests see their usual one.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void calculationUtils() {
        assertEquals("5", CalculationUtils.calculateStringExpression("2+3"));
        // 10/3 shows as 3.333, limited to three decimal places.
        assertEquals("3.333", CalculationUtils.calculateStringExpression("10/3"));
        assertEquals("-6", CalculationUtils.calculateStringExpression("2*(1-4)"));
        // A trailing operator, an equals sign and division by zero all give INVALID.
        assertEquals(CalculationUtils.INVALID, CalculationUtils.calculateStringExpression("5+"));
        assertEquals(CalculationUtils.INVALID, CalculationUtils.calculateStringExpression("2=2"));
        assertEquals(CalculationUtils.INVALID, CalculationUtils.calculateStringExpression("1/0"));
        assertEquals("Nan", CalculationUtils.INVALID);
    }

    @Test
    public void googleMicWordMapping() {
        List<String> questions = new ArrayList<>();
        GoogleMic mic = new GoogleMic();
        // Pairs of a spoken phrase and the question it must become. "into" and "x" multiply,
        // million and billion expand, leading and trailing operators drop, and "+ -" keeps the
        // last operator.
        String[][] cases = {
                {"9 into 8", "9*8"},
                {"3 x 4", "3*4"},
                {"12 multiplied by 2", "12*2"},
                {"10 divided by 2", "10/2"},
                {"1 add 1", "1+1"},
                {"2 million", "2000000"},
                {"2 million plus 5", "2000000+5"},
                {"3 billion plus 4", "3000000000+4"},
                {"plus 5 plus 6 plus", "5+6"},
                {"5 + - 3", "5-3"},
        };
        for (String[] c : cases) {
            // The mic is opened again for each case so that speak() reaches a recogniser started
            // for it. Non-final questions get "?" appended so the checks can tell them apart.
            mic.openVoiceAssitant(RuntimeEnvironment.getApplication(), (q, isFinal) -> questions.add(q + (isFinal ? "" : "?")));
            speak(c[0], true);
            // c[0] is the assertion message, so a failure names the phrase.
            assertEquals(c[0], c[1], questions.get(questions.size() - 1));
        }
        mic.openVoiceAssitant(RuntimeEnvironment.getApplication(), (q, isFinal) -> questions.add(q + (isFinal ? "" : "?")));
        // A partial "4 plus" gives "4" with isFinal false; the trailing operator is dropped here
        // too.
        speak("4 plus", false);
        assertEquals("4?", questions.get(questions.size() - 1));
    }
}
