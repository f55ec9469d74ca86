/*
 * Static helpers that add, remove, look up and list blocked phone numbers in the block-list table
 * through an ORMLite DAO, opening a new DatabaseHelper on every call. Adding stores a row stamped
 * with the current time and then shows a short toast. Deleting removes a stored number, lookup
 * compares digit-only suffixes against every row, and listing returns all rows or an empty list.
 * The only shared state is a static flag that makes a delete call return at once while another
 * delete is running.
 */
package bolo.codeplay.com.bolo.block;

import android.content.Context;
import android.widget.Toast;

import bolo.codeplay.com.bolo.R;
import bolo.codeplay.com.bolo.application.BoloApplication;
import bolo.codeplay.com.bolo.database.BlockListTable;
import bolo.codeplay.com.bolo.database.helper.DatabaseHelper;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BlockHelper {


    /**
     * Set for the span of deleteFromBlockedList; a second call that arrives while it is true
     * returns without deleting anything.
     */
    static boolean isDeleteInProcess = false;

    public static void addToBlockList(String phnNumber, Context context){
        // The application context, not the passed one, backs both the DAO and the toast.
        Context mainContext=BoloApplication.getApplication();
        try {
            Dao<BlockListTable,Integer>dao=new DatabaseHelper(mainContext).getBlockListDao();
            BlockListTable callersItem=new BlockListTable();
            callersItem.setCreatedOn(new Date());
            callersItem.setPhnNumber(phnNumber);

            dao.createOrUpdate(callersItem);
        } catch (SQLException e) {
            e.printStackTrace();
            // Returning here means the toast is only shown after a successful write.
            return;
        }
        try {
            // Any exception from building or showing the toast is swallowed, so the row already
            // stored stays in place.
            Toast.makeText(mainContext, phnNumber + " " + mainContext.getResources().getString(R.string.added_to_block_list), Toast.LENGTH_SHORT).show();
        }
        catch (Exception ignored){}

    }

    public static void deleteFromBlockedList(String phnNumber,Context context){
        if (isDeleteInProcess){
            return;
        }
        isDeleteInProcess=true;
        try {
            Dao<BlockListTable,Integer>dao=new DatabaseHelper(context).getBlockListDao();
            // Exact match on the stored number, unlike the last-8-digit match in
            // isPhoneNumberInBlockedList. Only the first matching row is removed.
            BlockListTable item=dao.queryForFirst(dao.queryBuilder().where().eq("phnNumber",  phnNumber).prepare());
            if (item!=null) {
                dao.delete(item);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reset after the try/catch so an SQLException still releases the flag.
        isDeleteInProcess = false;

    }

    public static boolean isPhoneNumberInBlockedList(String phnNumber, Context context){
        try {

           // Match on the last 8 digits only
           phnNumber = phnNumber.replaceAll("[^0-9]", "");
           // Example: "+1 (555) 123-4567" becomes "15551234567" and then "51234567"; numbers of 8
           // or fewer digits stay whole.
           if (phnNumber.length() > 8){
               phnNumber = phnNumber.substring(phnNumber.length() - 8);
           }
            Dao<BlockListTable,Integer>dao=new DatabaseHelper(context).getBlockListDao();
            for (BlockListTable item : dao.queryForAll()) {
                String blocked = item.getPhnNumber().replaceAll("[^0-9]", "");
                // Stored numbers are reduced the same way; Math.max keeps the substring start from
                // going negative for stored numbers shorter than 8 digits.
                if (blocked.substring(Math.max(0, blocked.length() - 8)).equals(phnNumber))
                    return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static List<BlockListTable> listOfAllBlockedList(Context context){
        try {
            Dao<BlockListTable,Integer>dao=new DatabaseHelper(context).getBlockListDao();
            List<BlockListTable> blockList = dao.queryForAll();
            // Callers always receive a non-null list, including when the query fails.
            if (blockList != null) {
                return blockList;
            }
            else {
                return new ArrayList<>();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }




}
