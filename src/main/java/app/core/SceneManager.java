package app.core;

public class SceneManager {

    public SceneManager(ResourceContext context, AdManager bridge) {
    }

    public boolean isSupported() {
        return false;
    }

    public boolean hasFeature(int feature) {
        return false;
    }

    public boolean setSceneEnabled(StepType stepType, boolean enabled) {
        return stepType.getScene().setEnabled(enabled);
    }

    public boolean isSceneEnabled(StepType stepType) {
        return setSceneEnabled(stepType, false);
    }

    /**
     * Throws ClassCastException if this StepType's scene is not an AdPresenter. Like the other
     * methods, it may create the scene on first use.
     */
    public AdPresenter getSceneOf(StepType stepType) {
        return (AdPresenter) stepType.getScene();
    }

    public void resetScene(StepType stepType) {
        stepType.getScene().reset();
    }
}
