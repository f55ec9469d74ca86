/*
 * Reads the device's contacts through the Android contacts provider and turns each phone number of
 * each contact into a ContactsModel. loadContacts walks the contacts table and opens a phone
 * cursor for each contact that has numbers. It cleans and parses every number, then fills
 * organization, email, address and website through four private helpers. Each helper queries by
 * contact id and keeps only the first matching row. The helpers share no state and turn failures
 * into null, so a missing detail leaves that field null, and a contact with two numbers yields two
 * models sharing name and details.
 */
package bolo.codeplay.com.bolo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import bolo.codeplay.com.bolo.contactSync.ContactsModel;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.ArrayList;
import java.util.List;

public class ThemsePreference {
    /**
     * Returns the DATA column of the first postal-address row for the contact, or null when there
     * is none or the query throws. Querying the StructuredPostal URI already limits rows to
     * addresses, so only the contact id is filtered.
     */
    private String getAddress(ContentResolver cr, String contactId) {
        try {
            String[] projection = null;
            String where = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?";
            String[] selectionArgs = {contactId};
            String sortOrder = null;

            String address = null;
            Cursor postalCursor = cr.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                    projection,
                    where,
                    selectionArgs,
                    sortOrder);
            // Only the first row counts, and the cursor is closed on both the found and the
            // not-found path before returning.
            if (postalCursor.moveToNext()) {
                address = postalCursor.getString(
                        postalCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                postalCursor.close();
                return address;
            }
            postalCursor.close();
        } catch (Exception tr) {
            return null;
        }
        return null;
    }

    /**
     * Same pattern as getAddress against the Email URI: the first email row's DATA, else null.
     */
    private String getEmail(ContentResolver cr, String contactId) {
        try {
            String[] projection = null;
            String where = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?";
            String[] selectionArgs = new String[]{contactId};
            String sortOrder = null;

            String email = null;
            Cursor emailCursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    projection,
                    where,
                    selectionArgs,
                    sortOrder);
            if (emailCursor.moveToNext()) {
                email = emailCursor.getString(
                        emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                emailCursor.close();
                return email;
            }
            emailCursor.close();

        } catch (Exception tr) {
            return null;
        }

        return null;
    }

