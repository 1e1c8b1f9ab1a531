/*
 * Gives per-step access to scenes, which each StepType creates and caches itself, and keeps one
 * lazily made ScenePolicy per step in an EnumMap, all built over one shared AdConfigPrefs store.
 * isSupported and hasFeature always return false.
 */
package app.core;

import java.util.EnumMap;
import java.util.Map;

public class SceneManager {
    public final AdConfigPrefs store;
    public final Map<StepType, ScenePolicy> policies = new EnumMap<>(StepType.class);

    public SceneManager(ResourceContext context, AdManager bridge) {
        store = new AdConfigPrefs(context);
    }

    public boolean isSupported() {
        return false;
    }

    public boolean hasFeature(int feature) {
        return false;
    }

    public boolean setSceneEnabled(StepType stepType, boolean enabled) {
        // Going through getScene means the first call for a step also creates that step's scene.
        return stepType.getScene().setEnabled(enabled);
    }

    public boolean isSceneEnabled(StepType stepType) {
        return stepType.getScene().isEnabled();
    }

    public AdPresenter getSceneOf(StepType stepType) {
        // The cast throws ClassCastException when the step's scene is not an AdPresenter.
        return (AdPresenter) stepType.getScene();
    }

    public void resetScene(StepType stepType) {
        stepType.getScene().reset();
    }

    /**
     * The show policy of a scene, made on first use and kept.
     */
    public ScenePolicy getConfig(StepType stepType) {
        ScenePolicy policy = policies.get(stepType);
        if (policy == null) {
            policy = new ScenePolicy(stepType, store);
            policies.put(stepType, policy);
        }
        return policy;
    }

    /**
     * The ad module's store, which keeps the scenes' show times.
     */
    public AdConfigPrefs getStore() {
        return store;
    }

    public boolean load(StepType stepType) {
        return getSceneOf(stepType).load(false);
    }
}
