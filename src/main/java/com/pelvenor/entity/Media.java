/*
 * Carries one media file's details between components as a Parcelable, writing and reading its ten
 * fields in one fixed order. imported and fromType are set after construction.
 */
package com.pelvenor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video of the media store (or a recorded video): its file, its media type
 * (1 picture, 3 video, as the media store counts them), its size in bytes and its id. It travels
 * between the picker and the theme list as a Parcelable; fromType tells the import where it came
 * from (FROM_LOCAL_IMPORT or FROM_CUSTOM), and imported marks a file already made into a theme.
 */
public class Media implements Parcelable {
    public String path;
    public String name;
    public String extension;
    public long time;
    public int mediaType;
    public long size;
    public int id;
    public String parentDir;
    public boolean imported;
    public String fromType;

    /**
     * extension keeps the dot and is taken from the last dot: "clip.mp4" gives ".mp4" and
     * "a.b.jpg" gives ".jpg". A null name or a name with no dot gives an empty string. imported
     * and fromType stay false and null.
     */
    public Media(String path, String name, long time, int mediaType, long size, int id, String parentDir) {
        this.path = path;
        this.name = name;
        int dot = name == null ? -1 : name.lastIndexOf('.');
        this.extension = dot >= 0 ? name.substring(dot) : "";
        this.time = time;
        this.mediaType = mediaType;
        this.size = size;
        this.id = id;
        this.parentDir = parentDir;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one must be
     * added at the same position in the other, or every later field is read wrong.
     */
    public Media(Parcel in) {
        path = in.readString();
        name = in.readString();
        extension = in.readString();
        time = in.readLong();
        mediaType = in.readInt();
        size = in.readLong();
        id = in.readInt();
        parentDir = in.readString();
        // The boolean travels as an int, 1 for true and 0 for false.
        imported = in.readInt() != 0;
        fromType = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setMediaId(int id) {
        this.id = id;
    }

    public String getFromType() {
        return fromType;
    }

    public void setSource(String fromType) {
        this.fromType = fromType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(extension);
        dest.writeLong(time);
        dest.writeInt(mediaType);
        dest.writeLong(size);
        dest.writeInt(id);
        dest.writeString(parentDir);
        dest.writeInt(imported ? 1 : 0);
        dest.writeString(fromType);
    }

    /**
     * Parcelable unmarshalling finds this static CREATOR field by name. newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
