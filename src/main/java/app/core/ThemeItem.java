/*
 * Common view of a catalogue entry for list adapters: three required accessors, plus defaults that
 * describe an item with no plan, images, badge or parts. Implementations override whatever applies
 * to them.
 */
package app.core;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An item of the catalogues: a caller theme (CallerTheme) or a wallpaper (WallpaperItem). The
 * members that only a wallpaper has answer "none" by default, and a caller theme keeps those.
 */
public interface ThemeItem extends MultiItemEntity {

    long getId();

    int getState();

    String getType();

    /**
     * 1: an image item of the lists.
     */
    @Override
    default int getItemType() {
        // The view type that multi-type adapters read through MultiItemEntity.
        return 1;
    }

    /**
     * The plan: "free", "pro", "sub" or "gift".
     */
    default String getPlan() {
        // The default is null, not one of the four plans, so callers must handle a missing plan.
        return null;
    }

    default String getPrimaryImage() {
        return null;
    }

    default String getSecondaryImage() {
        return null;
    }

    default boolean isUnlocked() {
        return false;
    }

    /**
     * Marked items are locked.
     */
    default void setMarked(boolean marked) {
    }

    default boolean hasBadge() {
        return false;
    }

    default boolean isBadgeDismissed() {
        return false;
    }

    /**
     * Filtered items are left out when the ad module asks for it.
     */
    default boolean isFiltered() {
        return false;
    }

    default boolean isLocal() {
        return false;
    }

    /**
     * How many files, "<id>_1" to "<id>_<count>", the item's package unzips into.
     */
    default int getPartCount() {
        // 0 means there is nothing to unzip.
        return 0;
    }

    /**
     * A no-op by default; an implementation that tracks downloads overrides it.
     */
    default void setDownloaded(boolean downloaded) {
    }
}
