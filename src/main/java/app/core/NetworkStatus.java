/*
 * Static helpers that read device conditions from system services and the sticky battery
 * broadcast: the network type used for scheduling jobs, roaming, whether the screen is off, and
 * battery charge and charging state.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.net.ConnectivityManagerCompat;

import com.evernote.android.job.JobRequest;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class NetworkStatus {

  public static boolean isNetworkUnknown() {
    // Always reports false.
    return false;
  }

  // NetworkInfo.isRoaming was deprecated in API 28
  @SuppressWarnings("deprecation")
  public static boolean isRoaming(ConnectivityManager cm, NetworkInfo networkInfo) {
    // Below API 28 the NetworkInfo flag is used. From 28 on, roaming means the active network
    // lacks NOT_ROAMING. Any exception there, such as from a null capabilities object, falls back
    // to the flag.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      return networkInfo.isRoaming();
    } else {
      try {
        Network network = cm.getActiveNetwork();
        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
        return !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
      } catch (Exception e) {
        return networkInfo.isRoaming();
      }
    }
  }

  @NonNull
  public static JobRequest.NetworkType getNetworkState(@NonNull Context context) {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo;
    try {
      networkInfo = connectivityManager.getActiveNetworkInfo();
    } catch (Throwable th) {
      // getActiveNetworkInfo() may throw; treat it as no known network
      return JobRequest.NetworkType.ANY;
    }
    // Checked in order: no connection gives ANY, unmetered gives UNMETERED, metered and roaming
    // gives CONNECTED, and metered and not roaming gives NOT_ROAMING.
    if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
      return JobRequest.NetworkType.ANY;
    }
    if (!ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager)) {
      return JobRequest.NetworkType.UNMETERED;
    }
    if (isRoaming(connectivityManager, networkInfo)) {
      return JobRequest.NetworkType.CONNECTED;
    }
    return JobRequest.NetworkType.NOT_ROAMING;
  }

  public static boolean isScreenOff(Context context) {
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    // On API 23 and up, doze idle mode also counts as screen off.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return powerManager.isDeviceIdleMode() || !powerManager.isInteractive();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
      return !powerManager.isInteractive();
    } else {
      return !powerManager.isScreenOn();
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static BatteryState getBatteryStatus(Context context) {
    // A null receiver returns the last sticky battery intent without registering anything.
    Intent intent =
        context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (intent == null) {
      return BatteryState.UNKNOWN;
    }
    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    // A fraction, not a percentage: level 45 with scale 100 gives 0.45.
    float percent = level / (float) scale;
    int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    // AC or USB power counts as charging, and wireless does too on the versions that define it,
    // whether or not the battery is full.
    boolean isCharging =
        status == BatteryManager.BATTERY_PLUGGED_AC
            || status == BatteryManager.BATTERY_PLUGGED_USB
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && status == BatteryManager.BATTERY_PLUGGED_WIRELESS);

    return new BatteryState(isCharging, percent);
  }
}
