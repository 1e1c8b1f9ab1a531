/*
 * Fills PresenterActivity's two factory methods with the wallpaper presenter and the apply page;
 * the base class decides when they are called.
 */
package app.core;

/**
 * Both created objects are handed this screen.
 */
public class WallpaperApplyActivity extends PresenterActivity<WallpaperPresenter, WallpaperApplyPage> {
    @Override
    public WallpaperPresenter createPresenter() {
        return new WallpaperPresenter(this);
    }

    @Override
    public WallpaperApplyPage createPage() {
        return new WallpaperApplyPage(this);
    }
}
