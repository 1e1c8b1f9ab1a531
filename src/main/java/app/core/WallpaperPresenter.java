/*
 * Runs the wallpaper preview page. It loads the wallpaper named in the launch intent, keeps its
 * download state in step with the cache, and turns results into numbered steps on the page. init
 * finds the wallpaper. onResume then calls refreshDownloadState, which either uses local files or
 * starts a download. handleMessage and onLoadResult react to progress, completion and ad events,
 * and move the progress dialog and the ready flag. After a storage permission grant, both image
 * files are saved to the gallery.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;

import java.io.File;
import java.util.List;

public class WallpaperPresenter extends BasePresenter<WallpaperApplyPage> {
    public CP3DApp app = CP3DApp.getInstance();
    /**
     * Holds the two "_1.jpg" and "_2.jpg" files built by filePathsFor. It is null until one of the
     * paths that call filePathsFor has run.
     */
    public File[] savedFiles;
    public int position;
    public ThemeItem wallpaper;
    /**
     * True once the wallpaper's files are known to be present, from local files, cache state 4 or
     * a finished download.
     */
    public boolean ready;
    public int tabIndex;
    /**
     * Computed once in init, by comparing this wallpaper's id with the applied wallpaper's id.
     */
    public boolean current;
    /**
     * At most one dialog is kept. startDownload dismisses the old one before replacing it.
     */
    public DownloadProgressDialog downloader;
    /**
     * Set once the page has asked for the package again because its files would not open, so a
     * failure that repeats is not fetched again without end.
     */
    public boolean refetched;

    public WallpaperPresenter(PresenterActivity holder) {
        super(holder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard covers the case where init found no wallpaper and finished the activity.
        if (this.wallpaper != null) {
            refreshDownloadState();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void init() {
        Intent intent = getActivity().getIntent();
        // Missing extras give -1. If the store returns no theme, the page closes.
        long wallpaperId = intent.getLongExtra("EXTRA_KEY_WALLPAPER", -1);
        this.tabIndex = intent.getIntExtra("EXTRA_KEY_TAB_INDEX", -1);
        this.position = intent.getIntExtra("EXTRA_KEY_POSITION", -1);
        this.ready = false;
        this.wallpaper = app.getWallpaperModule().getThemeStore().getTheme(wallpaperId);
        if (this.wallpaper == null) {
            getActivity().finish();
            return;
        }
        this.current = this.wallpaper.getId() == app.getWallpaperModule().getAppliedWallpapers().getCurrentWallpaperId();
        maybeShowPreviewAd();
        getPage().handleStep(13, null);
    }

    @Override
    public void onLoadResult(LoadResult result, ServiceException exception, Object userData) {
        if (result instanceof WallpaperRequest) {
            // Code 0 for this wallpaper's id records the two file paths. Any other code or id sets
            // cache state 9 and requests the download again, once for this page.
            if (result.getCode() == 0 && ((WallpaperRequest) result).getThemeId() == this.wallpaper.getId()) {
                this.savedFiles = filePathsFor(this.wallpaper);
                getPage().handleStep(0, null);
            } else if (!this.refetched) {
                this.refetched = true;
                ((CacheFile) app.getThemeStore().getCache(this.wallpaper.getId())).setState(9);
                app.requestWallpaperDownload(this.wallpaper);
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.k0:
                if (StepType.SETTING_THEME.getName().equals(message.obj)) {
                    getPage().handleStep(10, true);
                }
                // arg1 is written on every k0 message, whether or not its scene is SETTING_THEME.
                message.arg1 = R.id.mm;
                break;
            case R.id.k1:
                if (StepType.SETTING_THEME.getName().equals(message.obj)) {
                    getPage().handleStep(9, true);
                } else if (StepType.SWITCH_MODE.getName().equals(message.obj)) {
                    getPage().handleStep(15, true);
                } else if (StepType.DOWNLOADING.getName().equals(message.obj) && this.downloader != null) {
                    this.downloader.showAd();
                }
                break;
            case R.id.kw:
                getPage().handleStep(5, null);
                break;
            case R.id.kx:
                getPage().handleStep(4, null);
                break;
            case R.id.ky:
                getPage().handleStep(6, null);
                break;
            case R.id.kz:
                getPage().handleStep(7, null);
                break;
            case R.id.ng:
                if (this.downloader != null) {
                    this.downloader.onComplete();
                }
                // A finished download for another wallpaper still closes the dialog. Only a
                // matching id marks this page ready and shows step 2 with the current flag.
                CacheItem cacheItem = (CacheFile) message.obj;
                if (cacheItem.getId() == this.wallpaper.getId()) {
                    this.ready = true;
                    getPage().handleStep(2, this.current);
                    WallpaperRequest wallpaperRequest = app.getStatsStore().createRequest(this.wallpaper.getId());
                    app.getReferrerComponent().execute(getActivity(), wallpaperRequest, cacheItem.getPath(), ".jpg");
                }
                break;
            // These three codes only close the progress dialog. nw is also posted by startDownload
            // 6000 ms after it opens the dialog.
            case R.id.ni:
            case R.id.nw:
            case R.id.nl:
                if (this.downloader != null) {
                    this.downloader.dismiss();
                }
                break;
            case R.id.no:
                CacheFile cacheFile = (CacheFile) message.obj;
                if (this.downloader != null) {
                    // Progress goes to the dialog for any file. The page gets step 1 only for this
                    // wallpaper.
                    this.downloader.updateProgress(cacheFile);
                }
                if (cacheFile.getId() == this.wallpaper.getId()) {
                    getPage().handleStep(1, message.obj);
                    break;
                }
                break;
        }
    }

    public final void maybeShowPreviewAd() {
        PreviewAd previewAd = (PreviewAd) app.getAdModule().getAdLoader().getSceneOf(StepType.PREVIEW_CALLER_SHOW);
        if (previewAd.isReady()) {
            previewAd.show();
        }
    }

    public final File[] filePathsFor(ThemeItem theme) {
        // The directory path and the name are joined with no separator added. For id 42, the files
        // are that path followed by "42_1.jpg" and "42_2.jpg".
        String prefix = app.getCallerComponent().getDirectoryPath() + theme.getId();
        File file1 = new File(prefix + "_1.jpg");
        File file2 = new File(prefix + "_2.jpg");
        return new File[]{file1, file2};
    }

    /**
     * The first branch chain decides whether files are usable or a download is needed (state 9).
     * The second syncs the page with the cache state as it stands afterwards and starts that
     * download.
     */
    public void refreshDownloadState() {
        CacheItem cacheFile = (CacheFile) app.getThemeStore().getCache(this.wallpaper.getId());
        // Local wallpapers and id 10001 use their files directly, with no cache check.
        if (this.wallpaper.isLocal() || this.wallpaper.getId() == 10001) {
            this.savedFiles = filePathsFor(this.wallpaper);
            this.ready = true;
            getPage().handleStep(0, null);
        } else if (cacheFile == null || cacheFile.getState() != 4) {
            // State 5 is left as it is, so the second chain starts the download dialog for it.
            // With no cache entry nothing is set here.
            if (cacheFile != null && cacheFile.getState() != 5) {
                cacheFile.setState(9);
            }
        } else if (!new File(cacheFile.getPath()).exists()) {
            cacheFile.setState(9);
        } else {
            // With state 4 and the file present, the file is handed to the referrer component. The
            // second chain then marks the page ready.
            WallpaperRequest wallpaperRequest = app.getStatsStore().createRequest(this.wallpaper.getId());
            app.getReferrerComponent().execute(getActivity(), wallpaperRequest, cacheFile.getPath(), ".jpg");
        }
        if (cacheFile != null && cacheFile.getState() == 5) {
            startDownload();
            getPage().handleStep(1, cacheFile);
        } else if (cacheFile != null && cacheFile.getState() == 4) {
            this.ready = true;
            getPage().handleStep(2, this.current);
        } else if (cacheFile == null || cacheFile.getState() == 9) {
            // Local wallpapers and id 10001 never start a download, even with no cache entry.
            if (!this.wallpaper.isLocal() && this.wallpaper.getId() != 10001) {
                startDownload();
                getPage().handleStep(3, this.wallpaper);
                app.requestWallpaperDownload(this.wallpaper);
            }
        }
    }

    public final void startDownload() {
        // Loads the DOWNLOADING ad scene first, so its k1 message can show an ad in the dialog.
        StepType.DOWNLOADING.getScene().load(false);
        if (this.downloader != null) {
            this.downloader.dismiss();
        }
        this.downloader = new DownloadProgressDialog(getActivity(), this.wallpaper.getId());
        this.downloader.show();
        // The nw message reaches handleMessage after 6000 ms and dismisses the dialog.
        app.sendEmptyMessageDelayed(R.id.nw, 6000L);
    }

    public File[] getFiles() {
        return this.savedFiles;
    }

    public ThemeItem getWallpaper() {
        return this.wallpaper;
    }

    public boolean isCurrent() {
        return this.current;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Inserts both images into MediaStore, then broadcasts a media scan for each. Any exception is
     * printed and ignored, so a failed first insert skips the rest.
     */
    public final void saveToGallery(File file1, File file2) {
        try {
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), file1.getPath(), file1.getName(), null);
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), file2.getPath(), file2.getName(), null);
            getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file1)));
            getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file2)));
            if (AccessChecker.isMiui()) {
                ToastUtils.show("Because of MIUI, please set the wallpaper manually.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionDenied(List<String> list, int requestCode) {
        super.onPermissionDenied(list, requestCode);
    }

    @Override
    public void onPermissionGranted(List<String> list, int requestCode) {
        super.onPermissionGranted(list, requestCode);
        getPage().handleStep(12, this.current);
        // index is 1 when the event store marks this wallpaper swapped, and 0 otherwise. index ^ 1
        // picks the other file, so a swapped wallpaper saves files[1] first and files[0] second.
        int index = app.getEventStore().isSwapped((int) getWallpaper().getId()) ? 1 : 0;
        saveToGallery(getFiles()[index], getFiles()[index ^ 1]);
    }
}
