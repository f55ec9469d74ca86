/*
 * Turns spoken input into arithmetic text and speaks results back. openVoiceAssitant starts a
 * BoloSpeechRecognizer whose callbacks pass the first recognized phrase through validateQuestion
 * and hand the resulting expression to a MicListener, marked partial or final, with the ques field
 * carrying the latest expression between those callbacks. promptMic instead launches the system
 * speech activity, whose answer arrives in the caller's onActivityResult under REQUEST.
 * speakResult keeps its TextToVoice in a field so destroySpeak can release it, and openDialog and
 * closeDialog share the dialog field.
 */
package bolo.codeplay.voicecalculator.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.service.components.BoloSpeechRecognizer;
import bolo.codeplay.com.bolo.service.components.TextToVoice;

import com.bolo.callertheme.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class GoogleMic {

    /**
     * Latest expression built from a recognizer result; it is never reset, so a final result with
     * no phrases reports whatever value it already holds.
     */
    String ques = "";
    public static final int REQUEST = 54;
    /**
     * Set by openDialog and dismissed by closeDialog only while showing; a second openDialog
     * replaces the reference, leaving the earlier dialog out of closeDialog's reach.
     */
    AlertDialog dialog;
    private TextToSpeech tts;
    private BoloSpeechRecognizer speechRecognizer;
    /**
     * Holds only the speaker from the latest speakResult call, which is the one destroySpeak
     * releases.
     */
    private TextToVoice textToVoice;
    private GifImageView micIcon;
    private TextView speakNow;


    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the dialog from the speakup_view layout, with the mic image loaded through Picasso
     * and the preparing text, then shows it at once.
     */
    private void openDialog(Context context) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.speakup_view, null, false);
        micIcon = view.findViewById(R.id.img);
        Picasso.get().load(R.drawable.mic).into(micIcon);
        speakNow = view.findViewById(R.id.textView);
        speakNow.setText(R.string.preparing);
        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(context);
        dialogbuilder.setView(view);
        dialog = dialogbuilder.create();

        //show it
        dialog.show();
    }

    /**
     * Lowercases and removes spaces, swaps spoken words for operator symbols, expands million and
     * billion, trims one operator at each end, collapses operator runs and finally drops letters;
     * "5 plus 3" becomes "5plus3", then "5+3".
     */
    private String validateQuestion(String question) {

        String qVoice = "";
        String text = question.toLowerCase().replace(" ", "");
        // Each replacement works on the text left by the ones before it, so order decides the
        // result: "oneplus2" gives "1+2", whereas running "plus" first would leave "one+2" and,
        // once letters are dropped, "+2".
        if (text.contains("oneplus")) {
            text = text.replace("oneplus", "1+");
        }
        if (text.contains("plus")) {
            text = text.replace("plus", "+");
        }
        if (text.contains("add")) {
            text = text.replace("add", "+");
        }
        if (text.contains("ad")) {
            text = text.replace("ad", "+");
        }
        if (text.contains("multiply")) {
            text = text.replace("multiply", "*");
        }
        if (text.contains("x")) {
            text = text.replace("x", "*");
        }
        if (text.contains("multiplyby")) {
            text = text.replace("multiplyby", "*");
        }
        if (text.contains("multiplied")) {
            text = text.replace("multiplied", "*");
        }
        if (text.contains("multipliedby")) {
            text = text.replace("multipliedby", "*");
        }
        if (text.contains("into")) {
            text = text.replace("into", "*");
        }
        if (text.contains("to")) {
            text = text.replace("to", "*");
        }
        if (text.contains("divide")) {
            text = text.replace("divide", "/");
        }
        if (text.contains("divideby")) {
            text = text.replace("divideby", "/").replace("/by", "/");
        }
        if (text.contains("dividedby")) {
            text = text.replace("dividedby", "/");
        }

        // Every segment before a "million" gets a suffix: six zeros after a digit, "1000000" after
        // anything else; the text after the last one stays as it is. An empty segment throws at
        // charAt.
        if (text.contains("million")) {

            String[] parts = text.split("million");

            if(parts.length>0) {
                // When the text ends with the word, split drops the trailing empty segment, so
                // every remaining part gets a suffix; otherwise the last part is left alone.
                // "2million5" splits to ["2","5"] and becomes "20000005"; "3+million" becomes
                // "3+1000000".
                for (int i = 0; i < (text.endsWith("million") ? parts.length : parts.length - 1); i++) {
                    String part = parts[i];
                    if(Character.isDigit(part.charAt(part.length()-1))){
                        part = part + "000000";
                    }else {
                        part = part + "1000000";
                    }
                    parts[i] = part;
                }

                StringBuilder joined = new StringBuilder();

                for(String s: parts){
                    joined.append(s);
                }
                text = joined.toString();
            }else {
                // Reached when the text consists only of the word, such as "million", because
                // split then returns no parts.
                text = text.replace("million","1000000");
            }
        }



        // Works on the output of the million step in the same way, with nine zeros: "2billion"
        // becomes "2000000000".
        if (text.contains("billion")) {

            String[] parts = text.split("billion");
            if(parts.length>0) {
                for (int i = 0; i < (text.endsWith("billion") ? parts.length : parts.length - 1); i++) {
                    String part = parts[i];
                    if(Character.isDigit(part.charAt(part.length()-1))){
                        part = part + "000000000";
                    }else {
                        part = part + "1000000000";
                    }
                    parts[i] = part;
                }

                StringBuilder joined = new StringBuilder();

                for(String s: parts){
                    joined.append(s);
                }
                text = joined.toString();
            }else {
                text = text.replace("billion", "1000000000");
            }

        }

        // Only one leading and one trailing operator character are removed. An empty text throws
        // here.
        if(CalculationUtils.isOperator(text.charAt(0))){
            text = text.substring(1);
        }

        if(CalculationUtils.isOperator(text.charAt(text.length()-1))){
            text = text.substring(0,text.length()-1);
        }

        // op stays true through a whole run of operators, so in "5+*-3" only the last survives and
        // the result is "5-3".
        boolean op = false;

        // Of two operators in a row, the later one replaces the earlier one.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);

            if(CalculationUtils.isOperator(c) && op){
                qVoice = qVoice.substring(0,qVoice.length()-1);
            }else {
                op = CalculationUtils.isOperator(c);
            }


            // Letters are dropped only here, after they have already reset op, so a letter between
            // two operators keeps both: "5+a*3" gives "5+*3".
            if (!Character.isAlphabetic(c)) {
                qVoice += c;
            }
        }

        return qVoice;
    }

    /**
     * Does nothing until speakResult has run at least once.
     */
    public void destroySpeak() {
        if (textToVoice != null) {
            textToVoice.destory();
        }
    }

    /**
     * word is a regular expression for split but a literal for replace. Appends num's decimal
     * digits to every segment. An empty segment throws at charAt.
     */
    public String invalidateBigNumber(String text, String word, int num){
        if (text.contains(word)) {

            String[] parts = text.split(word);
            if(parts.length>0) {
                // Unlike the loops in validateQuestion, this one also suffixes the last segment,
                // and both branches append the same digits: "2k3" with word "k" and num 1000 gives
                // "2100031000".
                for (int i = 0; i < parts.length; i++) {
                    String part = parts[i];
                    if(Character.isDigit(part.charAt(part.length()-1))){
                        part = part + num;
                    }else {
                        part = part + num;
                    }
                    parts[i] = part;
                }

                StringBuilder joined = new StringBuilder();

                for(String s: parts){
                    joined.append(s);
                }
                text = joined.toString();
            }else {
                // Text made only of the word, such as "k" with num 1000, becomes "1000".
                text = text.replace(word, ""+num);
            }
        }
        return  text;
    }

    public void openVoiceAssitant(Context context, MicListener listener) {

        // Each call replaces the recognizer field with a new instance whose callbacks report to
        // this listener.
        speechRecognizer = new BoloSpeechRecognizer(context, false, false, new BoloSpeechRecognizer.SpeechRecognizerReciver() {
            @Override
            public void onSpeachStarted(BoloSpeechRecognizer recognizer) {
                Toast.makeText(context, R.string.say_number, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSpeachRestart(BoloSpeechRecognizer recognizer) {

            }

            @Override
            public void onSpeechRecognizerResult(BoloSpeechRecognizer recognizer, ArrayList<String> searchResult, BoloSpeechRecognizer.SpeechRecognizerResultType type, BoloSpeechRecognizer.SpeechRecognizerResultFrom from, String error) {

                // Partial results go through the same conversion and are reported with isFinal
                // false; an empty list or a phrase that converts to empty text throws and is
                // caught, so nothing is reported. listener is not checked for null here, so that
                // exception is swallowed the same way.
                if (type == BoloSpeechRecognizer.SpeechRecognizerResultType.PartialResult) {
                    try {
                        String result = searchResult.get(0);
                        ques = validateQuestion(result);
                        listener.question(ques, false);
                    } catch (Exception e) {
                        // results that cannot be turned into a question are ignored
                    }
                } else if (type == BoloSpeechRecognizer.SpeechRecognizerResultType.FinalResult) {
                    try {
                        // With no phrases, ques keeps its previous value, from the last partial
                        // result or an earlier session, and that value is still reported as final.
                        if(searchResult.size()>0) {
                            String result = searchResult.get(0);
                            ques = validateQuestion(result);
                        }
                        if(listener!=null){
                            listener.question(ques,true);
                        }
                    } catch (Exception e) {
                        // results that cannot be turned into a question are ignored
                    }
                }

            }

            @Override
            public void onSpeechRecognizerError(BoloSpeechRecognizer recognizer, int error) {

            }
        });
        speechRecognizer.startVoiceRecgnozier(true);
    }


    /**
     * Uses a free-form language model and the device's default locale; when no activity can handle
     * the intent, it only logs and the caller gets no result.
     */
    public void promptMic(Activity activity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say your Number");
        try {
            // onActivityResult has to match REQUEST.
            activity.startActivityForResult(intent, REQUEST);
        } catch (ActivityNotFoundException e) {
            Log.d("Mic", "promptMic: " + e);
        }
    }

    /**
     * Builds the TextToVoice on the application context rather than the passed one, speaking
     * result; the new instance replaces the field, and its callbacks do nothing.
     */
    public void speakResult(Context context, String equation, String result) {

        textToVoice = new TextToVoice(BoloApplication.getApplication(), result, new TextToVoice.TextToVoiceReciver() {
            @Override
            public void onSpeakingStarted(TextToVoice textToVoice) {

            }

            @Override
            public void onSpeakingEnd(TextToVoice textToVoice) {

            }

            @Override
            public void onSpeakingCaughtError(TextToVoice textToVoice) {

            }
        });
    }

    /**
     * isFinal is false for a partial result and true for a final one.
     */
    public interface MicListener {
        void question(String ques, boolean isFinal);
    }
}
