/*
 * A value holding a contact's display name and, when the contact has a photo, the contact uri its
 * photo is read from.
 */
package app.core;

import android.net.Uri;

/**
 * A contact found for a phone number.
 */
public class CallerInfo {
    public String name;
    /**
     * The contact (contacts/#) when it has a photo, else null.
     */
    public Uri photoUri;

    public CallerInfo(String name, Uri photoUri) {
        this.name = name;
        this.photoUri = photoUri;
    }

    public String getName() {
        return name;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }
}
