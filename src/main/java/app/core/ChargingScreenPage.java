/*
 * The page adds its window flags before the base setup runs, then bindViews finds the root, the
 * text views and the ad container. onResume registers batteryReceiver and onPause unregisters it,
 * so the two must stay paired, and every broadcast goes through showBattery. setData picks the
 * view to change by slot number and casts the data to that slot's type, and getString formats
 * resources through the host activity.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import color.phone.theme.videotone.hd3d.R;

/**
 * The charging screen's page, shown over the lock screen. It follows the battery itself while
 * the screen is in front (level and charging state, from BATTERY_CHANGED) and shows what its
 * presenter hands it through setData: 1 the storage figures, 2 the free memory, 3 the share of
 * memory in use, 4 the background drawable, 5 a background colour, 6 the charge ad, which is
 * ready. refresh asks for a new charge ad.
 */
public class ChargingScreenPage extends BaseFragment<ChargingScreenHandler> {
    public View root;
    public TextView levelView;
    public TextView stateView;
    public TextView storageView;
    public TextView memoryFreeView;
    public TextView memoryUsedView;
    public ViewGroup adContainer;

    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBattery(intent);
        }
    };

    public ChargingScreenPage(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.charging_screen;
    }

    @Override
    public void onSetup(Bundle savedInstanceState) {
        // Lets the page show over the lock screen without the status bar. The flags are added
        // before the base class sets up the page.
        getHostActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onSetup(savedInstanceState);
    }

    @Override
    public void bindViews(View view) {
        root = findViewById(R.id.charging_root);
        levelView = findViewById(R.id.charging_level);
        stateView = findViewById(R.id.charging_state);
        storageView = findViewById(R.id.charging_storage);
        memoryFreeView = findViewById(R.id.charging_memory_free);
        memoryUsedView = findViewById(R.id.charging_memory_used);
        adContainer = findViewById(R.id.charging_ad);
    }

    /**
     * The sticky BATTERY_CHANGED broadcast shows the battery at once; later ones keep it current
     * until onPause.
     */
    @Override
    public void onResume() {
        Intent battery = getHostActivity().registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            showBattery(battery);
        }
    }

    @Override
    public void onPause() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // depends on onResume having run first.
        getHostActivity().unregisterReceiver(batteryReceiver);
    }

    public void showBattery(Intent intent) {
        // A missing level gives -1 and leaves the old text in place. The default scale of 100
        // makes the level a percent.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            // Integer percent: level 45 on scale 50 shows 90, and level 1 on scale 3 shows 33.
            levelView.setText(getString(R.string.charging_level, level * 100 / scale));
        }
        int state;
        // A full battery reads as full even while plugged in. Otherwise any nonzero plug type
        // counts as charging.
        if (intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_FULL) {
            state = R.string.charging_state_full;
        } else if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
            state = R.string.charging_state_charging;
        } else {
            state = R.string.charging_state_unplugged;
        }
        stateView.setText(getString(state));
    }

    /**
     * An unknown slot does nothing. Data of the wrong type throws ClassCastException, and null for
     * slots 3 and 5 fails on unboxing.
     */
    public void setData(int slot, Object data) {
        switch (slot) {
            case 1:
                StorageInfo storage = (StorageInfo) data;
                // Used and total bytes are turned into readable sizes for the host's locale before
                // formatting.
                storageView.setText(getString(R.string.charging_storage,
                        Formatter.formatFileSize(getHostActivity(), storage.getUsedBytes()),
                        Formatter.formatFileSize(getHostActivity(), storage.getTotalBytes())));
                break;
            case 2:
                memoryFreeView.setText(getString(R.string.charging_memory_free, ((TextStore) data).getText()));
                break;
            case 3:
                memoryUsedView.setText(getString(R.string.charging_memory_used, (Integer) data));
                break;
            case 4:
                root.setBackground((Drawable) data);
                break;
            case 5:
                root.setBackgroundColor((Integer) data);
                break;
            case 6:
                // The ad view comes from the charge screen's scene. When the scene has none, the
                // container is left as it is.
                View adView = StepType.CHARGING_SCREEN.getScene().getView();
                if (adView != null) {
                    ThemeTransition.attach(adContainer, adView);
                }
                break;
        }
    }

    public void refresh() {
        // Passes false, so this is a normal load rather than a forced reload.
        StepType.CHARGING_SCREEN.getScene().load(false);
    }

    /**
     * The arguments go to Activity.getString as format arguments.
     */
    public String getString(int id, Object... args) {
        return getHostActivity().getString(id, args);
    }
}