    /**
     * Returns the first organization row's DATA for the contact, or null when there is none or the
     * query throws.
     */
    private String getOrganization(ContentResolver cr, String contactId) {
        try {

            String[] projection = null;
            // The generic Data URI holds every kind of detail row, so the MIME type condition is
            // needed to keep only organization rows; without it the first row of any kind could be
            // returned.
            String where = ContactsContract.CommonDataKinds.Organization.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Organization.MIMETYPE + " = ?";
            String[] selectionArgs = new String[]{contactId, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
            String sortOrder = null;
            String organization = null;
            Cursor organizationCursor = cr.query(ContactsContract.Data.CONTENT_URI,
                    projection,
                    where,
                    selectionArgs,
                    sortOrder);
            if (organizationCursor.moveToNext()) {
                organization = organizationCursor.getString(
                        organizationCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
                organizationCursor.close();
                return organization;
            }
            organizationCursor.close();

        } catch (Exception tr) {
            return null;
        }

        return null;
    }

    /**
     * Mirrors getOrganization with the Website MIME type, returning the first website row's DATA
     * or null.
     */
    private String getWebsite(ContentResolver cr, String contactId) {
        try {

            String[] projection = null;
            String where = ContactsContract.CommonDataKinds.Website.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Website.MIMETYPE + " = ?";
            String[] selectionArgs = new String[]{contactId, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE};
            String sortOrder = null;
            String website = null;
            Cursor websiteCursor = cr.query(ContactsContract.Data.CONTENT_URI,
                    projection,
                    where,
                    selectionArgs,
                    sortOrder);
            if (websiteCursor.moveToNext()) {
                website = websiteCursor.getString(
                        websiteCursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.DATA));
                websiteCursor.close();
                return website;
            }
            websiteCursor.close();

        } catch (Exception tr) {
            return null;
        }

        return null;
    }

    /**
     * Device contact list
     */
    public List<ContactsModel> loadContacts(Context context) {
        // Returns one model per usable phone number, an empty list when there are no contacts, and
        // null when the resolver or the contacts cursor is null or anything throws.
        List<ContactsModel> tempList = new ArrayList<>();
        Cursor cursor = null, pCursor = null;
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context);
            // The region for phone parsing comes from the current locale's country, so numbers
            // without a leading + are read as local to that region.
            String countrycode = context.getResources().getConfiguration().locale.getCountry();
            ContentResolver cr = context.getContentResolver();
            if (cr == null)
                return null;

            cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cursor == null)
                return null;

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // Contacts without phone numbers are skipped, so they never appear in the
                    // result.
                    if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                        pCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        while (pCursor.moveToNext()) {
                            ContactsModel contactsModel = new ContactsModel();

                            String pNo = pCursor.getString(pCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // The ISD-formatted number is built from the raw text, before any of
                            // the cleaning below.
                            contactsModel.setPhoneNumberWithCountry(Utility.updatePhoneNumberWithISDCode(context, pNo));
                            // Letters are stripped first and that form is kept as the original
                            // number, which is also what libphonenumber parses later.
                            pNo = pNo.replaceAll("[a-zA-Z]", "");
                            contactsModel.setOriginalPhoneNumber(pNo);
                            pNo = pNo.replace("-", "");
                            pNo = pNo.replace(" ", "");
                            pNo = pNo.replace("/", "");
                            // Trace: "+1 (555) 123-4567" becomes "+1(555)1234567" after the
                            // removals above, then "15551234567" here once everything but digits
                            // and dots is dropped; the next line removes any dots.
                            pNo = pNo.replaceAll("[^\\d.]", "");
                            pNo = pNo.replace(".", "");

                            long contactNumber = 0;

                            // A number with no digits left, or too large for a long, throws here
                            // and the row is skipped without creating a model.
                            try {
                                contactNumber = Long.parseLong(pNo);

                            } catch (NumberFormatException nfe) {
                                continue;
                            }

                            // When parsing succeeds, the national number replaces the digit
                            // string: the example above becomes 5551234567 with country code "1".
                            // On a parse error the digit-only value from the previous step is kept
                            // and no country code is set here.
                            try {
                                Phonenumber.PhoneNumber number =
                                        phoneUtil.parse(contactsModel.getOriginalPhoneNumber(), countrycode);

                                if (number.getNationalNumber() > 0) {
                                    contactNumber = number.getNationalNumber();
                                    contactsModel.setCountryCode(Integer.toString(number.getCountryCode()));
                                }

                            } catch (NumberParseException e) {
                                e.printStackTrace();
                            }

                            contactsModel.setParsedPhoneNumber(contactNumber);

                            //Organization
                            contactsModel.setOrganization(getOrganization(cr, id));

                            //Email
                            contactsModel.setEmail(getEmail(cr, id));

                            //Address
                            contactsModel.setAddress(getAddress(cr, id));

                            //Website
                            contactsModel.setWebsite(getWebsite(cr, id));

                            // Name of Contact
                            contactsModel.setName(name);

                            // Each phone row adds its own model, and the four detail lookups above
                            // run again for every row, so a contact with several numbers repeats
                            // the same queries with the same id.
                            tempList.add(contactsModel);
                        }
                        // The phone cursor is closed for each contact before the next contact
                        // opens a new one.
                        pCursor.close();
                    }
                }
            }
            cursor.close();
            return tempList;

        } catch (Exception tr) {
            // On any failure the cursors are closed if they were opened, and the partial list is
            // dropped in favour of null.
            if (pCursor != null)
                pCursor.close();
            if (cursor != null)
                cursor.close();
            return null;
        }
    }

}
