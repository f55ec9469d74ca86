package bolo.codeplay.com.bolo.service.components;

public class BoloSpeechRecognizer {

    public static boolean isUsingGooleOnlineSpeechToText;
}
