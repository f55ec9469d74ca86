/*
 * Shows the device call log as a paged list with ad rows mixed in. onActivityCreated installs a
 * Pagination scroll listener. Once READ_CALL_LOG is granted (directly, through the permission
 * callback, or after returning from app settings), it creates a CallLogComponent presenter, which
 * calls back into onCallLogLoaded with each page. Pages are appended to callLogList, which the
 * adapter displays; currentPageNo and isFetchedAllCallLog track progress so that perfomPagination
 * stops after an empty page. Local broadcasts trigger one of two things: a full reload from page
 * zero when a contact is added, or a delayed merge of the newest call into the head of the list
 * after a call ends.
 */
package bolo.codeplay.com.bolo.calllogsmodule.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.base.BaseActivity;
import bolo.codeplay.com.bolo.calllogsmodule.adapters.CallLogsAdapter;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.CallLogComponent;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.CallLogPresenter;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.CallLogsView;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.Pagination;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.models.CallLogModel;
import bolo.codeplay.com.bolo.calllogsmodule.calllog_component.utils.CallLogUtils;
import bolo.codeplay.com.bolo.permissioncenter.BoloPermission;
import bolo.codeplay.com.bolo.utils.AdViewHolder;
import bolo.codeplay.com.bolo.utils.NativeAdsHandler;
import bolo.codeplay.com.bolo.utils.PreferenceUtils;
import bolo.codeplay.com.bolo.utils.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class CallLogsFragment extends BaseFragment implements Pagination.PaginationListener, CallLogsView {

    private CallLogsAdapter callLogsAdapter;
    private BroadcastReceiver callReceiver;
    private View view;
    private Pagination pagination;
    private CallLogPresenter callLogPresenter;
    /**
     * Accumulates every loaded page. The adapter is built from it and notified after each change,
     * and notifyForDataSetChange treats its first entry as the newest call.
     */
    List<CallLogModel> callLogList = new ArrayList<>();
    /**
     * Passed unchanged to every presenter load and paginate call, and reset to empty only in
     * loadCallLogs.
     */
    Set<String> notInSet = new HashSet<>();
    /**
     * Query window bounds from CallLogUtils. They are set to ten days back through now on creation
     * and in loadCallLogs, and moved to just after the head entry's date when merging.
     */
    private long fromDate, toDate;
    /**
     * Set once a page comes back empty. perfomPagination then stops asking for more until
     * onContactAdded clears it.
     */
    private boolean isFetchedAllCallLog = false;
    private RecyclerView recyclerView;
    /**
     * Count of non-empty pages received, passed to paginate as the next page index; for example,
     * after two pages it is 2.
     */
    private int currentPageNo = 0;

    /**
     * Receives one page from the presenter. A null page is ignored without changing progress, and
     * an empty page marks the end. Otherwise the page gets ad slots through Utility and is
     * appended. The adapter is then created and bound to the RecyclerView on the first page, or
     * only notified on later pages.
     */
    @Override
    public void onCallLogLoaded(List<CallLogModel> callLogModel) {
        pagination.isLoading = true;
        if (callLogModel == null) {
            return;
        }
        if (callLogModel.size() == 0) {
            isFetchedAllCallLog = true;
            return;
        }
        currentPageNo++;
        Utility.addAdIndexInCallLogModelList(callLogModel, 0);

        callLogList.addAll(callLogModel);
        if (callLogsAdapter == null) {
            callLogsAdapter = new CallLogsAdapter(getContext(), callLogList, R.layout.item_call_logs);
            callLogsAdapter.setRecycleView(recyclerView);
            recyclerView.setAdapter(callLogsAdapter);
        } else {
            callLogsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The permission hint starts hidden; onRequestPermissionsResult shows it again on Android
        // P and above when access is refused.
        TextView texViewPermission = view.findViewById(R.id.textView);
        texViewPermission.setVisibility(View.GONE);
        // The initial window covers the last ten days up to now, and the settings-return and
        // permission-granted loads reuse this same range.
        fromDate = CallLogUtils.getLastDateFromToday(10);
        toDate = CallLogUtils.getCurrentDate();
        final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        recyclerView = view.findViewById(R.id.rcv);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        pagination = new Pagination(linearLayoutManager, this);
        // setOnScrollListener installs Pagination as the RecyclerView's single legacy listener,
        // and addOnScrollListener adds a second one, so both receive scroll events.
        recyclerView.setOnScrollListener(pagination);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The listener can fire after the fragment loses its activity, so it returns early
                // in that case.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).outSideTouch();
                // Every scroll state change calls the activity's outSideTouch and hides an open
                // soft keyboard.
                if (inputMethodManager.isActive()) {
                    Utility.hideSoftKeyboard(getActivity());
                }
                switch (newState) {
                    // When scrolling stops, visible rows holding an AdViewHolder are offered to
                    // NativeAdsHandler. If it fills a holder, the shimmer placeholder is stopped
                    // and hidden and the ad layout is shown.
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        int topPosition = linearLayoutManager.getItemCount();
                        // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when
                        // nothing is laid out, so the loop is skipped for an empty list.
                        if (linearLayoutManager.findFirstVisibleItemPosition() > -1) {
                            for (int i = linearLayoutManager.findFirstVisibleItemPosition(); i < linearLayoutManager.findLastVisibleItemPosition(); i++) {

                                // Skips positions at or beyond the layout manager's item count.
                                if (topPosition > i) {
                                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                                    if (viewHolder != null && viewHolder instanceof AdViewHolder) {
                                        AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
                                        if (NativeAdsHandler.getInstance().setAdForView(adViewHolder, null)) {
                                            adViewHolder.getShimmerContainer().stopShimmer();
                                            adViewHolder.getShimmerContainer().setVisibility(View.GONE);
                                            adViewHolder.getAdRootLayout().setVisibility(View.VISIBLE);
                                        }

                                    }
                                }


                            }

                        }
                    }
                }
            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        // Without READ_CALL_LOG, both the call-log and call permissions are requested with code
        // 102, and loading waits for onRequestPermissionsResult. With it, the presenter is created
        // and loads page index 0 at once.
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE}, 102);

        } else {
            callLogPresenter = new CallLogComponent(getContext(), this);
            callLogPresenter.loadCallLogs(0);
        }
        try {
            // Requests CALL_PHONE on its own in case only that permission is missing; any
            // exception from the check or the request is ignored.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 102);

            }
        } catch (Exception ignored) {
        }
        if (callReceiver == null) {
            // One receiver serves both actions: NewContactAdded triggers a full reload through
            // onContactAdded, and any other action, here CallDisconnected, triggers the delayed
            // merge.
            callReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equalsIgnoreCase("NewContactAdded"))
                        onContactAdded();
                    else
                        notifyForDataSetChange();

                }
            };
        }
        // Registered with the application-wide LocalBroadcastManager rather than tied to the view,
        // and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(BoloApplication.getApplication()).registerReceiver(callReceiver, new IntentFilter("CallDisconnected"));
        LocalBroadcastManager.getInstance(BoloApplication.getApplication()).registerReceiver(callReceiver, new IntentFilter("NewContactAdded"));
        PreferenceUtils.getInstance().getInt("numberOfLaunch");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the app settings screen that the permission hint opens. If no
        // presenter exists yet, one is created only when READ_CALL_LOG is now granted; otherwise a
        // toast is shown and nothing loads. The presenter then loads the stored window with
        // notInSet, and the hint is hidden.
        if (BoloPermission.DEVICE_SETTING_REQ == requestCode) {
            TextView texViewPermission = view.findViewById(R.id.textView);
            if (callLogPresenter == null) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "Call Permission not granted", Toast.LENGTH_SHORT).show();
                    return;
                }
                callLogPresenter = new CallLogComponent(getContext(), this);

            }
            callLogPresenter.loadCallLogs(fromDate, toDate, notInSet);
            texViewPermission.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the exclusion set and the window to the last ten days. If permitted, it replaces the
     * presenter with a new one and loads. Without permission it requests access instead and keeps
     * any existing presenter.
     */
    public void loadCallLogs() {
        Log.e("loadCallLogs", "loadCallLogs");
        notInSet = new HashSet<>();
        fromDate = CallLogUtils.getLastDateFromToday(10);
        toDate = CallLogUtils.getCurrentDate();
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE}, 102);

        } else {
            callLogPresenter = new CallLogComponent(getContext(), this);
            callLogPresenter.loadCallLogs(fromDate, toDate, notInSet);
        }
    }


    /**
     * Restarts paging from page zero. Counters are reset and the list is emptied before the first
     * page is requested, so onCallLogLoaded rebuilds the list from scratch.
     */
    @Override
    public void onContactAdded() {
        Log.e("onContactAdded", "onContactAdded");
        currentPageNo = 0;
        isFetchedAllCallLog = false;
        callLogList.clear();
        if (callLogsAdapter != null)
            callLogsAdapter.notifyDataSetChanged();
        // This reload is the page in flight, so the emptied list's layout asks for no other.
        pagination.isLoading = false;
        // Does nothing if no presenter exists yet, because perfomPagination checks for one.
        perfomPagination(Pagination.PAGE_SIZE);
    }

    @Override
    public void onScrolling() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callReceiver != null) {
            try {
                // The receiver is registered for two filters, and a single unregisterReceiver call
                // removes it from both.
                LocalBroadcastManager.getInstance(BoloApplication.getApplication()).unregisterReceiver(callReceiver);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Falls back to the application context when the fragment is detached, and does nothing
        // before the view exists.
        Context context = null;
        if (getContext() != null) {
            context = getContext();
        } else {
            context = BoloApplication.getApplication();
        }
        if (context == null) {
            return;
        }
        if (view == null) {
            return;
        }
        // On refusal, only Android P and later show the tappable hint that opens app settings,
        // whose return onActivityResult handles; older versions just return.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TextView texViewPermission = view.findViewById(R.id.textView);
                texViewPermission.setVisibility(View.VISIBLE);
                texViewPermission.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BoloPermission.openApplicationSetting(CallLogsFragment.this);
                    }
                });
            }
            return;
        }
        TextView texViewPermission = view.findViewById(R.id.textView);
        texViewPermission.setVisibility(View.GONE);
        // An existing presenter is not reloaded here, so a repeated grant does not load the window
        // twice.
        if (callLogPresenter == null) {
            callLogPresenter = new CallLogComponent(context, this);
            callLogPresenter.loadCallLogs(fromDate, toDate, notInSet);
        }
    }


    /**
     * Called by Pagination when more rows are needed. The request carries currentPageNo, so the
     * presenter fetches the next page, and the result arrives in onCallLogLoaded.
     */
    @Override
    public void perfomPagination(int pageSize) {
        if (isFetchedAllCallLog || callLogPresenter == null)
            return;
        callLogPresenter.paginate(pageSize, notInSet, currentPageNo);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.call_log_frag, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void notifyForDataSetChange() {
        super.notifyForDataSetChange();
        Log.e("notifyForDataSetChange", "notifyForDataSetChange");
        // Schedules the merge 500 ms later on a Handler bound to the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing to merge into until a presenter and a first page exist, nor while a
                // reload has emptied the list.
                if (callLogPresenter == null || callLogsAdapter == null || callLogList.isEmpty())
                    return;
                boolean changeData = false;
                // Queries only calls newer than the head of the list, from its date plus one up to
                // now. For example, a head date of 1000 gives a window starting at 1001, which
                // excludes the head itself.
                fromDate = Long.parseLong(callLogList.get(0).getDate()) + 1;
                toDate = CallLogUtils.getCurrentDate();
                // A CallLogComponent with no view, built on the application context, serves only
                // this direct query. The local list shadows the field, so the field is reached
                // through CallLogsFragment.this.
                List<CallLogModel> callLogList = new CallLogComponent(BoloApplication.getApplication(), null).queryForCallLogs(null, fromDate, toDate, true);
                if (callLogList != null && !callLogList.isEmpty()) {
                    for (CallLogModel callLogModel : callLogList) {
                        // Each pass takes the last entry of the query result, and the loop breaks
                        // after the first pass, so exactly one new call is merged per broadcast.
                        CallLogModel model = callLogList.get(callLogList.size() - 1);

                        if (CallLogsFragment.this.callLogList.size() > 0 && model.getNumber() != null) {
                            CallLogModel tempCallLogModel = CallLogsFragment.this.callLogList.get(0);
                            // Numbers are compared by their last seven digits after non-digits are
                            // stripped. For example, +1 (555) 123-4567 becomes 15551234567 and
                            // 5551234567 stays as it is; both reduce to 1234567 and match.
                            String tempNo = tempCallLogModel.getNumber().replaceAll("[^0-9]", "");
                            if (tempNo.length() > 7)
                                tempNo = tempNo.substring(tempNo.length() - 7);
                            String no = model.getNumber().replaceAll("[^0-9]", "");
                            if (no.length() > 7)
                                no = no.substring(no.length() - 7);
                            // A match folds the new call into the head row. Its repeat count rises
                            // and the display name shows it, so a count of 2 becomes 3 and the
                            // name ends in " (3)". The date, type, read state, duration, SIM and
                            // image take the new call's values.
                            if (no.equals(tempNo)) {
                                tempCallLogModel.setSameNumberCount(tempCallLogModel.getSameNumberCount() + 1);
                                tempCallLogModel.setDisplayName(tempCallLogModel.getName() + " (" + tempCallLogModel.getSameNumberCount() + ")");
                                tempCallLogModel.setDate(model.getDate());
                                tempCallLogModel.setCallType(model.getCallType() + "");
                                tempCallLogModel.setIsRead(model.getIsRead());
                                tempCallLogModel.setDuration(model.getDuration());
                                tempCallLogModel.setSimName(model.getSimName());
                                tempCallLogModel.setImgUri(model.getImgUri());
                            } else {
                                // A different number is inserted as a new head row.
                                CallLogsFragment.this.callLogList.add(0, model);
                            }
                        } else {
                            CallLogsFragment.this.callLogList.add(0, model);
                        }
                        changeData = true;
                        break;
                    }
                }
                // The adapter is handed the list again and scrolling is stopped before the full
                // refresh.
                if (callLogsAdapter != null && changeData) {
                    callLogsAdapter.setCallLogModel(CallLogsFragment.this.callLogList);
                    recyclerView.stopScroll();
                    callLogsAdapter.notifyDataSetChanged();
                }
            }
        }, 500L);
    }
}
