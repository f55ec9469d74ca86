/*
 * Shows a list of voice-command cards read from the dashboard.json asset and lets the user record
 * a new spoken word for each command. onCreateView inflates the layout; onActivityCreated then
 * looks up the shared mic overlay views, parses the asset into dashboardModelList and attaches the
 * inner adapter; onResume rebinds the rows. Each row's launch view creates a CustomizeWords for
 * the row's tag, hands it to the host DashboardActivity, and drives the overlay through the
 * recognizer callbacks. Recorded words are kept in BoloSingleTon, which getLastWord reads back for
 * each row's label, so saving deletes the old word, stores the new one and refreshes the list.
 */
package bolo.codeplay.com.bolo.home.Revamped.Fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.home.Revamped.DashboardActivity;
import bolo.codeplay.com.bolo.home.Revamped.DashboardModel;
import bolo.codeplay.com.bolo.settings.CustomizeWords;
import bolo.codeplay.com.bolo.singleton.BoloSingleTon;
import bolo.codeplay.com.bolo.utils.AdMob;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.utils.Utility;
import bolo.codeplay.com.views.CircleRippleView;
import bolo.codeplay.voicecalculator.Utils.Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DashboardFrag extends Fragment {
    /**
     * Created in onActivityCreated; onResume and the save handler call notifyDataSetChanged on it,
     * so both assume that step has already run.
     */
    private DashboadAdapter dashboadAdapter;
    /**
     * Parsed once from the asset; its order sets the row order and its size is the item count.
     */
    private List<DashboardModel> dashboardModelList;
    /**
     * The overlay views from here on are looked up once in onActivityCreated and shared by every
     * row, so each row's recording session drives the same overlay.
     */
    View btn_layout;
    /**
     * Holds the session of the last tapped row and is replaced on each tap; the overlay-tap and
     * error handlers call cleanUpEverthing on this field, so they act on the latest session.
     */
    public CustomizeWords customizeWords;
    /**
     * Root view from onCreateView; onActivityCreated searches it for the overlay views and the
     * list, so onCreateView must have run first.
     */
    private View v;
    TextView titleTv;
    ImageView micImg;
    ImageView icon;
    CircleRippleView micRipple;
    TextView wordForText;
    TextView speakText;
    Button retryBtn;
    Button saveBtn;
    View mic_frame;
    public DashboardActivity dashboardActivity;
    public BaseActivity baseActivity;


    // Returns the most recently stored word for the tag, or the tag itself if it is unknown
    public String getLastWord(String tag) {
        // Unknown tags fall through every branch and come back unchanged. For a known tag the list
        // must hold at least one entry, since the last one is read at size - 1; for example, a
        // list of three entries returns index 2.
        String returnWord = tag;
        if (tag.equals("acceptTag")) {
            List<String> list;
            list = BoloSingleTon.getInstance(getContext()).getAcceptTitles();
            returnWord = list.get(list.size() - 1);
        } else if (tag.equals("declineTag")) {
            List<String> list;
            list = BoloSingleTon.getInstance(getContext()).getDeclineTitles();
            returnWord = list.get(list.size() - 1);
        } else if (tag.equals("speakerTag")) {
            List<String> list;
            list = BoloSingleTon.getInstance(getContext()).getSpeakerTitles();
            returnWord = list.get(list.size() - 1);
        } else if (tag.equals("autoReply")) {
            List<String> list;
            list = BoloSingleTon.getInstance(getContext()).getAutoReplyTitles();
            returnWord = list.get(list.size() - 1);
        } else if (tag.equals("muteTag")) {
            List<String> list;
            list = BoloSingleTon.getInstance(getContext()).getMuteTitles();
            returnWord = list.get(list.size() - 1);
        } else if (tag.equals("blockTag")) {
            List<String> list;
            list = BoloSingleTon.getInstance(getContext()).getBlockTitles();
            returnWord = list.get(list.size() - 1);
        }
        return returnWord;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both casts apply to the same host, so it must be a DashboardActivity that is also a
        // BaseActivity, or a ClassCastException is thrown here.
        baseActivity = (BaseActivity) getActivity();
        dashboardActivity = (DashboardActivity) getActivity();
        mic_frame = v.findViewById(R.id.mic_frame);
        speakText = v.findViewById(R.id.speak);
        wordForText = v.findViewById(R.id.word);
        micRipple = v.findViewById(R.id.content);
        micImg = v.findViewById(R.id.mic);
        icon = v.findViewById(R.id.icon);
        btn_layout = v.findViewById(R.id.btn_layout);
        titleTv = v.findViewById(R.id.title);
        saveBtn = v.findViewById(R.id.save);
        retryBtn = v.findViewById(R.id.retry);
        RecyclerView recyclerView = v.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The asset is parsed through a TypeToken so Gson keeps the DashboardModel element type; a
        // raw List.class would yield maps instead of models.
        String json = Utility.loadJSONFromAsset(getContext(), "dashboard.json");
        Gson gson = new Gson();
        Type listType = new TypeToken<List<DashboardModel>>() {
        }.getType();
        dashboardModelList = gson.fromJson(json, listType);
        // The adapter reads dashboardModelList directly rather than taking a copy, so the list is
        // set before the adapter is attached.
        dashboadAdapter = new DashboadAdapter(getContext());
        recyclerView.setAdapter(dashboadAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row so each word label re-reads the stored word through getLastWord,
        // picking up any word that changed since the last bind.
        dashboadAdapter.notifyDataSetChanged();
    }

    public void rotateView(View toRotate) {
        // One full turn from 0 to 360 degrees over 1000 ms; the end angle matches the start, so
        // the view finishes where it began.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(toRotate, "rotation", 0f, 360f);
        rotate.setDuration(1000);
        rotate.start();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself; kept in v for onActivityCreated.
        v = inflater.inflate(R.layout.fragment_dashboard, container, false);

        return v;
    }

    /**
     * Caches the row's child views so binding does not search the row layout each time.
     */
    class DashboadVH extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView icon;
        private ImageView mic;
        private LinearLayout background;
        private CardView shadow;
        View launch;
        private TextView word;

        public DashboadVH(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.icon);
            mic = itemView.findViewById(R.id.mic);
            background = itemView.findViewById(R.id.background);
            shadow = itemView.findViewById(R.id.card);
            launch = itemView.findViewById(R.id.launch);
            word = itemView.findViewById(R.id.word);
        }
    }

    class DashboadAdapter extends RecyclerView.Adapter<DashboadVH> {
        Context context;

        public DashboadAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public DashboadVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DashboadVH(LayoutInflater.from(context).inflate(R.layout.dashboard_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final DashboadVH vh, int position) {
            // The position indexes straight into dashboardModelList, whose size getItemCount
            // reports.
            final DashboardModel model = dashboardModelList.get(position);
            vh.word.setText(getLastWord(model.getTag()));
            String name = Utility.getStringFromStringFile(context, model.getName());
            vh.name.setText(name);
            // A result of -1 is treated as missing, and the row then keeps whatever image or
            // background it already had, which for a reused holder is the previous row's.
            int background = Utility.getResourceByName(context, model.getBackgroud(), "drawable");
            int icon = Utility.getResourceByName(context, model.getIcon(), "drawable");
            int mic = Utility.getResourceByName(context, model.getMic(), "drawable");
            if (icon != -1) {
                vh.icon.setImageResource(icon);
            }
            if (background != -1) {
                vh.background.setBackgroundResource(background);
            }
            if (mic != -1) {
                vh.mic.setImageResource(mic);
                Utils.starPulsing(vh.mic, 15);
            }
            // The shadow string goes through Color.parseColor, which throws
            // IllegalArgumentException for a value that is not a colour string such as #RRGGBB.
            vh.shadow.setCardBackgroundColor(Color.parseColor(model.getShadow()));
            vh.launch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utility.isConnected(true);
                    // Each tap starts a new session for the row's tag and registers it with the
                    // host activity before the listeners are attached and recognition starts.
                    customizeWords = new CustomizeWords(model.getTag(), context);
                    dashboardActivity.setCustomizeWords(customizeWords);
                    customizeWords.setRcoginizerStartListener(new CustomizeWords.RecoginizerStartListener() {
                        @Override
                        public void onRecognizerStarted(boolean isInitial, int count) {
                            // Only the first start sets up the overlay; later starts with
                            // isInitial false leave it unchanged.
                            if (isInitial) {
                                mic_frame.setVisibility(View.VISIBLE);
                                micRipple.setVisibility(View.VISIBLE);
                                btn_layout.setVisibility(View.GONE);
                                micImg.setImageResource(Utility.getResourceByName(context, model.getMic(), "drawable"));
                                DashboardFrag.this.icon.setImageResource(Utility.getResourceByName(context, model.getIcon(), "drawable"));
                                micRipple.startRippleAnimation();
                                speakText.setVisibility(View.VISIBLE);
                                titleTv.setText(R.string.set_word_for);
                                // Input type 0 (TYPE_NULL) and cleared paint flags show the
                                // command name as plain, non-editable text while listening.
                                wordForText.setInputType(0);
                                String name = Utility.getStringFromStringFile(context, model.getName());
                                wordForText.setText(name);
                                wordForText.setPaintFlags(0);
                                // Tapping the overlay while listening cancels the session through
                                // cleanUpEverthing before hiding the overlay.
                                mic_frame.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        customizeWords.cleanUpEverthing();
                                        mic_frame.setVisibility(View.GONE);
                                        micRipple.stopRippleAnimation();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onErrorListening(int errorId) {
                            // On a recognition error the overlay is closed and the session is
                            // cleaned up as well.
                            mic_frame.setVisibility(View.GONE);
                            micRipple.stopRippleAnimation();
                            customizeWords.cleanUpEverthing();
                        }

                        @Override
                        public void onRecognizerDestroyed() {
                            // Only hides the overlay; unlike the error path it does not call
                            // cleanUpEverthing.
                            mic_frame.setVisibility(View.GONE);
                            micRipple.stopRippleAnimation();
                        }

                        @Override
                        public void onRecognizerListening(int count, int stringResource) {
                            // Shows the prompt resource supplied for the current listening pass
                            // and makes it pulse.
                            Utils.starPulsing(speakText, -1);
                            speakText.setText(stringResource);
                        }
                    });
                    customizeWords.startSpeechRecognizer(new CustomizeWords.WordSpeakListener() {
                        @Override
                        public void onWordsRecorded(ArrayList<String> returnedList, String error, String locale) {
                            micRipple.setVisibility(View.GONE);
                            btn_layout.setVisibility(View.VISIBLE);
                            // Once words come back, an overlay tap only hides it, replacing the
                            // earlier listener that also cleaned up the session.
                            mic_frame.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mic_frame.setVisibility(View.GONE);
                                    micRipple.stopRippleAnimation();
                                }
                            });
                            // The first returned entry is shown as the suggested word, underlined
                            // and with input type 1 (TYPE_CLASS_TEXT) so it can be edited before
                            // saving; with no results a try-again message is shown instead.
                            if (returnedList.size() > 0) {
                                String name = Utility.getStringFromStringFile(context, model.getName());
                                titleTv.setText(getString(R.string.your_word_for) + "  " + name);
                                wordForText.setPaintFlags(wordForText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                wordForText.setText(returnedList.get(0));
                                wordForText.setInputType(1);
                            } else {
                                wordForText.setText(getString(R.string.try_again));
                            }
                            speakText.setVisibility(View.GONE);
                            retryBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retry replays the row's launch click, which builds a new
                                    // session for the same tag.
                                    vh.launch.callOnClick();
                                }
                            });
                            saveBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The overlay closes before the checks, so an empty text field
                                    // or an empty result list closes it without saving anything.
                                    mic_frame.setVisibility(View.GONE);
                                    micRipple.stopRippleAnimation();
                                    String customized_word = wordForText.getText().toString();
                                    if (customized_word.isEmpty() || returnedList.isEmpty())
                                        return;
                                    // getLastWord is called here, before storeKeywords runs, so it
                                    // still names the word being replaced.
                                    BoloSingleTon.getInstance(context).deleteKeyword(model.getTag(), getLastWord(model.getTag()), context);
                                    try {
                                        // Any exception from the interstitial ad call is swallowed
                                        // so the save continues.
                                        AdMob.get().showInterstitialAd(null, baseActivity, false, true, false);
                                    } catch (Exception e) {
                                    }
                                    // Stores the whole recognized list together with the text
                                    // field's word, which may have been edited by the user.
                                    BoloSingleTon.getInstance(context).storeKeywords(model.getTag(), returnedList, customized_word, context);
                                    // Rebinding makes each row re-read its label through
                                    // getLastWord.
                                    dashboadAdapter.notifyDataSetChanged();
                                    // The recognizer locale is saved as PreferredLanguage only
                                    // when it is non-null and non-empty, so a missing locale
                                    // leaves the earlier preference in place.
                                    if (locale != null && !locale.isEmpty()) {
                                        PreferenceUtils.getInstance().putPreference("PreferredLanguage", locale);
                                    }
                                    try {
                                        Utility.hideSoftKeyboard(getActivity());
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    },false);

                }
            });
        }


        @Override
        public int getItemCount() {
            // Counts the list parsed in onActivityCreated; a null parse result would throw here.
            return dashboardModelList.size();
        }
    }
}
