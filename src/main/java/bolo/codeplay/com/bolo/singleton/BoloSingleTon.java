package bolo.codeplay.com.bolo.singleton;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import bolo.codeplay.com.bolo.utils.PreferenceUtils;

/**
 * The voice words kept per action tag (acceptTag, declineTag, speakerTag, autoReply, muteTag,
 * blockTag), persisted in the preferences, and the recogniser's languages. Each tag starts with a
 * default word, and a tag whose words were all deleted gives it again, so no list is empty.
 */
public class BoloSingleTon {

    private static BoloSingleTon instance;

    public List<String> supportedLanguages = new ArrayList<>();

    public static synchronized BoloSingleTon getInstance(Context context) {
        if (instance == null) {
            instance = new BoloSingleTon();
        }
        return instance;
    }

    public List<String> getAcceptTitles() {
        return getTitles("acceptTag");
    }

    public List<String> getDeclineTitles() {
        return getTitles("declineTag");
    }

    public List<String> getSpeakerTitles() {
        return getTitles("speakerTag");
    }

    public List<String> getAutoReplyTitles() {
        return getTitles("autoReply");
    }

    public List<String> getMuteTitles() {
        return getTitles("muteTag");
    }

    public List<String> getBlockTitles() {
        return getTitles("blockTag");
    }

    /**
     * Adds selectedWord to the tag's words; words (the recogniser's other hypotheses) are not kept.
     */
    public void storeKeywords(String tag, List<String> words, String selectedWord, Context context) {
        List<String> list = getStored(tag);
        if (!list.contains(selectedWord)) {
            list.add(selectedWord);
        }
        save(tag, list);
    }

    public void deleteKeyword(String tag, String word, Context context) {
        List<String> list = getStored(tag);
        list.remove(word);
        save(tag, list);
    }

    private List<String> getTitles(String tag) {
        List<String> list = getStored(tag);
        if (list.isEmpty()) {
            list.add(defaultWord(tag));
        }
        return list;
    }

    /**
     * The stored words; the default word until the tag's words were first changed.
     */
    private List<String> getStored(String tag) {
        String json = PreferenceUtils.getInstance().getString("keywords_" + tag);
        if (json == null) {
            List<String> list = new ArrayList<>();
            list.add(defaultWord(tag));
            return list;
        }
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    private void save(String tag, List<String> list) {
        PreferenceUtils.getInstance().putPreference("keywords_" + tag, new Gson().toJson(list));
    }

    private String defaultWord(String tag) {
        switch (tag) {
            case "acceptTag":
                return "accept";
            case "declineTag":
                return "decline";
            case "speakerTag":
                return "speaker";
            case "autoReply":
                return "reply";
            case "muteTag":
                return "mute";
            default:
                return "block";
        }
    }
}
