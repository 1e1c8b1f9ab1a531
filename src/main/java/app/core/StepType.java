/*
 * Maps each named step to a scene class, a numeric code and a category. Scenes are created lazily
 * by getScene through createScene, each given the ResourceContext singleton and the step itself,
 * and are cached on the enum constant. A step declared without a code starts at 0 and takes its
 * scene's default code on the first getScene call. fromName finds a step by its name string.
 */
package app.core;

import android.text.TextUtils;

// 映射枚举项 与 具体ViewPresenter

public enum StepType {
    /**
     * UNKNOWN is the only constant declared without a code, so its code becomes CommonScene's
     * default once its scene is made.
     */
    UNKNOWN("unknown", CommonScene.class, Category.FUNCTION),
    FUNCTION_PERMISSION_TIP("function_permission_tip", FunctionScene.class, 400007, Category.FUNCTION),
    FUNCTION_SWITCH_MODE("function_switch_mode", FunctionScene.class, 400008, Category.FUNCTION),
    FUNCTION_TRIGGER("function_trigger", FunctionScene.class, 400009, Category.FUNCTION),
    FUNCTION_NEWLY_NOTIFY("function_newly_notify", FunctionScene.class, 400011, Category.FUNCTION),
    FUNCTION_REQUEST_PERMISSION_IN_PREVIEW("function_request_permission_in_preview", FunctionScene.class, 400012, Category.FUNCTION),
    FUNCTION_OPEN_UI_SHOW_AD("open_ui_show_ad", CommonScene.class, 400013, Category.FUNCTION),
    FUNCTION_CHARGING("func_charge", FunctionScene.class, 400001, Category.FUNCTION),

    SPLASH("splash", SplashScene.class, 600001, Category.AREA_A),
    TRIGGER("trigger", TriggerScene.class, 600002, Category.AREA_A),

    COLOR_SHOW_LIST("caller_res_list", CommonScene.class, 600003, Category.AREA_A),
    MAIN_BANNER("main_banner", CommonScene.class, 600017, Category.AREA_A),
    PREVIEW_TOP_BANNER("preview_top_banner", CommonScene.class, 600005, Category.AREA_A),
    PREVIEW_CALLER_SHOW("preview_caller", PreviewAd.class, 600006, Category.AREA_A),
    UNLOCK_CALLER_SHOW("unlock_caller", UnlockCallerShow.class, 600007, Category.AREA_A),
    IMPORT_LOCAL_THEME("import_local_res", ImportScene.class, 600011, Category.AREA_A),
    LOCAL_THEME_LIST("local_theme_list", CommonScene.class, 600013, Category.AREA_A),
    SETTING_THEME("setting_theme", CommonScene.class, 600015, Category.AREA_A),
    SWITCH_MODE("switch_mode", CommonScene.class, 600016, Category.AREA_A),
    SETTING_THEME_OTHER("setting_theme_other", CommonScene.class, 600018, Category.AREA_A),
    DOWNLOADING("downloading", CommonScene.class, 600020, Category.AREA_A),

    /**
     * The charging screen handler matches messages against the name "charge" and looks up its ad
     * by this code.
     */
    CHARGING_SCREEN("charge", CommonScene.class, 700004, Category.ZONE_B),
    APP_OUTER_AD("app_outer", OuterScene.class, 800001, Category.AREA_C);

    public final String name;
    /**
     * code and scene stay mutable because getScene fills them in lazily; the cached scene is
     * shared by every user of the constant.
     */
    public int code;
    public final Category category;
    public Class<? extends Scene> sceneClass;
    public Scene scene;

    StepType(String name, Class<? extends Scene> sceneClass, Category category) {
        this.name = name;
        this.code = 0;
        this.sceneClass = sceneClass;
        this.category = category;
    }

    StepType(String name, Class<? extends Scene> sceneClass,
                  int defaultCode, Category category) {
        this.name = name;
        this.code = defaultCode;
        this.sceneClass = sceneClass;
        this.category = category;
    }

    public static StepType fromName(String name) {
        // A null or empty name returns null without scanning, and a name that matches no step also
        // returns null.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // values()： 以array数组形式返回枚举类型的所有成员。
        for (StepType step : StepType.values()) {
            if (step.getName().equals(name)) {
                return step;
            }
        }
        return null;
    }

    public Category getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public static boolean isOtherSwitchOn(String name) {
        // Steps are scanned in declaration order, and the enabled flag of the first available step
        // that has info and a different name is returned; later steps are not checked. Each
        // getScene call creates that step's scene if needed and can throw.
        for (StepType step : StepType.values()) {
            if (step.getScene() == null) {
                continue;
            }
            if (step.getScene().isAvailable() && step.getScene().getInfo() != null) {
                if (!step.getName().equals(name)) {
                    return step.getScene().isEnabled();
                }
            }
        }
        return false;
    }

    public Scene getScene() {
        if (sceneClass == null) {
            // A step without a scene class fails at once instead of caching a null scene.
            throw new NullPointerException("can not be null");
        }
        if (scene != null) {
            return scene;
        }
        scene = createScene(sceneClass);
        if (scene == null) {
            throw new IllegalStateException("Unable init" + sceneClass.toString());
        }
        // The scene's default code is used only when the constructor gave none.
        if (code == 0) {
            code = scene.getDefaultCode();
        }
        return scene;
    }

    /**
     * Matching is by exact class. An unlisted class yields null, which getScene turns into an
     * IllegalStateException.
     */
    public final Scene createScene(Class<? extends Scene> clazz) {
        ResourceContext resourceContext = ResourceContext.getInstance();
        if (clazz == TriggerScene.class) {
            return new TriggerScene(resourceContext, this);
        } else if (clazz == PreviewAd.class) {
            return new PreviewAd(resourceContext, this);
        } else if (clazz == UnlockCallerShow.class) {
            return new UnlockCallerShow(resourceContext, this);
        } else if (clazz == ImportScene.class) {
            return new ImportScene(resourceContext, this);
        } else if (clazz == CommonScene.class) {
            return new CommonScene(resourceContext, this);
        } else if (clazz == FunctionScene.class) {
            return new FunctionScene(resourceContext, this);
        } else if (clazz == SecondaryScene.class) {
            return new SecondaryScene(resourceContext, this);
        } else if (clazz == SplashScene.class) {
            return new SplashScene(resourceContext, this);
        } else if (clazz == OuterScene.class) {
            return new OuterScene(resourceContext, this);
        }
        return null;
    }
}
