/*
 * Holds a name and a list of media in the order they were added.
 */
package com.pelvenor.entity;

import java.util.ArrayList;

/**
 * A group of media shown together in the picker: one directory of the media store, or the
 * "all" group that the loaders put first.
 */
public class Folder {
    public String name;
    public ArrayList<Media> medias = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }

    public void addMedia(Media media) {
        medias.add(media);
    }

    /**
     * Returns the folder's own list, so changes made through it change the folder.
     */
    public ArrayList<Media> getMedias() {
        return medias;
    }
}
