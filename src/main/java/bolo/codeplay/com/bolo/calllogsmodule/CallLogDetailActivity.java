/*
 * Shows the detail screen for either one call-log entry or one contact. The boolean extra
 * "fromContact" decides this, and the Serializable "model" extra is cast to CallLogModel or
 * ContactModel to match. onCreate fills the header with the name and a photo or letter badge,
 * lists the numbers through MoreNumberAdapter, and wires the call, message and block buttons
 * through action. Call history for the last three months and the contact photo are each fetched on
 * a plain background thread, and each result is posted to the main looper before any view is
 * touched. HistoryAdapter then renders that history, one row per call.
 */
package bolo.codeplay.com.bolo.calllogsmodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.CallLogComponent;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.adapters.CallLogAction;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.adapters.CallLogActionBuilder;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils.CallLogUtils;
import bolo.codeplay.com.bolo.calllogsmodule.contact_component.models.ContactModel;
import bolo.codeplay.com.bolo.calllogsmodule.fragments.ParentFragment;
import bolo.codeplay.com.bolo.service.images.UsersImageHandler;
import bolo.codeplay.com.bolo.utils.Utility;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallLogDetailActivity extends BaseActivity {

    private CircleImageView user;
    private TextView letter;
    private TextView name;
    /**
     * Badge text for the call-log case: the first character of the name, or "#" when there is no
     * name.
     */
    private String firsLetter;
    private FloatingActionButton fab;
    private View fabFrame;
    private RecyclerView recyclerView;
    /**
     * Only one of contactModel and callLogModel is set, depending on which branch of onCreate ran;
     * the other stays null.
     */
    private ContactModel contactModel;
    private CallLogModel callLogModel;
    /**
     * Carries out call, message, block and WhatsApp actions for both the header buttons and every
     * number row. It is built in onCreate before any listener can fire.
     */
    private CallLogAction callLogAction;

    /**
     * Binds the header's call, message and block buttons to one number: the entry's number when
     * fromcallLog is true, otherwise the contact's first number. A contact with no numbers returns
     * before any listener is set, so the three buttons then do nothing when tapped.
     */
    private void action(boolean fromcallLog) {

        final String phnNumber;
        if (fromcallLog)
            phnNumber = callLogModel.getNumber();
        else if (contactModel.getNumbers().size() == 0)
            return;
        else
            phnNumber = contactModel.getNumbers().get(0);

        findViewById(R.id.call_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is attempted first and any exception from it is dropped; the toast
                // below only reports a missing CALL_PHONE grant after the attempt.
                try {
                    callLogAction.onCall(phnNumber);
                } catch (Exception e) {
                }

                if (ContextCompat.checkSelfPermission(CallLogDetailActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(CallLogDetailActivity.this, "Call Phone Permision Needed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.message_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callLogAction.onMessage(phnNumber);
            }
        });

        findViewById(R.id.block_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callLogAction.onBlock(phnNumber);
            }
        });
    }

    /**
     * Opens the system contact editor by appending the row id to the Contacts content URI, typed
     * as a single contact item. For example, id "42" gives CONTENT_URI + "/42". It is static, so
     * it needs only a Context.
     */
    public static void editContact(Context ctx, String contactId) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        Uri contactUri = Uri.parse(ContactsContract.Contacts.CONTENT_URI + "/" + contactId);
        intent.setDataAndType(contactUri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        ctx.startActivity(intent);
    }

    /**
     * Loads history for the call-log case only. It returns early when there is no entry or the
     * entry has no number, which leaves the list without an adapter.
     */
    private void loadCallLogHistory() {
        if (callLogModel == null)
            return;
        if (callLogModel.getNumber() == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Queries calls to or from this number, from three months before today up to the
                // current date, off the main thread.
                final List<CallLogModel> historyCallLogs = new CallLogComponent(BoloApplication.getApplication(), null).queryForCallLogs(callLogModel.getNumber(), CallLogUtils.getNumberOfMonthOlderFromToday(3), CallLogUtils.getCurrentDate(), false);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result hides the list instead of showing an empty adapter.
                        if (historyCallLogs != null)
                            recyclerView.setAdapter(new HistoryAdapter(historyCallLogs));
                        else
                            recyclerView.setVisibility(View.GONE);
                    }
                });

            }
        }).start();

    }

    /**
     * Contact variant of loadCallLogHistory: it runs the same three-month query once per number
     * and joins the results in number order. A contact with two numbers shows all calls for the
     * first, then all for the second. Null results are skipped, and an empty list still gets an
     * adapter. The parameter shadows the field of the same name.
     */
    private void loadCallLogsForContact(final ContactModel contactModel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<CallLogModel> historyCallLogs = new ArrayList<>();

                for (String number : contactModel.getNumbers()) {
                    final List<CallLogModel> callLog = new CallLogComponent(BoloApplication.getApplication(), null).queryForCallLogs(number, CallLogUtils.getNumberOfMonthOlderFromToday(3), CallLogUtils.getCurrentDate(), false);
                    if (callLog != null)
                        historyCallLogs.addAll(callLog);


                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setAdapter(new HistoryAdapter(historyCallLogs));
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Follows the system dark-mode setting for this activity only, through its delegate.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        setContentView(R.layout.activity_call_log_detail);
        // Requests CALL_PHONE up front with request code 102 when it is not granted. The call
        // buttons still go through callLogAction and only warn afterwards if the grant is missing.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 102);
        fab = findViewById(R.id.fab);
        fabFrame = findViewById(R.id.fabFrame);
        user = findViewById(R.id.user_img);
        letter = findViewById(R.id.letter);
        name = findViewById(R.id.name);
        RecyclerView numberRcv = findViewById(R.id.numberRcv);
        numberRcv.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        callLogAction = new CallLogActionBuilder(this);


        // A false value, which is also the default when the extra is absent, means the "model"
        // extra is a CallLogModel; true means a ContactModel.
        boolean isFromContact = getIntent().getBooleanExtra("fromContact", false);
        if (!isFromContact) {
            // The edit-contact FAB is hidden for call-log entries; only the contact branch gives
            // it a click listener.
            fabFrame.setVisibility(View.GONE);
            final CallLogModel model = (CallLogModel) getIntent().getSerializableExtra("model");
            callLogModel = model;

            // Without a model there is nothing to show, so the screen closes at once, and the
            // return keeps the rest of onCreate from using null.
            if (callLogModel == null) {
                finish();
                return;
            }

            // A non-empty name is shown with its first character as the badge, so "Office" gives
            // "O". Otherwise the number is shown and the badge is "#".
            if (model.getName() != null && model.getName().length() > 0) {
                name.setText(model.getName());
                firsLetter = model.getName().substring(0, 1);
            } else {
                name.setText(model.getNumber());
                firsLetter = "#";
            }

            // A call-log entry carries one number, so the number list has a single item.
            List<String> nums = new ArrayList<>();
            nums.add(model.getNumber());
            numberRcv.setAdapter(new MoreNumberAdapter(nums));


            // A stored image URI replaces the letter badge; otherwise the badge sits on the
            // entry's color resource. The lookup below can still replace either with a found
            // photo.
            if (model.getImgUri() != null) {
                letter.setVisibility(View.GONE);
                user.setImageURI(Uri.parse(model.getImgUri()));
            } else {
                letter.setVisibility(View.VISIBLE);
                letter.setText(firsLetter);
                user.setImageResource(callLogModel.getColorCode());
            }

            if (model.getNumber() != null)
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Looks the photo up by number on a background thread. The checked flag is
                        // set whether or not a photo was found. Only a found bitmap is posted to
                        // the main thread, where the badge is hidden and the photo shown.
                        Bitmap userImage = UsersImageHandler.userImageForPhoneNumber(callLogModel.getNumber(), BoloApplication.getApplication());
                        callLogModel.setUserImagePresentChecked(true);
                        if (userImage != null) {
                            callLogModel.setUserImage(userImage);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    letter.setVisibility(View.GONE);
                                    user.setImageBitmap(callLogModel.getUserImage());
                                }
                            });
                        }
                    }
                }).start();


            action(true);
            loadCallLogHistory();

        } else {

            // Contact branch: every number of the contact is listed and their call histories are
            // merged. The photo comes from ParentFragment.getUri by contact id, falling back to
            // the color resource with the badge.
            contactModel = (ContactModel) getIntent().getSerializableExtra("model");
            numberRcv.setAdapter(new MoreNumberAdapter(contactModel.getNumbers()));
            loadCallLogsForContact(contactModel);
            name.setText(contactModel.getName());

            Uri imgUri = ParentFragment.getUri(contactModel.getId());
            if (imgUri != null) {
                user.setImageURI(imgUri);
                letter.setVisibility(View.GONE);
            } else {
                user.setImageResource(contactModel.getColorCode());
                letter.setVisibility(View.VISIBLE);
            }
            // The letter is set in both cases; it is only hidden while a photo is shown.
            letter.setText(contactModel.getFirstLetter());

            action(false);

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The photo lookup uses the contact's display number, not each number. As in
                    // the call-log branch, only a found bitmap reaches the views.
                    Bitmap userImage = UsersImageHandler.userImageForPhoneNumber(contactModel.getDisplayNumber(), BoloApplication.getApplication());
                    contactModel.setUserImagePresentChecked(true);
                    if (userImage != null) {
                        contactModel.setUserImage(userImage);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                letter.setVisibility(View.GONE);
                                user.setImageBitmap(contactModel.getUserImage());
                            }
                        });
                    }
                }
            }).start();

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system editor for this contact and then closes the detail screen,
                    // so returning from the editor does not come back here.
                    editContact(CallLogDetailActivity.this, contactModel.getId());
                    finish();
                }
            });
        }


    }


    /**
     * Shows one row per CallLogModel in list order, with the call-type icon and name, the time and
     * the formatted duration. The list is held as given and is not sorted here.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHodler> {

        private List<CallLogModel> list;

        public HistoryAdapter(List<CallLogModel> list) {
            this.list = list;
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryViewHodler holder, int position) {
            CallLogModel model = list.get(position);
            holder.typeIcon.setImageResource(CallLogUtils.getCallTypeIcon(model.getCallType()));
            holder.typeText.setText(CallLogUtils.getCallTypeName(model.getCallType()));
            // The stored date is turned into a long and read as milliseconds since the epoch,
            // which is what Date(long) expects.
            holder.time.setText(CallLogUtils.timeForCalculateForCallDetails(new Date(Long.valueOf(model.getDate()))));
            holder.duration.setText(CallLogUtils.formatDuration(model.getDuration()));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @NonNull
        @Override
        public HistoryViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated with the activity's context without attaching to parent, since
            // RecyclerView attaches them itself.
            return new HistoryViewHodler(LayoutInflater.from(CallLogDetailActivity.this).inflate(R.layout.call_log_details_row, parent, false));
        }

        class HistoryViewHodler extends RecyclerView.ViewHolder {

            private ImageView typeIcon;
            private TextView time;
            private TextView typeText;
            private TextView duration;

            public HistoryViewHodler(View itemView) {
                super(itemView);
                typeIcon = itemView.findViewById(R.id.type);
                typeText = itemView.findViewById(R.id.type_name);
                time = itemView.findViewById(R.id.time);
                duration = itemView.findViewById(R.id.duration);
            }
        }
    }


    /**
     * Lists phone numbers, each row with buttons to call, text or WhatsApp that number. Listeners
     * are set again on every bind, so a recycled row always acts on the number it currently shows.
     */
    class MoreNumberAdapter extends RecyclerView.Adapter<MoreNumberAdapter.MoreNumberViewHolder> {

        List<String> numbers;

        public MoreNumberAdapter(List<String> numbers) {
            this.numbers = numbers;
        }

        @Override
        public void onBindViewHolder(@NonNull MoreNumberViewHolder holder, int position) {
            final String phN = numbers.get(position);
            holder.number.setText(numbers.get(position));
            holder.callBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same pattern as the header call button: attempt the call, drop any
                    // exception, then warn if CALL_PHONE is still not granted.
                    try {
                        callLogAction.onCall(phN);
                    } catch (Exception e) {
                    }

                    if (ContextCompat.checkSelfPermission(CallLogDetailActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(CallLogDetailActivity.this, "Call Phone Permision Needed", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            holder.msgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callLogAction.onMessage(phN);
                }
            });
            holder.whatsAppBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens WhatsApp for this number with empty message text.
                    callLogAction.sendWhatsAppMsg("", phN);
                }
            });
        }

        @NonNull
        @Override
        public MoreNumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MoreNumberViewHolder(LayoutInflater.from(CallLogDetailActivity.this).inflate(R.layout.more_number_row, parent, false));
        }

        @Override
        public int getItemCount() {
            return numbers.size();
        }

        class MoreNumberViewHolder extends RecyclerView.ViewHolder {
            TextView number;
            ImageView callBtn;
            ImageView msgBtn;
            ImageView whatsAppBtn;
            ImageView videCallBtn;

            public MoreNumberViewHolder(View itemView) {
                super(itemView);
                number = itemView.findViewById(R.id.number);
                callBtn = itemView.findViewById(R.id.call);
                msgBtn = itemView.findViewById(R.id.msg);
                whatsAppBtn = itemView.findViewById(R.id.whatsapp);
                videCallBtn = itemView.findViewById(R.id.video_call);

                // Hides the WhatsApp button when that app is not installed. The check runs once
                // per created holder, not on each bind.
                if (!Utility.hasWhatsappInstalled(CallLogDetailActivity.this)) {
                    whatsAppBtn.setVisibility(View.GONE);
                }

            }
        }
    }

}
