/*
 * Finds a contacts data row tagged with the voice-call MIME type below, and opens that app on a
 * given data row.
 */
package bolo.codeplay.com.bolo.CallLogs.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

public class MessengerAppUtils {


    // WhatsApp call MIME types
    public static final String WA_VOICE_CALL = "vnd.android.cursor.item/vnd.com.whatsapp.voip.call";
    public static final String WA_VIDEO_CALL = "vnd.android.cursor.item/vnd.com.whatsapp.video.call";


    /**
     * Scans every Data row sorted by display name. It returns the _ID of the first row whose
     * DISPLAY_NAME equals number exactly and whose MIME type is WA_VOICE_CALL, or null if there is
     * none. It compares against the name column, not a phone number column.
     */
    public Long cehckContactHasWhatsapp(Context context, String number) {
        Long id = null;
        Map<String, Object> hasWhatsApp = new HashMap<>();


        Cursor cursor = context.getApplicationContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME);

        while (cursor.moveToNext()) {
            int idIndex = cursor.getColumnIndex(BaseColumns._ID);
            int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int mimeTypeIndex = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);


            id = cursor.getLong(idIndex);

            String contactName = cursor.getString(nameIndex);
            String mimeType = cursor.getString(mimeTypeIndex);


            if (contactName.equals(number)) {
                if (mimeType.equals(WA_VOICE_CALL)) {
                    hasWhatsApp.put("has", true);
                    hasWhatsApp.put("id", id);
                    return id;


                }
            }
        }
        hasWhatsApp.put("has", false);
        hasWhatsApp.put("id", 0);
        return null;
    }

    public void whatsAppCall(Context context, Long id, String action) {
        // id must be a Data row _ID such as cehckContactHasWhatsapp returns. action is used as the
        // MIME type, so pass WA_VOICE_CALL or WA_VIDEO_CALL; setPackage limits the intent to that
        // one app.
        Uri uri = Uri.parse("content://com.android.contacts/data/" + id);
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(uri, action);
        i.setPackage("com.whatsapp");
        context.startActivity(i);
    }
}
