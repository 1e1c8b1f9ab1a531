/*
 * Holds the scene's SceneInfo, fixed once at construction because the field is final.
 */
package app.core;

/**
 * The ad of a scene as the ad configuration describes it.
 */
public abstract class BaseAd {
    public final SceneInfo info;

    public BaseAd(SceneInfo info) {
        this.info = info;
    }

    public SceneInfo getInfo() {
        return info;
    }
}
