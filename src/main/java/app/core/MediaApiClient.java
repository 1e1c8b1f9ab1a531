/*
 * Starts background tasks that fetch themes, save themes, load cached themes and query contacts,
 * each behind the same guard. When ResultUtils.shouldSkip accepts the given result, that result
 * goes straight to the callback and no task runs. Otherwise a handler wrapping the shared
 * SessionHost (or its theme store) and the callback goes to newTask with the result and a fixed
 * numeric id. The task then runs on the inherited executor with the method's argument. Exceptions
 * from either branch are printed and not rethrown.
 */
package app.core;

import com.pelvenor.entity.Media;

import java.util.ArrayList;

public class MediaApiClient extends BaseService {

    public SessionHost host;


    public MediaApiClient(AppContextHolder holder, Repository repository, SessionHost sessionHost) {
        super(holder, repository);
        host = sessionHost;
    }

    public void fetchThemes(LoadCallback callback, LoadResult result, String type) {
        try {
            if (ResultUtils.shouldSkip(result)) {
                CallbackDispatcher.deliver(callback, result);
            } else {
                // The type string is passed as the task's execution argument, not to the handler.
                newTask(new FetchThemesHandler(host, callback), result, 1218021241L, null).executeOn(executor, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveThemes(LoadCallback callback, LoadResult result, ArrayList<Media> mediaList) {
        try {
            if (ResultUtils.shouldSkip(result)) {
                CallbackDispatcher.deliver(callback, result);
            } else {
                // Only the theme store is handed over, not the whole session host that the other
                // handlers receive.
                newTask(new SaveThemesHandler(host.getThemeStore(), callback),
                        result, 1208122331L, null).executeOn(executor, mediaList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadCachedThemes(LoadCallback callback, LoadResult result) {
        try {
            if (ResultUtils.shouldSkip(result)) {
                CallbackDispatcher.deliver(callback, result);
            } else {
                newTask(new LoadCachedThemesHandler(host, callback), result,
                        1108121342L, null).executeOn(executor, new Object[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryContacts(LoadCallback callback, LoadResult result) {
        try {
            if (ResultUtils.shouldSkip(result)) {
                CallbackDispatcher.deliver(callback, result);
            } else {
                newTask(new QueryContactsHandler(host, callback), result, 1108041722L, null).executeOn(executor, new Object[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
