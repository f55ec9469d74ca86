/*
 * Lets tests seed calls, contacts, data rows and photos, then answers the ContentResolver queries
 * made by the code under test. install() builds a fresh database, registers this provider for both
 * authorities and grants read permissions; call(), contact(), data() and photo() then fill it.
 * Each query reads whatever db holds at that moment, so calling install() again empties every
 * provider at once. await() lets results posted to the main looper by loader threads arrive.
 */
package bolo.codeplay.com.bolo.calllogsmodule;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Made-up call log (content://call_log/calls) and contacts (contacts, data, data/phones of
 * com.android.contacts) over one in-memory SQLite database, and the permissions to read them.
 */
public class FakeProviders extends ContentProvider {

    /**
     * Shared by every provider instance and replaced by each install(); the helpers fail with a
     * NullPointerException before the first install.
     */
    static SQLiteDatabase db;
    /**
     * Maps a phone number, as written, to the file URI of its photo; only phone_lookup queries
     * read it.
     */
    static final Map<String, String> photos = new HashMap<>();
    public static final String PHONE = "vnd.android.cursor.item/phone_v2";

    public static void install() {
        // A null path gives an in-memory database that lives until the next install replaces it.
        db = SQLiteDatabase.create(null);
        photos.clear();
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, type INTEGER, date INTEGER,"
                + " duration INTEGER, is_read INTEGER, photo_uri TEXT, subscription_id TEXT)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, mimetype TEXT, data1 TEXT)");
        Robolectric.buildContentProvider(FakeProviders.class).create("call_log");
        Robolectric.buildContentProvider(FakeProviders.class).create("com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
    }

    /** A call of the given type, minutesAgo before now. */
    public static void call(String number, String name, int type, int minutesAgo) {
        // The long literal keeps the product from overflowing int: 120 days is 172,800 minutes,
        // and times 60000 that gives 10,368,000,000, above 2,147,483,647. Every call lasts 30 and
        // is marked read.
        db.execSQL("INSERT INTO calls (number, name, type, date, duration, is_read) VALUES (?, ?, ?, ?, 30, 1)",
                new Object[]{number, name, type, new Date().getTime() - minutesAgo * 60000L});
    }

    public static void contact(long id, String name, String... numbers) {
        db.execSQL("INSERT INTO contacts (_id, display_name) VALUES (?, ?)", new Object[]{id, name});
        for (String number : numbers) {
            db.execSQL("INSERT INTO data (contact_id, display_name, mimetype, data1) VALUES (?, ?, ?, ?)", new Object[]{id, name, PHONE, number});
        }
    }

    /** A contact photo (a PNG file) that PhoneLookup gives for this number. */
    public static void photo(String number) throws IOException {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The key must equal the lookup URI's last segment exactly, so the number has to be given
        // in the same form the code queries with.
        photos.put(number, Uri.fromFile(file).toString());
    }

    /** A data row of that kind for the contact named name; its _id. */
    public static long data(String name, String mimetype) {
        // All such rows go under contact 9 with no data1 value.
        db.execSQL("INSERT INTO data (contact_id, display_name, mimetype) VALUES (9, ?, ?)", new Object[]{name, mimetype});
        // INTEGER PRIMARY KEY ids are assigned one above the largest, so max(_id) is the row just
        // inserted.
        return DatabaseUtils.longForQuery(db, "SELECT max(_id) FROM data", null);
    }

    /** An app of package pkg whose activity views data of that scheme. */
    public static void installApp(String pkg, String scheme) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(packageInfo);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Runs the main looper until done holds (work of the loaders' threads arrives there). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 10 ms, about two seconds; when time runs out it returns quietly
        // and leaves the caller's assertion to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = uri.getPathSegments().get(0);
        if (table.equals("phone_lookup") && photos.containsKey(uri.getLastPathSegment())) {
            // The row holds one value, so the caller's projection must name exactly one column;
            // MatrixCursor rejects a row of any other length.
            MatrixCursor photo = new MatrixCursor(projection);
            photo.addRow(new Object[]{photos.get(uri.getLastPathSegment())});
            return photo;
        }
        if (uri.getPathSegments().size() > 1 && uri.getLastPathSegment().equals("phones")) {
            // Keeps only phone rows and brackets the caller's selection, so "contact_id = ?"
            // becomes "mimetype = '...phone_v2' AND (contact_id = ?)" and an OR inside it cannot
            // escape the filter.
            selection = "mimetype = '" + PHONE + "'" + (selection == null ? "" : " AND (" + selection + ")");
        } else if (!table.equals("calls") && !table.equals("contacts") && !table.equals("data")) {
            // Any other table, including a phone_lookup with no photo, gives a null cursor.
            return null;
        }
        return db.query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes are ignored: insert returns no URI, and delete and update report zero rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
