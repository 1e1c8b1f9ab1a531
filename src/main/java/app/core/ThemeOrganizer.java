package app.core;

import androidx.annotation.Nullable;

import com.CP3DApp;
import com.tool.bean.CallerTheme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Sorts theme lists and hands the results to the app's stores. The async variants do the same work
 * through TaskRunner and report only success.
 */
public class ThemeOrganizer {

    // ========== Async entry points ==========

    /**
     * Sort and apply wallpaper list asynchronously.
     * @param app CP3DApp instance (provides accessors)
     * @param themes input list
     * @param onComplete runs after apply completes
     */
    public static void organizeAsync(final CP3DApp app, final List<ThemeItem> themes, final Runnable onComplete) {
        // onComplete runs only when organize returns true, which needs a non-empty list. Failures
        // are swallowed, and onComplete is not run.
        TaskRunner.runAsync(new TaskRunner.TaskCallback<Boolean>() {
            @Nullable
            @Override
            public Boolean doInBackground() {
                return organize(app, themes);
            }

            @Override
            public void onFailure(Throwable t) {
                // Errors are ignored.
            }

            @Override
            public void onSuccess(@Nullable Boolean result) {
                // The result is a boxed Boolean marked @Nullable, so the null check must come
                // before unboxing.
                if (onComplete != null && result != null && result) {
                    onComplete.run();
                }
            }
        });
    }

    /**
     * Sort and apply caller theme list asynchronously.
     * @param themes input themes
     * @param onComplete runs after assignment
     */
    public static void organizeThemesAsync(final List<CallerTheme> themes, final Runnable onComplete) {
        TaskRunner.runAsync(new TaskRunner.TaskCallback<Boolean>() {
            @Nullable
            @Override
            public Boolean doInBackground() {
                return organizeThemes(themes);
            }

            @Override
            public void onFailure(Throwable t) {
            }

            @Override
            public void onSuccess(@Nullable Boolean result) {
                if (onComplete != null && result != null && result) {
                    onComplete.run();
                }
            }
        });
    }

    // ========== Implementation ==========

    public static boolean organize(CP3DApp app, List themes) {
        return sortAndApply(app, themes);
    }

    public static boolean organizeThemes(List themes) {
        return sortThemes(themes);
    }

    public static boolean sortAndApply(CP3DApp app, List<ThemeItem> themes) {
        // On null or empty input this returns false and leaves both stores untouched.
        if (themes == null || themes.isEmpty()) return false;
        // Filtering removes from this copy, never from the caller's list.
        ArrayList<ThemeItem> working = new ArrayList<>(themes);

        // Drop flagged items when the module asks for it
        if (app.getAdModule().isFilterEnabled()) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing inside a for-each loop would throw.
            Iterator<ThemeItem> it = working.iterator();
            while (it.hasNext()) {
                if (it.next().isFiltered()) {
                    it.remove();
                }
            }
        }

        // Collect the "double" items
        ArrayList<ThemeItem> doubleThemes = new ArrayList<>();
        for (ThemeItem t : working) {
            // Putting the literal first means a null type is skipped instead of throwing.
            if ("double".equals(t.getType())) {
                doubleThemes.add(t);
            }
        }

        // Any item whose id appears in the event store's id list gets setMarked(false). This is a
        // nested scan, so the cost is items times ids.
        ArrayList<Integer> unlockedIds = CP3DApp.getInstance().getEventStore().getIds();
        if (unlockedIds != null && unlockedIds.size() > 0) {
            for (int i = 0; i < working.size(); i++) {
                for (int j = 0; j < unlockedIds.size(); j++) {
                    if (unlockedIds.get(j).intValue() == working.get(i).getId()) {
                        working.get(i).setMarked(false);
                    }
                }
            }
        }

        // Apply the filtered list, then the shuffled double items
        app.getWallpaperModule().getThemeStore().setWallpapers(working);
        Collections.shuffle(doubleThemes);
        app.getWallpaperModule().getThemeStore().setDoubleWallpapers(doubleThemes);
        return true;
    }

    public static boolean sortThemes(List<CallerTheme> themes) {
        if (themes == null || themes.isEmpty()) return false;

        ArrayList<CallerTheme> videoThemes = new ArrayList<>();
        ArrayList<CallerTheme> threeDThemes = new ArrayList<>();
        ArrayList<CallerTheme> imageThemes = new ArrayList<>();
        ArrayList<CallerTheme> fakeThemes = new ArrayList<>();

        // Each theme goes into only the first bucket it matches, checked in the order video, 3D,
        // image, fake. Themes that match none are dropped.
        // A theme whose id the event store holds was unlocked by the user and loses its lock.
        ArrayList<Integer> unlockedIds = CP3DApp.getInstance().getEventStore().getIds();
        for (CallerTheme t : themes) {
            if (unlockedIds.contains((int) t.getId())) {
                t.setLock(false);
            }
            if (t.isVideo()) {
                videoThemes.add(t);
            } else if (t.is3d()) {
                threeDThemes.add(t);
            } else if (t.isImage()) {
                imageThemes.add(t);
            } else if (t.isFake()) {
                fakeThemes.add(t);
            }
        }

        // Interleave by video theme: each video is followed by the 3D and image theme at the same index
        ArrayList<CallerTheme> merged = new ArrayList<>();
        // The output length is bounded by the number of videos, so extra 3D and image themes are
        // dropped. With 2 videos, 3 3D and 1 image the result is V0 D0 I0 V1 D1.
        for (int i = 0; i < videoThemes.size(); i++) {
            merged.add(videoThemes.get(i));
            if (i < threeDThemes.size()) {
                merged.add(threeDThemes.get(i));
            }
            if (i < imageThemes.size()) {
                merged.add(imageThemes.get(i));
            }
        }
        for (CallerTheme ft : fakeThemes) {
            // Each fake theme is inserted at index 1, or at 0 when merged is empty, so fakes end
            // up reversed after the first item. [A,B] with F1,F2 becomes [A,F2,F1,B].
            merged.add(Math.min(1, merged.size()), ft);
        }

        CP3DApp.getInstance().getCallerModule().getThemeLoader().setThemes(merged);
        return true;
    }
}
