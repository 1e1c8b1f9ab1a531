package app.core;

/**
 * Both created objects are handed this factory.
 */
public class HolderFactory extends FactoryHolder<PageState, WallpaperApplyPage> {
    @Override
    public PageState createState() {
        return new PageState(this);
    }

    @Override
    public WallpaperApplyPage createPage() {
        return new WallpaperApplyPage(this);
    }
}
