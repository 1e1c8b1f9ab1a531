/*
 * ResourceLoader typed to CallerTheme, passing context and config straight to the parent
 * constructor.
 */
package app.core;

import com.tool.bean.CallerTheme;

public class CallerThemeLoader extends ResourceLoader<CallerTheme> {
    public CallerThemeLoader(ResourceContext resourceContext, ResourceConfig resourceConfig) {
        super(resourceContext, resourceConfig);
    }
}
