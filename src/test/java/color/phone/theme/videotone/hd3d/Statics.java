/*
 * Nulls each StepType's scene, the Preferences instance and the MobileAds class's static
 * rewardedVideoAd; WallpaperTest's tearDown calls it after every test.
 */
package color.phone.theme.videotone.hd3d;

import app.core.Preferences;
import app.core.StepType;

import com.google.android.gms.ads.MobileAds;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric runs every test in one process with an application of its own, while the ad
 * scenes, the preferences and the ad SDK's rewarded ad are made once per process and keep the
 * application they were made with. Clearing them after each test lets the next one start as a new
 * process would.
 */
final class Statics {

    static void reset() {
        for (StepType type : StepType.values()) {
            type.scene = null;
        }
        Preferences.instance = null;
        // The field is set by reflection on its name, so the name must match the field exactly; a
        // mismatch fails at run time, not at compile time.
        ReflectionHelpers.setStaticField(MobileAds.class, "rewardedVideoAd", null);
    }
}
