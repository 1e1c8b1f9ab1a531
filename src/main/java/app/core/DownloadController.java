/*
 * Drives download tasks for caller themes and wallpapers: service intents create or find a
 * CacheFile and move it between numeric states, and each step updates the in-memory downloadQueue,
 * the persisted statusStore and then tells the app through a Message. Base-class callbacks arrive
 * as CacheItem and are cast and forwarded to the CacheFile methods. Among states the code uses, 5
 * is set when a transfer starts or retries, 4 when the file size checks out at finish, and 6 on
 * schedule, pause and failure. Most steps catch exceptions and only print them, so a failure
 * midway leaves earlier updates in place.
 */
package app.core;

import android.content.Intent;
import android.os.Message;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;
import com.tool.bean.CallerTheme;

public class DownloadController extends BaseDownloadController {

  public FileCacheDao statusStore;
  public DownloadQueue downloadQueue;
  public CallerThemeLoader themeCatalog;
  public WallpaperRepository wallpaperRepository;
  public CP3DApp app;

  public DownloadController(AppContextHolder holder) {
    super(holder);
    app = (CP3DApp) holder;
    statusStore = app.getStorageComponent();
    downloadQueue = app.getThemeStore();
    themeCatalog = app.getCallerConfig();
    wallpaperRepository = app.getWallpaperModule().getWallpaperRepository();
  }

  @Override
  public void onStateChanged(int state, CacheItem item){
    updateState(state, (CacheFile) item);
  }

  @Override
  public void notifyChanged() {
    Message m = Message.obtain();
    m.what = R.id.nn;
    appContext.sendMessage(m);
  }

  /**
   * State 0 verifies the finished file, 2 reports failure with reason 117, 4 goes to handleSuccess
   * with reason 122, 5 cancels, and any other state reports failure with reason 115.
   */
  public void updateState(int state, CacheFile item) {
    switch (state) {
      case 0: {
        finishDownload(item);
        break;
      }
      case 2: {
        handleFailure(item, 117);
        break;
      }
      case 4: {
        handleSuccess(item, 122);
        break;
      }
      case 5: {
        cancelTask(item);
        break;
      }
      default: {
        handleFailure(item, 115);
      }
    }
  }

  @Override
  public void onServiceIntent(Intent intent, int flags){
    // A missing item id reads as -49; like every id below 30000 it is looked up as a theme.
    if ("co.sc6c.add.v.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST".equals(intent.getAction())) {
      long itemId = intent.getLongExtra("download_item_id", -49);
      // Ids below 30000 are resolved as themes, all others as wallpapers.
      String url = itemId < 30000 ? themeCatalog.findTheme(itemId).getDownloadUrl() : wallpaperRepository.findWallpaper(itemId).getUrl();
      final CacheFile item = createItem(itemId, url, DownloadType.getDefault());
      // Nothing starts when no item could be made or it is already in state 4.
      if (item == null || item.getState() == 4) {
        return;
      }
      startTask(item);
    } else if ("co.sc6c.add.v.ACTION_SERVICE_VIDEO_DOWNLOAD_CANCEL".equals(intent.getAction())) {
      final long itemId = intent.getLongExtra("download_item_id", -49);
      final CacheFile item = (CacheFile) downloadQueue.getCache(itemId);
      if (item != null) {
        cancelTask(item);
      } else {
        // Cancel needs an existing item; an unknown id throws instead of doing nothing.
        throw new IllegalStateException("downloadItem is invalid: " + item);
      }
    } else if ("co.sc6c.add.v.ACTION_SERVICE_VIDEO_DOWNLOAD_RETRY".equals(intent.getAction())) {
      final long itemId = intent.getLongExtra("download_item_id", -49);
      final CacheFile item = (CacheFile) downloadQueue.getCache(itemId);
      // Retry is only allowed from state 6, pause from state 5, delete from state 4, and restore
      // from 6 or 4; anything else throws.
      if (item != null && item.getState() == 6) {
        retryTask(item);
      } else {
        throw new IllegalStateException("downloadItem is invalid: " + item);
      }
    } else if ("co.sc6c.add.v.ACTION_SERVICE_VIDEO_DOWNLOAD_LATER".equals(intent.getAction())) {
      final long itemId = intent.getLongExtra("download_item_id", -49);
      String url = itemId < 30000 ? themeCatalog.findTheme(itemId).getDownloadUrl() : wallpaperRepository.findWallpaper(itemId).getUrl();
      // The download type comes from the intent here, while a direct request always uses
      // DownloadType.getDefault().
      final CacheFile item = createItem(itemId, url, (DownloadType) intent.getSerializableExtra("download_item_type"));
      if (item != null) {
        scheduleTask(item);
      }
    } else if ("co.sc6c.add.v.ACTION_SERVICE_VIDEO_DOWNLOAD_PAUSE".equals(intent.getAction())) {
      final long itemId = intent.getLongExtra("download_item_id", -49);
      final CacheFile item = (CacheFile) downloadQueue.getCache(itemId);
      if (item != null && item.getState() == 5) {
        pauseTask(item);
      } else {
        throw new IllegalStateException("downloadItem is invalid: " + item);
      }
    } else if ("co.sc6c.add.v.ACTION_SERVICE_VIDEO_DOWNLOAD_DELETE".equals(intent.getAction())) {
      final long itemId = intent.getLongExtra("download_item_id", -49);
      final CacheFile item = (CacheFile) downloadQueue.getCache(itemId);
      if (item != null && item.getState() == 4) {
        deleteTask(item);
      } else {
        throw new IllegalStateException("downloadItem is invalid: " + item);
      }
    } else if ("co.sc6c.add.v.ACTION_SERVICE_VIDEO_DOWNLOAD_RESTORE".equals(intent.getAction())) {
      final long itemId = intent.getLongExtra("download_item_id", -49);
      final CacheFile item = (CacheFile) downloadQueue.getCache(itemId);
      if (item != null && (item.getState() == 6 || item.getState() == 4)) {
        restoreTask(item);
      } else {
        throw new IllegalStateException("downloadItem is invalid: " + item);
      }
    }
  }

