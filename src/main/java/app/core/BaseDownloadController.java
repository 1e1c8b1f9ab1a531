/*
 * Keys each running transfer by item id with a fresh token object. A later start or a pause makes
 * the older thread's token stale, and that thread stops at its next read. All of the item's fields
 * are written on the worker thread and read by callbacks posted to the handler.
 */
package app.core;

import android.content.Intent;
import android.os.Message;

import color.phone.theme.videotone.hd3d.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A service of the app's service component: it receives the component's intents and runs the
 * transfers. A transfer fetches the item's package from the catalogue server into the item's
 * path on a thread of its own, unpacks it into the item's files, and reports back on the main
 * thread: onTaskStarted, onTaskUpdated with the percent done (and an R.id.no message), onTaskDone,
 * then onStateChanged with 0 when the whole file arrived or 2 when the transfer failed.
 */
public abstract class BaseDownloadController {
    public ResourceContext appContext;
    /**
     * The running transfer of each item id; a transfer goes on only while it is the item's entry
     * here and the item stays in state 5.
     */
    public final Map<Long, Object> transfers = new HashMap<>();

    public BaseDownloadController(AppContextHolder holder) {
        this.appContext = (ResourceContext) holder;
    }

    public abstract void onServiceIntent(Intent intent, int flags);

    public abstract void onStateChanged(int state, CacheItem item);

    public abstract void notifyChanged();

    public abstract void onTaskStarted(CacheItem item);

    public abstract void onTaskUpdated(CacheItem item, long progress);

    public abstract void onTaskRestored(CacheItem item);

    public abstract void onTaskDone(CacheItem item);

    /**
     * Starts the transfer of the item; a transfer of the same item still running stops.
     */
    public void startDownload(final CacheItem item) {
        final Object transfer = new Object();
        synchronized (transfers) {
            transfers.put(item.getId(), transfer);
        }
        // The item's state is not changed here, so the caller must have put it in state 5, or the
        // transfer stops at its first chunk.
        new Thread(() -> transfer(item, transfer), "download-" + item.getId()).start();
    }

    /**
     * Stops the item's running transfer; what has arrived stays on disk.
     */
    public void pauseDownload(CacheItem item) {
        synchronized (transfers) {
            // Removing the entry is all that pausing does; the thread notices once its current
            // read returns.
            transfers.remove(item.getId());
        }
    }

    public boolean isRunning(CacheItem item, Object transfer) {
        synchronized (transfers) {
            return transfers.get(item.getId()) == transfer && item.getState() == 5;
        }
    }

    /**
     * The item's url, taken as it is when absolute, else on the catalogue server's address.
     */
    public URL getPackageUrl(CacheItem item) throws MalformedURLException {
        // Follows java.net.URL resolution: a relative url replaces the last path segment of the
        // base, so a base without a trailing slash loses that segment.
        return new URL(new URL(ThemeSource.getBaseUrl(appContext)), item.getUrl());
    }

    public void transfer(final CacheItem item, Object transfer) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) getPackageUrl(item).openConnection();
            // Allows 15 s to connect and 30 s per blocking read; a timeout throws, and the
            // transfer ends as failed.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status outside 200–299 fails: 206 passes, while 304 or 404 give 3 or 4 and
            // throw.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + item.getUrl());
            }
            long length = connection.getContentLengthLong();
            // An unknown length (-1) is stored as 0 and replaced by the byte count at the end.
            item.setTotalSize(length > 0 ? length : 0);
            item.setSize(0);
            item.setProgress(0);
            item.setDownloadedBytes(0);
            appContext.handler.post(() -> onTaskStarted(item));

            long received = 0;
            // Starts at -1 so that the first chunk always reports, even at 0 percent.
            long reported = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(item.getPath())) {
                byte[] buffer = new byte[16384];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (!isRunning(item, transfer)) {
                        // Returning here closes both streams through try-with-resources and posts
                        // no state change, so a paused or replaced transfer ends silently.
                        return;
                    }
                    out.write(buffer, 0, count);
                    received += count;
                    item.setDownloadedBytes(received);
                    item.setSize(received);
                    // Integer percent: with 2,000,000 bytes expected and 16,384 received,
                    // 1,638,400 / 2,000,000 gives 0. Posting only on a change caps updates at 101
                    // for a known length; an unknown length keeps progress at 0, so only one
                    // update is posted.
                    final long progress = length > 0 ? received * 100 / length : 0;
                    if (progress != reported) {
                        reported = progress;
                        appContext.handler.post(() -> {
                            onTaskUpdated(item, progress);
                            Message message = Message.obtain();
                            message.what = R.id.no;
                            message.obj = item;
                            appContext.sendMessage(message);
                        });
                    }
                }
            }
            // Checked again after the loop, so a pause during the last read neither unpacks nor
            // reports completion.
            if (!isRunning(item, transfer)) {
                return;
            }
            if (length <= 0) {
                item.setTotalSize(received);
            }
            // The package stays at the item's path; its entries become the files <id>_<n> beside it.
            new CacheService(null, appContext).unpack(item.getPath(), "");
            appContext.handler.post(() -> {
                onTaskDone(item);
                onStateChanged(0, item);
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failure is reported only if the transfer is still current; one paused or replaced
            // in the meantime ends without a state change.
            if (isRunning(item, transfer)) {
                appContext.handler.post(() -> onStateChanged(2, item));
            }
        } finally {
            synchronized (transfers) {
                // Removes the entry only while it still holds this transfer's token, so a newer
                // start of the same item keeps its entry.
                if (transfers.get(item.getId()) == transfer) {
                    transfers.remove(item.getId());
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
