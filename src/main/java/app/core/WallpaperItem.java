/*
 * Maps one wallpaper's JSON keys to fields and answers the ThemeItem questions from them. lock is
 * the single flag behind isUnlocked, setMarked and isBadgeDismissed, and plan alone decides the
 * badge.
 */
package app.core;

/**
 * A wallpaper of the wallpaper list: a pair of images (primary and secondary), its package and
 * plan. A paid one carries a badge until it is unlocked.
 */
public class WallpaperItem extends BaseBean implements ThemeItem {
    @JsonKey("id")
    public long id;
    @JsonKey("type")
    public String type;
    /**
     * Any value other than "free", including null, counts as paid in hasBadge.
     */
    @JsonKey("plan")
    public String plan = "free";
    @JsonKey("primaryImage")
    public String primaryImage;
    @JsonKey("secondaryImage")
    public String secondaryImage;
    /**
     * The package: a zip of the item's parts.
     */
    @JsonKey("url")
    public String url;
    /**
     * Starts at 2 unless the mapper sets it.
     */
    @JsonKey("partCount")
    public int partCount = 2;
    @JsonKey("lock")
    public boolean lock;
    @JsonKey("filter")
    public boolean filter;
    @JsonKey("local")
    public boolean local;
    @JsonKey("state")
    public int state;
    /**
     * Transient, so Java serialization skips it; it starts false.
     */
    public transient boolean downloaded;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getPlan() {
        return plan;
    }

    @Override
    public String getPrimaryImage() {
        return primaryImage;
    }

    @Override
    public String getSecondaryImage() {
        return secondaryImage;
    }

    public String getUrl() {
        return url;
    }

    /**
     * As the wallpaper page reads it: true while the wallpaper still needs unlocking, which a
     * premium subscriber never does.
     */
    @Override
    public boolean isUnlocked() {
        // Example: lock true with isCallerEnabled false gives true; once isCallerEnabled returns
        // true, the result is false whatever lock holds.
        return lock && !com.CP3DApp.getInstance().isCallerEnabled();
    }

    @Override
    public void setMarked(boolean marked) {
        lock = marked;
    }

    @Override
    public boolean hasBadge() {
        return !"free".equals(plan);
    }

    @Override
    public boolean isBadgeDismissed() {
        // So a wallpaper with lock false reports its badge dismissed; setMarked(false) has the
        // same effect.
        return !lock;
    }

    @Override
    public boolean isFiltered() {
        return filter;
    }

    @Override
    public boolean isLocal() {
        return local;
    }

    @Override
    public int getPartCount() {
        return partCount;
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
