/*
 * Passes a finished task's result into the session's theme loader, replacing whatever the loader
 * held. The session given to the constructor supplies both the task context and, at send time, the
 * loader.
 */
package app.core;

import java.util.List;

public class ThemeListHandler extends ResultTask {
    public SessionHost session;

    public ThemeListHandler(SessionHost sessionHost, LoadCallback loadCallback) {
        super(sessionHost.getTaskContext(), loadCallback);

        this.session = sessionHost;
    }

    /**
     * Reset runs before update so the loader holds only this result's data, which must be a List;
     * failures are printed, never rethrown.
     */
    @Override
    public void send(TaskResult result) {
        ResourceLoader loader = session.getThemeLoader();
        try {
            loader.reset();
            loader.update(result.getType(), (List) result.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
