/*
 * Immutable value for one home screen tab. The int fields are resource ids, not resolved values.
 */
package app.core;

/**
 * A home screen tab: its Lottie icon (an asset, with its images folder), title and selected color.
 */
public class TabInfo {
    public final int color;
    /**
     * Lottie JSON asset name; the images it refers to load from imageFolder.
     */
    public final String animationFile;
    public final String imageFolder;
    public final int title;

    public TabInfo(int color, String animationFile, String imageFolder, int title) {
        this.color = color;
        this.animationFile = animationFile;
        this.imageFolder = imageFolder;
        this.title = title;
    }
}
