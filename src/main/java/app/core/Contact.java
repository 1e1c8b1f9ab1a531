/*
 * Holds one contact read from the contacts provider. The id, name and photo are fixed at
 * construction, while the number may start empty and is filled in by getKey on first use. check
 * records the contact's selection on the contacts screen.
 */
package app.core;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * One contact of the phone's contacts provider: its id, name, phone number, photo and whether it is
 * picked on the contacts screen.
 */
public class Contact {
    public long id;
    public String name;
    public String number;
    public Uri photoUri;
    /**
     * False until setCheck is called.
     */
    public boolean check;

    public Contact(long id, String name, String number, Uri photoUri) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.photoUri = photoUri;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * What the store keeps for this contact: its phone number. The list is read without numbers
     * (ContactAdapter reads a row's number when it shows it), so a number not read yet is read here,
     * the same way: the first phone row, without spaces and dashes.
     */
    public String getKey() {
        // Only a null or empty number triggers the query. Once a number is found it is kept, so
        // later calls read nothing from the provider.
        if (number == null || number.isEmpty()) {
            Cursor cursor = AppContextHolder.getAppContext().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, "contact_id=" + id, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        // Only the first row is used, so +1 555-123 4567 becomes +15551234567.
                        number = cursor.getString(0).replace(" ", "").replace("-", "");
                    }
                } finally {
                    // Closed in finally so that a failed read does not leak the cursor.
                    cursor.close();
                }
            }
        }
        // Null or empty when the contact has no phone row.
        return number;
    }
}
