package bolo.codeplay.com.bolo.singleton;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import bolo.codeplay.com.bolo.utils.PreferenceUtils;

/**
 * The voice words kept per action tag (acceptTag, declineTag, speakerTag, autoReply, muteTag,
 * blockTag), persisted in the preferences, and the recogniser's languages. A tag with no stored
 * word gives its default word, so no list is empty.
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
        List<String> list = getTitles(tag);
        if (!list.contains(selectedWord)) {
            list.add(selectedWord);
        }
        save(tag, list);
    }

    public void deleteKeyword(String tag, String word, Context context) {
        List<String> list = getTitles(tag);
        list.remove(word);
        save(tag, list);
    }

    private List<String> getTitles(String tag) {
        String json = PreferenceUtils.getInstance().getString("keywords_" + tag);
        List<String> list = json == null ? null : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            list.add(defaultWord(tag));
        }
        return list;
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
