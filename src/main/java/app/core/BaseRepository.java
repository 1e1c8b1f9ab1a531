/*
 * Holds a module's data source object and the app context for subclasses that implement the marked
 * service methods.
 */
package app.core;

/**
 * A module's data side: its source (repository) and the app. Its service methods carry a
 * ServiceMark and are run by mark through ResultTask.
 */
public class BaseRepository implements Repository {
    public Object repository;
    public AppContextHolder context;

    public BaseRepository(Object repository, AppContextHolder context) {
        this.repository = repository;
        this.context = context;
    }
}
