/*
 * Base module with empty lifecycle hooks. init runs onCreate and then onStart, marks the module
 * started, and only then registers it on the message bus. handleMessage therefore gets no bus
 * messages through this registration before both hooks have run.
 */
package app.core;

import android.os.Message;

import java.util.concurrent.Executor;

/**
 * A module of the app: created and started when the ContextRegistry loads it, and a listener of
 * the app's message bus from then on.
 */
public class BaseService implements Initializable, ResourceContext.MessageListener {
    public ResourceContext context;
    public Object key;
    public boolean started;
    /**
     * Tasks default to the shared ResultTask executor, and a subclass may replace it.
     */
    public Executor executor = ResultTask.EXECUTOR;

    public BaseService(AppContextHolder context, Object key) {
        // The holder passed in must be a ResourceContext, or the constructor throws
        // ClassCastException.
        this.context = (ResourceContext) context;
        this.key = key;
    }

    @Override
    public void init() {
        onCreate();
        onStart();
        started = true;
        context.addMessageListener(this);
    }

    public void onCreate() {
    }

    /**
     * Binds a request to the service method of this module's key (its repository) that carries
     * serviceMark; the task runs it when executed.
     */
    public ResultTask newTask(ResultTask handler, LoadResult result, long serviceMark, Object userData) {
        return handler.bind(key, result, serviceMark, userData);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
