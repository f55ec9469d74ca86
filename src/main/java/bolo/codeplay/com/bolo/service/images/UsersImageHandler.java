package bolo.codeplay.com.bolo.service.images;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.InputStream;

/**
 * Photos of the contacts, looked up by phone number.
 */
public class UsersImageHandler {

    /**
     * The photo of the contact with this number, or null when there is none (or no permission).
     */
    public static Bitmap userImageForPhoneNumber(String phoneNumber, Context context) {
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst() || cursor.getString(0) == null) {
                return null;
            }
            try (InputStream stream = context.getContentResolver().openInputStream(Uri.parse(cursor.getString(0)))) {
                return BitmapFactory.decodeStream(stream);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
