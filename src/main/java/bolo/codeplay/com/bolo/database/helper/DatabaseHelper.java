/*
 * Opens the SQLite file bolo.db through ORMLite and hands out one DAO for each of its two tables.
 * onCreate builds the block-list and reminder tables when the file is first created. Later opens
 * skip onCreate and go straight to the DAO getters.
 */
package bolo.codeplay.com.bolo.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import bolo.codeplay.com.bolo.database.BlockListTable;
import bolo.codeplay.com.bolo.database.ReminderTable;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "bolo.db";
    /**
     * Raising this makes SQLite call onUpgrade with the old and new numbers. Existing tables stay
     * as they are unless onUpgrade changes them.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, BlockListTable.class);
            TableUtils.createTable(connectionSource, ReminderTable.class);
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is wrapped, and a failure
            // aborts opening the database.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * ORMLite caches DAOs by class, so repeated calls return the same DAO.
     */
    public Dao<BlockListTable, Integer> getBlockListDao() throws SQLException {
        return getDao(BlockListTable.class);
    }

    /**
     * The key type is Integer, matching ReminderTable's int alarmId.
     */
    public Dao<ReminderTable, Integer> getReminderDao() throws SQLException {
        return getDao(ReminderTable.class);
    }
}
