/*
 * Presents a charging screen page: on init it sets a blurred copy of the lock or system wallpaper
 * as the page background, or a translucent black color when no wallpaper can be read. While the
 * page is started, memory and storage report messages keep re-posting themselves, and the data
 * module's results arrive in onLoadResult, which pushes values into numbered page slots. When the
 * charging scene's ad loads, the handler lights the screen if it is off and schedules an ad
 * refresh. A click on that ad finishes the activity. On resume, it may start an activity when the
 * keyguard is secure, and it refreshes the page.
 */
package app.core;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import app.core.KeyguardDismissActivity;

public class ChargingScreenHandler extends BasePresenter<ChargingScreenPage> {

    public ChargingScreenHandler(PresenterActivity holder) {
        super(holder);
    }

    @Override
    public void init() {
        applyWallpaperBackground();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each report message re-posts itself before asking for a new report, so storage reports
        // repeat every 10 seconds and memory reports every 5 seconds until onPause removes the
        // pending messages.
        if (msg.what == MessageIds.msg_app_charging_update_storage_info) {
            getActivity().sendMessageDelayed(MessageIds.msg_app_charging_update_storage_info, 10000);
            getDataModule().sendStorageReport(getActivity());
        } else if (msg.what == MessageIds.msg_app_charging_update_memory_info) {
            getActivity().sendMessageDelayed(MessageIds.msg_app_charging_update_memory_info, 5000);
            getDataModule().sendMemoryReport(getActivity());
        } else if (msg.what == MessageIds.msg_ad_common_scene_loaded) {
            // Loaded and click messages are shared by all scenes; only those whose obj equals this
            // scene's name are handled here.
            if (!StepType.CHARGING_SCREEN.getName().equals(msg.obj)) {
                return;
            }
            getPage().setData(6, null);

            //点亮屏幕
            android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                // A wake lock is taken only when the screen is off; ACQUIRE_CAUSES_WAKEUP turns
                // the screen on as the lock is acquired.
                if (pm.isScreenOn()) {
                } else {
                    try {
                        android.os.PowerManager.WakeLock mWakelock = pm.newWakeLock(android.os.PowerManager.SCREEN_BRIGHT_WAKE_LOCK | android.os.PowerManager.ACQUIRE_CAUSES_WAKEUP, "app:bright");
                        mWakelock.acquire(10000);
                        // Releasing right after acquiring means the lock only wakes the screen and
                        // does not hold it on for the 10-second timeout.
                        mWakelock.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            SceneAd adBridge = AdRegistry.getInstance().getAd(StepType.CHARGING_SCREEN.getCode());
            if (adBridge != null) {
                // A refresh interval of 0 hours falls back to 0.05 hours: 3600000 ms × 0.05 =
                // 180000 ms, three minutes, while 2 hours would give 7200000 ms.
                float tick = adBridge.getRefreshHours() == 0 ? 0.05f : adBridge.getRefreshHours();
                getActivity().sendMessageDelayed(MessageIds.msg_ad_charging_refresh_ad, (long) (3600000 * tick));
            }
            msg.arg1 = MessageIds.msg_mob_message_end;
        } else if (msg.what == MessageIds.msg_ad_charging_refresh_ad) {
            try {
                // Exceptions from the timed page refresh are swallowed so that they cannot escape
                // message handling.
                refreshAd();
            } catch (Exception ignore) {
            }
            msg.arg1 = MessageIds.msg_mob_message_end;
        } else if (msg.what == MessageIds.msg_ad_common_scene_click) {
            if (!StepType.CHARGING_SCREEN.getName().equals(msg.obj)) {
                return;
            }
            // The finishing check avoids calling finish twice when several click messages arrive.
            if (!getActivity().isFinishing()) {
                getActivity().finish();
            }
            msg.arg1 = MessageIds.msg_mob_message_end;
        }
    }

    @Override
    public void onLoadResult(LoadResult result, ServiceException exception, Object extend) {
        // 将获取到的信息设置到界面上
        if (result instanceof StorageReport && result.getCode() == 0) {
            getPage().setData(1, getDataModule().getStorageMemoryProvider().getStorageInfo());
        } else if (result instanceof MemoryReport && result.getCode() == 0) {
            getPage().setData(2, getDataModule().getStorageMemoryProvider().getFreeMemory());

            getPage().setData(3, getDataModule().getStorageMemoryProvider().getUsedMemoryPercent());

        }
    }

    @Override
    public void onResume() {
        startUnlockActivity();
        refreshAd();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing both pending messages stops the self-rescheduling loops that onStart begins.
        getActivity().removeMessage(MessageIds.msg_app_charging_update_memory_info);
        getActivity().removeMessage(MessageIds.msg_app_charging_update_storage_info);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting both messages at once starts the loops, and each handler branch then re-posts
        // with its own delay.
        getActivity().sendMessage(MessageIds.msg_app_charging_update_memory_info);
        getActivity().sendMessage(MessageIds.msg_app_charging_update_storage_info);
    }

    public final void startUnlockActivity() {
        // isLock starts true, so if reading the keyguard state throws, the activity is still
        // started.
        boolean isLock = true;
        try {
            KeyguardManager mKeyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
            isLock = mKeyguardManager.isKeyguardSecure();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLock) {
            Intent intent = new Intent(getActivity(), com.sccddis.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
    }

    public final BatteryModule getDataModule() {
        // The module is looked up by the key "data_module" and cast to BatteryModule.
        return (BatteryModule) context.getModule("data_module");
    }

    /**
     * Returns a Bitmap decoded from a wallpaper file when one can be read, otherwise the manager's
     * Drawable, so callers must check the type.
     */
    public Object loadWallpaperBitmap() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (Build.VERSION.SDK_INT >= 24) {
            // Without READ_EXTERNAL_STORAGE the wallpaper file is not read, and only the drawable
            // is returned.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                return wallpaperManager.getDrawable();
            }
            // 获取锁屏壁纸
            ParcelFileDescriptor wallpaperFile = wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_LOCK);
            if (wallpaperFile == null) {
                // 获取系统壁纸
                wallpaperFile = wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
            }
            if (wallpaperFile != null) {
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(wallpaperFile.getFileDescriptor());
                // The bitmap is fully decoded before the descriptor is closed; a close failure is
                // only logged, and the bitmap is still returned.
                try {
                    wallpaperFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            } else {
                return wallpaperManager.getDrawable();
            }
        } else {
            return wallpaperManager.getDrawable();
        }
    }

    public final void applyWallpaperBackground() {
        WallpaperManager wallpaperManagerInstance = WallpaperManager.getInstance(getActivity());
        Bitmap copyBitmap = null;
        Drawable wallpaperDrawable = null;
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                Object obj = loadWallpaperBitmap();
                // Anything that is not a Bitmap is taken as a Drawable, which may be null.
                if (obj instanceof Bitmap) {
                    copyBitmap = (Bitmap) obj;
                } else {
                    wallpaperDrawable = (Drawable) obj;
                }
            } else {
                wallpaperDrawable = wallpaperManagerInstance.getDrawable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (copyBitmap != null) {
            // A file-decoded bitmap is blurred and placed in slot 4 as a BitmapDrawable.
            copyBitmap = BitmapUtil.blur(getActivity(), copyBitmap);
            getPage().setData(4, new BitmapDrawable(getActivity().getResources(), copyBitmap));
            return;
        }
        if (wallpaperDrawable == null) {
            // 默认半透黑背景
            getPage().setData(5, Color.argb(200, 0, 0, 0));
            return;
        }
        // A drawable-only wallpaper goes through the same blur and slot 4 path as a decoded file.
        copyBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
        copyBitmap = BitmapUtil.blur(getActivity(), copyBitmap);
        getPage().setData(4, new BitmapDrawable(getActivity().getResources(), copyBitmap));
    }

    public final void refreshAd() {
        // The page may be null, and in that case refreshing is skipped.
        if (getPage() != null) {
            getPage().refresh();
        }
    }
}
