/*
 * Reads the device call log into CallLogs objects and groups runs of calls to the same number for
 * the list screen. In getCallLogs, getCallDetails checks READ_CALL_LOG and reads the provider row
 * by row, attaching SIM details through getSimInfo. The list is then reversed, and
 * FilterLogs.filterList folds consecutive equal numbers into CallLogDetails groups. The context
 * must be an Activity, because it is cast for the permission request and for managedQuery. Without
 * permission the first call only starts the request and returns nothing.
 */
package bolo.codeplay.com.bolo.CallLogs.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bolo.codeplay.com.bolo.CallLogs.models.CallHistory;
import bolo.codeplay.com.bolo.CallLogs.models.CallLogDetails;
import bolo.codeplay.com.bolo.CallLogs.models.CallLogs;
import bolo.codeplay.com.bolo.CallLogs.models.SimInfoModel;
import bolo.codeplay.com.bolo.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CallLogHelper implements Serializable {
    /**
     * Request code for the call log permission request.
     */
    public static final int CALL_LOG_REQ = 209;
    /**
     * Colour resource ids, not resolved colour ints.
     */
    public static int SIM_1_COLOR = R.color.sim_one;
    public static int SIM_2_COLOR = R.color.sim_two;

    /**
     * Returns one CallLogs per provider row, in cursor order. If READ_CALL_LOG is not granted, it
     * asks for read and write access and returns an empty list at once, so callers must call again
     * after the permission result.
     */
    private static List<CallLogs> getCallDetails(Context context) {
        List<CallLogs> callLogsList = new ArrayList<>();
        if (!checkSelfPermission(context)) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG}, CALL_LOG_REQ);
            return callLogsList;
        }
        // Get the Latest To Oldest List
        final Cursor cursor = ((Activity) context).managedQuery(CallLog.Calls.CONTENT_URI,
                null, null, null, null);

        // The cursor from managedQuery is managed by the Activity; all columns are requested, and
        // a null sort order leaves row order to the provider.
        int number_index = cursor.getColumnIndex(CallLog.Calls.NUMBER);
        int name_index = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int type_index = cursor.getColumnIndex(CallLog.Calls.TYPE);
        int date_index = cursor.getColumnIndex(CallLog.Calls.DATE);
        int is_read_index = cursor.getColumnIndex(CallLog.Calls.IS_READ);
        int duration_index = cursor.getColumnIndex(CallLog.Calls.DURATION);

        while (cursor.moveToNext()) {
            String name = cursor.getString(name_index);
            String number = cursor.getString(number_index);
            String type = cursor.getString(type_index);
            String date = cursor.getString(date_index);
            // DATE is epoch milliseconds stored as text; non-numeric text throws
            // NumberFormatException.
            long dateLong = Long.valueOf(date);
            String duration = cursor.getString(duration_index);
            int isRead = cursor.getInt(is_read_index);

            // set values to the Call log model
            CallLogs callLogs = new CallLogs();
            callLogs.setName(name);
            callLogs.setNumber(number);
            callLogs.setDate(date);
            callLogs.setDayTime(new Date(dateLong));
            callLogs.setDuration(duration);
            callLogs.setRead(isRead);
            callLogs.setType(Integer.parseInt(type));

            // Add imgUri if exists
            String imgUri = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI));
            callLogs.setImgUri(imgUri);

            // Add the sim card name
            String subscriptionId = cursor.getString(cursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID));
            // getSimInfo compares PHONE_ACCOUNT_ID against each active SIM's ICC ID.
            SimInfoModel simInfoModel = getSimInfo(context, subscriptionId);
            // getSimInfo returns null only without READ_PHONE_STATE, which leaves simName and
            // simInfo unset. With no matching SIM it returns an empty model, so simName is set to
            // null while simInfo is non-null.
            if (simInfoModel != null) {
                callLogs.setSimName(simInfoModel.getDisplayName());
                callLogs.setSimInfo(simInfoModel);
            }
            callLogsList.add(callLogs);
        }

        return callLogsList;
    }

    /**
     * Returns the grouped list, or an empty list when permission is missing or there are no calls.
     */
    public static List<CallLogDetails> getCallLogs(Context context) {

        // first Filter out only Recent Reverse
        List<CallLogs> callLogsList = getCallDetails(context);
        // Reverses the provider order in place before grouping, so the first group starts from the
        // last row the cursor produced.
        Collections.reverse(callLogsList);

        return FilterLogs.filterList(callLogsList);
    }


    /**
     * Builds a SimInfoModel for the active subscription whose ICC ID equals id. It returns null
     * without READ_PHONE_STATE, and an empty model when the active list is null or nothing
     * matches, so callers can tell missing permission apart from no match.
     */
    private static SimInfoModel getSimInfo(Context context, String id) {
        SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return null;
        }
        if (manager.getActiveSubscriptionInfoList() == null) {
            return new SimInfoModel();
        }
        for (SubscriptionInfo info : manager.getActiveSubscriptionInfoList()) {
            if (info.getIccId().equals(id)) {
                SimInfoModel simInfoModel = new SimInfoModel();
                simInfoModel.setDisplayName(info.getDisplayName().toString());
                simInfoModel.setCourierName(info.getCarrierName().toString());
                simInfoModel.setDataRoaming(info.getDataRoaming());
                simInfoModel.setIconTintColor(info.getIconTint());
                simInfoModel.setSimSlotIndex(info.getSimSlotIndex());
                simInfoModel.setCountryIso(info.getCountryIso());

                return simInfoModel;
            }
        }
        return new SimInfoModel();
    }


    /**
     * Turns a flat CallLogs list into CallLogDetails rows; only adjacent entries with equal
     * numbers are merged.
     */
    public static class FilterLogs {
        /**
         * Adds each group to the result only when a different number starts the next one, then
         * adds the last open group after the loop. Example: numbers A, A, B, A give three groups
         * [A, A], [B], [A], each headed by its first log. Any exception makes it return an empty
         * list, including an empty source list or a null number.
         */
        public static List<CallLogDetails> filterList(List<CallLogs> sourceList) {

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
            try {//positions of the item in main list irrespective of contact numbers
                List<CallLogDetails> callLogDetailsList = new ArrayList<>();
                List<CallHistory> callHistoryList = new ArrayList<>();
                CallLogs callLogs = sourceList.get(0);
                CallHistory callHistory = new CallHistory();
                callHistory.setLogs(callLogs);
                callHistoryList.add(callHistory);
                String pastNum = callLogs.getNumber();
                CallLogDetails callLogDetails = new CallLogDetails();
                // The group keeps this list by reference, so later adds to callHistoryList show up
                // in it until the variable points at a new list.
                callLogDetails.setCallHistories(callHistoryList);
                callLogDetails.setCallLogs(callLogs);

                for (int i = 1; i < sourceList.size(); i++) {
                    CallLogs currentLog = sourceList.get(i);
                    String currentNum = currentLog.getNumber();

                    // currentNum must be non-null; a null number throws, and the catch below then
                    // discards every group built so far.
                    if (currentNum.equals(pastNum)) {


                        CallHistory tempHistory = new CallHistory();
                        tempHistory.setLogs(currentLog);
                        callHistoryList.add(tempHistory);
                    } else {
                        callLogDetailsList.add(callLogDetails);
                        // A new list is needed here; reusing the old one would make the finished
                        // group share entries with the next.
                        callHistoryList = new ArrayList<>();
                        CallHistory tempHistory = new CallHistory();
                        tempHistory.setLogs(currentLog);
                        callHistoryList.add(tempHistory);
                        callLogDetails = new CallLogDetails();
                        callLogDetails.setCallHistories(callHistoryList);
                        callLogDetails.setCallLogs(currentLog);


                    }

                    pastNum = currentNum;

                }
                // add the last group, which is still open after the loop
                callLogDetailsList.add(callLogDetails);

                System.out.println(sourceList.toString());
                System.out.print(callLogDetailsList.toString());


                return callLogDetailsList;
            } catch (Exception ex) {
                return new ArrayList<CallLogDetails>();
            }

        }

        /**
         * Groups consecutive logs that share
         * the same phone number
         * */
        public static List<CallLogDetails> performFilter(List<CallLogs> sortingList) {
            // Unlike filterList, each group goes into the result as soon as it starts and is
            // filled afterwards through the shared tempCallHistory reference. The grouping is the
            // same, but an empty list throws IndexOutOfBoundsException because nothing catches it.
            List<CallLogDetails> filteredList = new ArrayList<>();

            List<CallHistory> tempCallHistory = new ArrayList<>();
            CallLogs callLogs = sortingList.get(0);
            String pastPhoneNum = callLogs.getNumber();

            // set the finalCallLogDetails for the element 0
            CallLogDetails callLogDetails = new CallLogDetails();
            callLogDetails.setCallLogs(callLogs);


            /*Set the callHistory for position 0*/
            CallHistory callHistory = new CallHistory();
            callHistory.setLogs(callLogs);

            tempCallHistory.add(callHistory);
            callLogDetails.setCallHistories(tempCallHistory);

            // add the element 0 to the final List
            filteredList.add(callLogDetails);


            // Iterate over the remaining elements
            for (int i = 1; i < sortingList.size(); i++) {
                CallLogs element = sortingList.get(i);
                String presentPhoneNum = element.getNumber();

                if (presentPhoneNum.equals(pastPhoneNum)) {
                    CallHistory itemHistory = new CallHistory();
                    itemHistory.setLogs(element);

                    // set the last element to history
                    tempCallHistory.add(itemHistory);

                } else {
                    // If the elements don't match then start with the new Record
                    element = sortingList.get(i);
                    pastPhoneNum = element.getNumber();
                    tempCallHistory = new ArrayList<>();

                    CallLogDetails newCallLogDetails = new CallLogDetails();
                    newCallLogDetails.setCallLogs(element);

                    // set the last element to history
                    CallHistory newCallHistory = new CallHistory();
                    newCallHistory.setLogs(element);
                    tempCallHistory.add(newCallHistory);
                    newCallLogDetails.setCallHistories(tempCallHistory);

                    // add to the filteredList
                    filteredList.add(newCallLogDetails);

                }
            }
            return filteredList;

        }
    }


    /**
     * Checks only READ_CALL_LOG, although getCallDetails also requests WRITE_CALL_LOG, so granting
     * read alone is enough to query.
     */
    public static boolean checkSelfPermission(Context context) {
        int permissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }


}
