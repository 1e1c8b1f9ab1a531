package app.core;

import android.util.SparseArray;

/**
 * Holds one AdConfig per placement code (StepType.getCode()), made on first use with the default
 * settings.
 */
public class AdConfigManager {
    public static AdConfigManager instance;
    public final SparseArray<AdConfig> configs = new SparseArray<>();

    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    public synchronized AdConfig getConfig(int code) {
        AdConfig config = configs.get(code);
        if (config == null) {
            config = new AdConfig();
            configs.put(code, config);
        }
        return config;
    }
}
