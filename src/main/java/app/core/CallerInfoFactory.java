/*
 * Resolves a phone number to a CallerInfo through the contacts PhoneLookup table. It also supplies
 * the placeholder name that a theme preview shows.
 */
package app.core;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import color.phone.theme.videotone.hd3d.R;

/**
 * Looks a phone number up in the contacts.
 */
public class CallerInfoFactory {

    /**
     * Returns null when the number is empty, has no contact, or the contacts cannot be read.
     */
    public static CallerInfo find(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        // The number is encoded so that characters such as + or # stay inside the path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = {ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI,
                ContactsContract.PhoneLookup._ID};
        // try-with-resources closes the cursor on every return path, and a null cursor is allowed
        // there.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // When several contacts share the number, only the first match is used.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // The contact's own uri, as AvatarLoader.loadContactPhoto reads the photo from it.
            return new CallerInfo(cursor.getString(0), cursor.getString(1) == null ? null
                    : ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(2)));
        } catch (SecurityException e) {
            // Thrown without the contacts permission, so the caller gets the same null as for no
            // match.
            return null;
        }
    }

    /**
     * The caller name that a theme preview shows.
     */
    public static String createName() {
        // Resolved through PinyinUtil.getFormattedString with the app context, the same way
        // BasePrefs builds its keys.
        return PinyinUtil.getFormattedString(AppContextHolder.getAppContext(), R.string.default_name);
    }
}