  @Override public void onTaskStarted(CacheItem item) {
    // The cast picks the CacheFile overload, so this does not call itself.
    onTaskStarted((CacheFile) item);
  }

  @Override public void onTaskUpdated(CacheItem item, long progress) {
    updateProgress((CacheFile) item, progress);
  }

  @Override public void onTaskRestored(CacheItem item) {
    // Restore notifications go to the CacheFile overload of onTaskUpdated, which does nothing.
    onTaskUpdated((CacheFile) item);
  }

  @Override
  public void onTaskDone(CacheItem item) {
    onTaskDone((CacheFile) item);
  }

  /**
   * Returns the queued item if one exists. Otherwise it builds a new item in state 6 at the path
   * the caller component gives for the id, stamped with the current time; if there is no path it
   * sends an app message and returns null.
   */
  public final CacheFile createItem(long itemId, String url, DownloadType type) {
    CacheFile downloadItem = (CacheFile) this.downloadQueue.getCache(itemId);
    if (downloadItem == null) {
      String location = app.getCallerComponent().getFilePath(itemId);
      if (location != null) {
        downloadItem = new CacheFile();
        downloadItem.setId(itemId);
        downloadItem.setState(6);
        downloadItem.setPath(location);
        downloadItem.setType(type);
        downloadItem.setUrl(url);
        downloadItem.setTimestamp(System.currentTimeMillis());
      } else {
        Message m = Message.obtain();
        m.what = R.id.ne;
        appContext.sendMessage(m);
      }
    }
    return downloadItem;
  }

