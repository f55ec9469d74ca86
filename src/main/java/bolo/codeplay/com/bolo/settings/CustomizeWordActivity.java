/*
 * Shows and extends the list of spoken trigger words for one call action. The action comes from
 * the "bolo_log" intent extra: accept, decline, speaker, autoReply, mute or block. The screen
 * copies that action's current words from BoloSingleTon into a list shared with WordlistAdapter.
 * Tapping the add button starts a CustomizeWords voice session. Each word it returns is appended
 * to the shared list and stored through BoloSingleTon, after which the limit state and the adapter
 * are refreshed. Users who have not bought ad removal are limited to
 * CustomizeWords.CUSTOM_WORD_LIMIT words.
 */
package bolo.codeplay.com.bolo.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.newBilling.NewBillingSingleton;
import bolo.codeplay.com.bolo.settings.adapter.WordlistAdapter;
import bolo.codeplay.com.bolo.singleton.BoloSingleTon;
import bolo.codeplay.com.bolo.utils.AdMob;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomizeWordActivity extends BaseActivity {

    private TextView addWord;
    private WordlistAdapter adapter;
    protected String tag;
    private List<String> list = new ArrayList<>();

    /**
     * Shows the add button as disabled with "limit reached", or as normal with "add your word". It
     * does nothing until onCreate binds addWord. With no purchase and a limit of 3, size 3 gives
     * the disabled look and size 2 gives the normal one. A purchase always gives the normal look.
     */
    public void checkLimit(int size){
        if(addWord!=null) {
            if (!NewBillingSingleton.getInstance(this).isAdsPurchased() && size >= CustomizeWords.CUSTOM_WORD_LIMIT) {
                addWord.setTextColor(getResources().getColor(R.color.disabled));
                addWord.setTypeface(null, Typeface.ITALIC);
                addWord.setText(R.string.limit_reached);
            } else {
                addWord.setTextColor(getResources().getColor(R.color.textColor));
                addWord.setTypeface(null, Typeface.NORMAL);
                addWord.setText(R.string.add_your_word);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_word);

        // The field is static, so this sets the number of recognition rounds for every
        // CustomizeWords created later. Subclasses can change it by overriding
        // numberOfTimesSpeechRecoRequired.
        CustomizeWords.VOICE_RECOGNIZER_TIMES = numberOfTimesSpeechRecoRequired();

        tag = getIntent().getStringExtra("bolo_log");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String tagTitle = null;
        // With no tag only the layout is shown: no title, list or add button is wired up.
        if (tag != null) {
            // Tags are matched ignoring case, and any unrecognised tag yields null here.
            tagTitle = (tag.equalsIgnoreCase("acceptTag")) ? getResources().getString(R.string.accept) :
                    tag.equalsIgnoreCase("declineTag") ? getResources().getString(R.string.decline) :
                        tag.equalsIgnoreCase("speakerTag")? getResources().getString(R.string.speaker) :
                            tag.equalsIgnoreCase("autoReply")? getResources().getString(R.string.auto_reply) :
                                tag.equalsIgnoreCase("muteTag")? getResources().getString(R.string.mute) :
                                    tag.equalsIgnoreCase("blockTag")?getResources().getString(R.string.block):null;

            getSupportActionBar().setTitle(getString(R.string.add_words_for) + " " + tagTitle.toUpperCase());
            toolbar.setTitleTextAppearance(this, R.style.Toolbar_TitleText);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            RecyclerView recyclerView = findViewById(R.id.world_list_rcv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);

            recyclerView.setLayoutManager(layoutManager);
            // Each branch clears the list and refills it, so it ends up holding a copy of the
            // matching tag's titles. The list object stays the same one the adapter is given
            // below.
            if (tag.equalsIgnoreCase("acceptTag")) {
                list.clear();
                List<String> items = BoloSingleTon.getInstance(this).getAcceptTitles();
                list.addAll(items);
            }
            if (tag.equalsIgnoreCase("declineTag")) {
                list.clear();
                List<String> items = BoloSingleTon.getInstance(this).getDeclineTitles();
                list.addAll(items);
            }
            if (tag.equalsIgnoreCase("speakerTag")) {
                list.clear();
                List<String> items = BoloSingleTon.getInstance(this).getSpeakerTitles();
                list.addAll(items);
            }
            if (tag.equalsIgnoreCase("autoReply")) {
                list.clear();
                List<String> items = BoloSingleTon.getInstance(this).getAutoReplyTitles();
                list.addAll(items);
            }
            if (tag.equalsIgnoreCase("muteTag")) {
                list.clear();
                List<String> items = BoloSingleTon.getInstance(this).getMuteTitles();
                list.addAll(items);
            }
            if (tag.equalsIgnoreCase("blockTag")) {
                list.clear();
                List<String> items = BoloSingleTon.getInstance(this).getBlockTitles();
                list.addAll(items);
            }

            adapter = new WordlistAdapter(this, list, tag);
            recyclerView.setAdapter(adapter);


            addWord = findViewById(R.id.add_icn);
            // Sets the add button's initial enabled or limit look from the number of loaded words.
            checkLimit(list.size());

            addWord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same test as checkLimit, so a tap at the limit without a purchase
                    // does nothing.
                    if (NewBillingSingleton.getInstance(CustomizeWordActivity.this).isAdsPurchased() || list.size() < CustomizeWords.CUSTOM_WORD_LIMIT) {
                        openVoiceAssitant();
                        adapter.editMode = false;
                    }
                }
            });

        }
    }

    /**
     * Each call builds a fresh CustomizeWords for the current tag and runs it with its dialog
     * shown (last argument true). The callback fires only once the user saves a word in that
     * dialog.
     */
    public void openVoiceAssitant() {
        final CustomizeWords customizeWords = new CustomizeWords(tag,CustomizeWordActivity.this);
        customizeWords.startSpeechRecognizer(new CustomizeWords.WordSpeakListener() {
            @Override
            public void onWordsRecorded(ArrayList<String> wrdsList,String selectedWord,String spokenLanugage) {

                    // The adapter holds this same list, so the notifyDataSetChanged call below
                    // shows the new word.
                    list.add(selectedWord);
                    try {
                        // Any exception from showing the interstitial is swallowed, so storing the
                        // word still goes ahead.
                        AdMob.get().showInterstitialAd(null, CustomizeWordActivity.this, false, true, false);
                    } catch ( Exception e ) {

                    }

                    // Stores every recognised alternative together with the word the user chose,
                    // under this screen's tag.
                    BoloSingleTon.getInstance(CustomizeWordActivity.this).storeKeywords(tag,wrdsList,selectedWord,CustomizeWordActivity.this);
                    checkLimit(list.size());
                    OnWordAdded(tag);
                    if (adapter != null) {

                        adapter.notifyDataSetChanged();
                        // If the adapter is in edit mode by the time the word arrives, its
                        // deleteWord(0) is called after the refresh.
                        if (adapter.editMode) {
                            adapter.deleteWord(0);
                        }
                    }
                // Stops and releases the recognizer behind this session; the next tap builds a new
                // one.
                customizeWords.cleanUpEverthing();
                // The preferred language is overwritten only when the recognizer reported a
                // non-empty one.
                if (spokenLanugage != null && !spokenLanugage.isEmpty()) {
                    PreferenceUtils.getInstance().putPreference("PreferredLanguage", spokenLanugage);
                }

            }
        },true);
    }

    /**
     * Empty hook that runs after each word is stored and the limit is refreshed, for subclasses to
     * override.
     */
    protected void OnWordAdded(String wordTag) {

    }

    /**
     * Default number of rounds a word must be spoken before it can be edited and saved.
     */
    protected int numberOfTimesSpeechRecoRequired() {
        return 2;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
