/*
 * Binds call-log rows and native-ad rows in a RecyclerView, and each call row has an option pane
 * that can be expanded. onBindViewHolder branches on the model's ad flag, which getItemViewType
 * also reports as 1 for ads and 2 for calls. For call rows it fills the views from the model and
 * starts a background photo lookup at most once per model, posting the result to the main looper.
 * Expansion state lives on each model's draw-open flag and in currentOpenedModel. Button taps call
 * the activity's outSideTouch and then forward to callLogAction. Until setRecycleView is called,
 * ad rows always show the shimmer placeholder.
 */
package bolo.codeplay.com.bolo.calllogsmodule.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.adapters.AdapterViewHolder;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.adapters.BaseAdapterCallLog;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils.CallLogUtils;
import bolo.codeplay.com.bolo.service.images.UsersImageHandler;
import bolo.codeplay.com.bolo.utils.AdViewHolder;
import bolo.codeplay.com.bolo.utils.NativeAdsHandler;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CallLogsAdapter extends BaseAdapterCallLog {

    /**
     * Binding collapses the row at this position whenever the value is not -1; the starting value
     * -2 matches no adapter position.
     */
    private int lastExpandedPos = -2;
    /**
     * The model whose pane togglePannel last opened; the option icon uses it to find that row and
     * collapse it before another row opens.
     */
    private CallLogModel currentOpenedModel;
    /**
     * Written by every pane show or hide, so it reflects whichever row was last drawn or toggled,
     * not one particular row.
     */
    private boolean isDetailPaneOpen;
    /**
     * Cast once here, so the context passed in must be a BaseActivity or construction throws
     * ClassCastException.
     */
    private BaseActivity baseActivity;
    /**
     * Held weakly so the adapter does not keep the list view alive; binding reads its scroll state
     * to decide whether to load an ad now.
     */
    private WeakReference<RecyclerView> recyclerViewWeakReference;

    public CallLogsAdapter(Context context, List<CallLogModel> data, int templateId) {
        super(context, data, templateId);
        baseActivity = (BaseActivity) context;
    }

    /**
     * Sets the views from the model's current flag and then inverts that flag, so after the call
     * the views and the model agree. The number line shows only when the row expands and defLetter
     * is true; callers pass whether the model has a name, because an unnamed row already shows its
     * number as the title. Expanding also records the model in currentOpenedModel.
     */
    private void togglePannel(final AdapterViewHolder holder, boolean defLetter, CallLogModel callLogModel) {
        if (callLogModel.isDrawOpen()) {
            holder.optionPane.setVisibility(View.GONE);
            isDetailPaneOpen = false;
            holder.cardView.setCardElevation(0f);
            holder.cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
            holder.number.setVisibility(View.GONE);

        } else {
            holder.optionPane.setVisibility(View.VISIBLE);
            holder.cardView.setCardElevation(8f);
            holder.cardView.setCardBackgroundColor(Color.parseColor("#fafafa"));
            isDetailPaneOpen = true;
            holder.number.setVisibility(View.GONE);
            if (defLetter) {
                holder.number.setVisibility(View.VISIBLE);
            }
            currentOpenedModel = callLogModel;
        }

        callLogModel.setDrawOpen(!callLogModel.isDrawOpen());
    }

    /**
     * Applies the model's flag to the views without changing it, which is why its branches are the
     * reverse of togglePannel's: here the flag is the state to show, not the state being left.
     * Every bind runs it, so a reused holder does not keep another row's pane state.
     */
    private void togglePannelReset(final AdapterViewHolder holder, boolean defLetter, CallLogModel callLogModel) {
        if (!callLogModel.isDrawOpen()) {
            holder.optionPane.setVisibility(View.GONE);
            isDetailPaneOpen = false;
            holder.cardView.setCardElevation(0f);
            holder.cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
            holder.number.setVisibility(View.GONE);

        } else {
            holder.optionPane.setVisibility(View.VISIBLE);
            holder.cardView.setCardElevation(8f);
            holder.cardView.setCardBackgroundColor(Color.parseColor("#fafafa"));
            isDetailPaneOpen = true;
            holder.number.setVisibility(View.GONE);
            if (defLetter) {
                holder.number.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        final CallLogModel callLog = callLogModels.get(position);

        if (callLog.isAd()) {
            AdViewHolder adViewHolder = (AdViewHolder) viewHolder;

            // Clears both images first so a recycled holder does not briefly show a previous ad's
            // pictures.
            adViewHolder.getNativeIconView().setImageDrawable(null);
            adViewHolder.getPlaceHolderImageView().setImageDrawable(null);
            //load the ad right away when the list is idle or for the first few rows
            if (recyclerViewWeakReference != null && recyclerViewWeakReference.get() != null &&
                    (recyclerViewWeakReference.get().getScrollState() == RecyclerView.SCROLL_STATE_IDLE || position < 5)) {
                // setAdForView returns true only when it placed an ad; only then is the shimmer
                // replaced by the ad layout.
                if (NativeAdsHandler.getInstance().setAdForView(adViewHolder, null)) {
                    adViewHolder.getShimmerContainer().stopShimmer();
                    adViewHolder.getShimmerContainer().setVisibility(View.GONE);
                    adViewHolder.getAdRootLayout().setVisibility(View.VISIBLE);
                }
            } else {
                // While the list scrolls, rows from position 5 onward get the shimmer and are
                // marked as having no ad. For example, row 12 during a fling gets the shimmer,
                // while row 3 loads its ad at once.
                adViewHolder.getShimmerContainer().setVisibility(View.VISIBLE);
                adViewHolder.getShimmerContainer().startShimmer();
                adViewHolder.getAdRootLayout().setVisibility(View.GONE);
                adViewHolder.setAlreadyAdPresent(false);
            }
            // Ad rows skip all of the call-row binding below.
            return;
        }

        final AdapterViewHolder holder = (AdapterViewHolder) viewHolder;
        // The row this holder shows now, so a late photo lookup can tell it was recycled.
        holder.itemView.setTag(callLog);

        // -1 means no colour has been chosen yet; the random pick is stored on the model, so the
        // row keeps the same colour across rebinds.
        if (callLog.getColorCode() == -1) {
            Random rand = new Random();
            int colorIndex = rand.nextInt(CallLogUtils.colors.length);
            int colorCode = CallLogUtils.colors[colorIndex];
            callLog.setColorCode(colorCode);
        }


        // Named rows show the display name and hide the add button. Unnamed rows show the number,
        // with a count when the number repeats (for example, a count of 3 adds " (3)"), and show
        // the add-contact button.
        if (callLog.getName() != null && callLog.getName().length() > 0) {
            holder.name.setText(callLog.getDisplayName());
            holder.addBtn.setVisibility(View.GONE);
        } else {
            String number = callLog.getNumber();
            if (callLog.getSameNumberCount() > 1) {
                number = number + " (" + callLog.getSameNumberCount() + ")";
            }
            holder.name.setText(number);
            holder.addBtn.setVisibility(View.VISIBLE);
        }

        if (callLog.getUserImage() != null) {
            Glide.with(BoloApplication.getApplication())
                    .load(callLog.getUserImage())
                    .thumbnail(0.1f)
                    .into(holder.userImg);
            holder.letter.setVisibility(View.GONE);
        } else {
            // Clears any bitmap left from a recycled row; the colour code is then passed to
            // setImageResource, so entries of CallLogUtils.colors are used as drawable resource
            // ids here.
            holder.userImg.setImageBitmap(null);
            holder.letter.setVisibility(View.VISIBLE);
            holder.userImg.setImageResource(callLog.getColorCode());
            holder.letter.setText(callLog.getFirstLetter());


            // The photo lookup runs once per model. The flag is set on the main thread after the
            // lookup has finished.
            if (!callLog.isUserImagePresentChecked()) {


                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = UsersImageHandler.userImageForPhoneNumber(callLog.getNumber(), context);
                        // The lookup runs off the main thread, but the model and the views are
                        // changed on the main looper.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {//Do ui stuff here
                            @Override
                            public void run() {
                                // The flag is set before the null check, so a number with no photo
                                // is not looked up again.
                                callLog.setUserImagePresentChecked(true);
                                if (bitmap == null)
                                    return;
                                // Stored on the model even when the holder has moved on, so the
                                // next bind of this row takes the Glide branch.
                                callLog.setUserImage(bitmap);
                                // A holder recycled for another row meanwhile keeps that row's
                                // avatar; this row shows the photo when it is bound again.
                                if (holder.itemView.getTag() != callLog)
                                    return;
                                Glide.with(BoloApplication.getApplication())
                                        .load(callLog.getUserImage())
                                        .thumbnail(0.1f)
                                        .into(holder.userImg);
                                holder.letter.setVisibility(View.GONE);
                            }
                        });
                    }
                }).start();
            }
        }

        holder.number.setText(callLog.getNumber());
        // The date is a string of epoch milliseconds; Long.valueOf throws NumberFormatException if
        // it is not numeric.
        holder.time.setText(CallLogUtils.calculateTiming(new Date(Long.valueOf(callLog.getDate()))));
        holder.type.setImageResource(CallLogUtils.getCallTypeIcon(callLog.getCallType()));

        // The views set here are set again by togglePannelReset just below, from the model's flag.
        if (lastExpandedPos != -1) {
            if (lastExpandedPos == position) {

                holder.optionPane.setVisibility(View.GONE);
                isDetailPaneOpen = false;
                holder.cardView.setCardElevation(0f);
                holder.cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
                holder.number.setVisibility(View.GONE);

            }
        }


        // Only a null name turns off the number line here. An empty name still counts as named,
        // unlike the title check above, which needs length > 0.
        togglePannelReset(holder, callLog.getName() != null, callLog);


        holder.optionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the other open row by clearing its flag and calling notifyItemChanged, so
                // its rebind runs togglePannelReset with the flag false. indexOf returns -1 when
                // that model is no longer in the list, and then nothing is closed.
                if (currentOpenedModel != null) {
                    int openedPos = null != currentOpenedModel ? callLogModels.indexOf(currentOpenedModel) : -1;
                    if (currentOpenedModel != callLog && openedPos > -1) {
                        currentOpenedModel.setDrawOpen(false);
                        notifyItemChanged(openedPos);
                    }

                }
                baseActivity.outSideTouch();
                togglePannel(holder, callLog != null && callLog.getName() != null, callLog);
            }
        });

        holder.callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.outSideTouch();
                // An exception thrown by onCall is ignored, so the CALL_PHONE check below still
                // runs; when the permission is missing, it is requested with code 111 on the
                // context cast to Activity.
                try {
                    callLogAction.onCall(callLog.getNumber());
                } catch (Exception e) {

                }
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 111);
                }
            }
        });

        holder.messageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.outSideTouch();
                callLogAction.onMessage(callLog.getNumber());
            }
        });

        // Opens the system screen for inserting a new contact with the number filled in; unlike
        // the other buttons, it does not call outSideTouch.
        holder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = callLog.getNumber();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_INSERT);
                intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                context.startActivity(intent);

            }
        });

        holder.detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.outSideTouch();
                // Uses the position captured at bind time to look up the model, not the callLog
                // variable.
                callLogAction.onDetail(callLogModels.get(position), holder.userImg);
            }
        });

        // Tapping the row itself does the same as the call button.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.outSideTouch();
                try {
                    callLogAction.onCall(callLog.getNumber());
                } catch (Exception e) {

                }
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 111);
                }
            }
        });

        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.outSideTouch();
                callLogAction.onDetail(callLogModels.get(position), holder.userImg);
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        if (callLogModels.get(position).isAd()) return 1;
        else return 2;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the change shows only after
     * a notify call.
     */
    public void setCallLogModel(List<CallLogModel> list) {
        this.callLogModels = list;
    }

    /**
     * Once set, binding can load ads at once while the list is idle.
     */
    public void setRecycleView(RecyclerView view) {
        recyclerViewWeakReference = new WeakReference<>(view);
    }

}