  public final void handleFailure(CacheFile item, int reason) {
    try {
      this.downloadQueue.updateState(item, 6);
      // The queue marks the item 6 and the store records 6 too, with the total size rounded up.
      this.statusStore.updateStatus(item.getId(), 6, Math.ceil(item.getTotalSize()), item.getProgress());
      Message message = Message.obtain();
      message.obj = item;
      message.what = R.id.ni;
      message.arg2 = reason;
      this.appContext.sendMessage(message);
      // The failure event name ends with the locale's country code, giving one event per country.
      String country = this.appContext.getResources().getConfiguration().locale.getCountry();
      app.logEvent("fun", "download", "caller_theme_download_fail_" + country);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void handleSuccess(CacheFile item, int reason) {
    try {
      // The queue marks the item 9 while the store records 6.
      this.downloadQueue.updateState(item, 9);
      this.statusStore.updateStatus(item.getId(), 6, Math.ceil(item.getTotalSize()), item.getProgress());
      Message message = Message.obtain();
      message.obj = item;
      message.what = R.id.nj;
      message.arg2 = reason;
      this.appContext.sendMessage(message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void finishDownload(CacheFile item) {
    try {
      long fileSize = StorageUtils.getFileSize(item.getPath());
      long size = (long) item.getTotalSize();
      // A total size of 0 or a file on disk of a different size is passed to updateState as state
      // 4, so it ends in handleSuccess with reason 122 rather than being marked finished here.
      if (size == 0 || fileSize != size) {
        updateState(4, item);
        return;
      }

      // Only a file whose size matches gets a new timestamp and state 4 in both queue and store.
      item.setTimestamp(System.currentTimeMillis());
      this.downloadQueue.updateState(item, 4);
      this.statusStore.updateStatus(item.getId(), 4, item.getSize(), item.getProgress());
      Message message = Message.obtain();
      message.obj = item;
      message.what = R.id.ng;
      this.appContext.sendMessage(message);

      // Elapsed time runs from the start time set in startTask.
      long costTicks = System.currentTimeMillis() - item.getStartTime();
      long speed = item.getDownloadedBytes() / costTicks;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void onTaskStarted(CacheFile item) {

  }

  public void updateProgress(CacheFile item, long progress) {
    this.downloadQueue.updateProgress(item, progress);
    CallerTheme theme = themeCatalog.findTheme(item.getId());
    // The size is only copied for ids found among themes, and is written to the store only when it
    // differs from the theme's size.
    if (theme != null && theme.getSize() != item.getSize()) {
      theme.setSize(item.getSize());
      statusStore.updateSize(item.getId(), item.getSize());
    }
  }

  public void onTaskUpdated(CacheFile item) {

  }

  public void onTaskDone(CacheFile item) {

  }

  public void scheduleTask(CacheFile item) {
    try {
      this.downloadQueue.updateState(item, 6);
      // The store's insert result becomes the item's record id, so later status updates and
      // deletes refer to this record.
      item.setRecordId(this.statusStore.insert(item));
      Message message = Message.obtain();
      message.what = R.id.nk;
      message.obj = item;
      this.appContext.sendMessage(message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void startTask(CacheFile item) {
    try {
      this.downloadQueue.updateState(item, 5);
      // The record is inserted before the writability check, so a path that cannot be written
      // still leaves a record that handleFailure then sets to 6.
      item.setRecordId(this.statusStore.insert(item));
      item.setStartTime(System.currentTimeMillis());
      if (!StorageUtils.canWriteTo(item.getPath())) {
        handleFailure(item, 116);
        return;
      }

      startDownload(item);

      Message message = Message.obtain();
      message.what = R.id.no;
      message.obj = item;
      this.appContext.sendMessage(message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void retryTask(CacheFile item) {
    try {
      Message message = Message.obtain();
      this.downloadQueue.updateState(item, 5);
      // Retry updates the existing record rather than inserting a new one.
      this.statusStore.updateStatus(item.getId(), 5, item.getTotalSize(), item.getProgress());
      if (!StorageUtils.canWriteTo(item.getPath())) {
        handleFailure(item, 116);
        return;
      }

      startDownload(item);

      message.what = R.id.nm;
      message.obj = item;
      this.appContext.sendMessage(message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void pauseTask(CacheFile item) {
    try {
      // The transfer is stopped before the state is set to 6, so no progress arrives after the
      // pause is recorded.
      pauseDownload(item);
      this.downloadQueue.updateState(item, 6);
      this.statusStore.updateStatus(item.getId(), 6, Math.ceil(item.getTotalSize()), item.getProgress());

      Message message = Message.obtain();
      message.what = R.id.nl;
      message.obj = item;
      this.appContext.sendMessage(message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void restoreTask(CacheFile item) {
    // Restore removes the item and its record the same way a cancel does.
    cancelTask(item);
  }

  public void cancelTask(CacheFile item) {
    try {
      // The transfer is stopped first, then the item leaves the queue and the store.
      pauseDownload(item);
      this.downloadQueue.remove(item.getId());
      this.statusStore.delete(item.getId());

      Message message = Message.obtain();
      message.what = R.id.nf;
      message.obj = item;
      this.appContext.sendMessage(message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void deleteTask(CacheFile item) {
    try {
      // No transfer is stopped here, because delete is only reached for items in state 4.
      this.downloadQueue.remove(item.getId());
      this.statusStore.delete(item.getId());

      Message message = Message.obtain();
      message.what = R.id.nh;
      message.obj = item;
      this.appContext.sendMessage(message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
