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

    String ques = "";
    public static final int REQUEST = 54;
    AlertDialog dialog;
    private TextToSpeech tts;
    private BoloSpeechRecognizer speechRecognizer;
    private TextToVoice textToVoice;
    private GifImageView micIcon;
    private TextView speakNow;


    /**
     * Dismisses only when a dialog exists and is showing.
     */
    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Each call builds a new dialog and overwrites the previous reference.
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
     * Lowercases, removes spaces, maps spoken words to operators, then keeps only non-letters.
     * Throws on an empty result, which the recognizer callbacks catch.
     */
    private String validateQuestion(String question) {

        String q = question.toLowerCase();
        String qVoice = "";
        String v = q.replace(" ", "");
        // Runs before "plus" so "oneplus" becomes "1+" and not "one+".
        if (v.contains("oneplus")) {
            v = v.replace("oneplus", "1+");
        }
        if (v.contains("plus")) {
            v = v.replace("plus", "+");
        }
        if (v.contains("add")) {
            v = v.replace("add", "+");
        }
        if (v.contains("ad")) {
            v = v.replace("ad", "+");
        }
        if (v.contains("multiply")) {
            v = v.replace("multiply", "*");
        }
        if (v.contains("x")) {
            v = v.replace("x", "*");
        }
        if (v.contains("multiplyby")) {
            v = v.replace("multiplyby", "*");
        }
        if (v.contains("multiplied")) {
            v = v.replace("multiplied", "*");
        }
        if (v.contains("multipliedby")) {
            v = v.replace("multipliedby", "*");
        }
        // Runs before "to", which would otherwise turn "into" into "in*".
        if (v.contains("into")) {
            v = v.replace("into", "*");
        }
        if (v.contains("to")) {
            v = v.replace("to", "*");
        }
        if (v.contains("divide")) {
            v = v.replace("divide", "/");
        }
        if (v.contains("divideby")) {
            v = v.replace("divideby", "/").replace("/by", "/");
        }
        if (v.contains("dividedby")) {
            v = v.replace("dividedby", "/");
        }

        // Every segment before a "million" gets a suffix: six zeros after a digit, "1000000" after
        // anything else; the text after the last one stays as it is. An empty segment throws at
        // charAt.
        if (v.contains("million")) {

            String[] a = v.split("million");

            // split drops trailing empty strings, so a text of only "million" gives an empty array
            // and is handled here.
            if(a.length>0) {
                for (int i = 0; i < (v.endsWith("million") ? a.length : a.length - 1); i++) {
                    String t = a[i];
                    if(Character.isDigit(t.charAt(t.length()-1))){
                        t = t + "000000";
                    }else {
                        t = t + "1000000";
                    }
                    a[i] = t;
                }

                StringBuilder mss = new StringBuilder();

                for(String s: a){
                    mss.append(s);
                }
                v = mss.toString();
            }else {
                v = v.replace("million","1000000");
            }
        }



        if (v.contains("billion")) {

            String[] a = v.split("billion");
            if(a.length>0) {
                for (int i = 0; i < (v.endsWith("billion") ? a.length : a.length - 1); i++) {
                    String t = a[i];
                    if(Character.isDigit(t.charAt(t.length()-1))){
                        t = t + "000000000";
                    }else {
                        t = t + "1000000000";
                    }
                    a[i] = t;
                }

                StringBuilder mss = new StringBuilder();

                for(String s: a){
                    mss.append(s);
                }
                v = mss.toString();
            }else {
                v = v.replace("billion", "1000000000");
            }

        }

        // Only one leading and one trailing operator character are removed. An empty v throws
        // here.
        if(CalculationUtils.isOperator(v.charAt(0))){
            v = v.substring(1);
        }

        if(CalculationUtils.isOperator(v.charAt(v.length()-1))){
            v = v.substring(0,v.length()-1);
        }

        boolean op = false;

        // Of two operators in a row, the later one replaces the earlier one.
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);

            // Drops the previous operator, which is the last character of qVoice.
            if(CalculationUtils.isOperator(c) && op){
                qVoice = qVoice.substring(0,qVoice.length()-1);
            }else {
                // Letters reset the flag, so in "5+a-3" both operators survive as "5+-3".
                op = CalculationUtils.isOperator(c);
            }


            if (!Character.isAlphabetic(c)) {
                qVoice += c;
            }
        }

        return qVoice;
    }

    public void destroySpeak() {
        if (textToVoice != null) {
            textToVoice.destory();
        }
    }

    /**
     * q is a regular expression for split but a literal for replace. Appends num's decimal digits
     * to every segment. An empty segment throws at charAt.
     */
    public String invalidateBigNumber(String v, String q, int num){
        if (v.contains(q)) {

            String[] a = v.split(q);
            if(a.length>0) {
                for (int i = 0; i < a.length; i++) {
                    String t = a[i];
                    if(Character.isDigit(t.charAt(t.length()-1))){
                        t = t + num;
                    }else {
                        t = t + num;
                    }
                    a[i] = t;
                }

                StringBuilder mss = new StringBuilder();

                for(String s: a){
                    mss.append(s);
                }
                v = mss.toString();
            }else {
                v = v.replace(q, ""+num);
            }
        }
        return  v;
    }

    public void openVoiceAssitant(Context context, MicListener listener) {

        // Partial results are passed on with isFinal false, final results with true.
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

                if (type == BoloSpeechRecognizer.SpeechRecognizerResultType.PartialResult) {
                    // An empty list or a failure in validateQuestion is swallowed, so that partial
                    // result is dropped.
                    try {
                        String result = searchResult.get(0);
                        ques = validateQuestion(result);
                        listener.question(ques, false);
                    } catch (Exception e) {
                        // results that cannot be turned into a question are ignored
                    }
                } else if (type == BoloSpeechRecognizer.SpeechRecognizerResultType.FinalResult) {
                    try {
                        // With no final text, the last partial question is reported as final.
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

    public void speakResult(Context context, String equation, String result) {

        // Each call replaces textToVoice, so destroySpeak reaches only the latest one.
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
     * isFinal is false for partial results and true once recognition ends.
     */
    public interface MicListener {
        void question(String ques, boolean isFinal);
    }
}
