/*
 * Runs one repository call on a worker thread and reports it on the main thread. bind sets the
 * target, the LoadResult to fill, the service mark and the user data. executeOn then calls invoke
 * on the executor, which finds the target's public method annotated with that mark and calls it
 * with the arguments. finish writes the code and data into the bound result, calls send only on
 * success, and then calls the callback. bind must come before executeOn, since the worker reads
 * the bound fields.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request to a repository: runs the repository's method that carries the bound service mark on
 * an executor, then, on the main thread, hands a successful result to send and the finished result
 * to the callback (code 0 with the returned data, or code 1 with the error).
 */
public class ResultTask {

    /**
     * A cached pool shared by all tasks: threads are made as needed and reused when idle.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public Object taskContext;
    public LoadCallback callback;
    public Object target;
    public LoadResult result;
    public long serviceMark;
    public Object userData;

    public ResultTask(Object taskContext, LoadCallback callback) {
        this.taskContext = taskContext;
        this.callback = callback;
    }

    public ResultTask bind(Object target, LoadResult result, long serviceMark, Object userData) {
        this.target = target;
        this.result = result;
        this.serviceMark = serviceMark;
        this.userData = userData;
        return this;
    }

    /**
     * Handles a successful result before the callback gets it.
     */
    public void send(TaskResult result) {
    }

    public void executeOn(Executor executor, final Object... args) {
        // Bound to the main looper, so finish always runs on the main thread, whichever thread
        // calls executeOn.
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            Object data = null;
            ServiceException error = null;
            try {
                data = invoke(target, serviceMark, args);
            } catch (ServiceException e) {
                error = e;
            }
            // Copied into final locals because the posted lambda can only capture effectively
            // final values.
            final Object resultData = data;
            final ServiceException resultError = error;
            handler.post(() -> finish(resultData, resultError));
        });
    }

    public void finish(Object data, ServiceException error) {
        if (error == null) {
            result.setCode(0);
            result.setData(data);
            send(new TaskResult(serviceMark, data));
        } else {
            // On failure the result keeps whatever data it already held; only the code changes.
            result.setCode(1);
        }
        // With no callback, the outcome is still written into the bound LoadResult.
        if (callback != null) {
            callback.onDataLoaded(result, error, userData);
        }
    }

    /**
     * Calls the public method of target marked with serviceMark; whatever it throws comes back as
     * a ServiceException.
     */
    public static Object invoke(Object target, long serviceMark, Object... args) throws ServiceException {
        // getMethods lists public methods, inherited ones too, in no fixed order, so the first one
        // found carrying the mark is the one called.
        for (Method method : target.getClass().getMethods()) {
            ServiceMark mark = method.getAnnotation(ServiceMark.class);
            if (mark == null || mark.serviceMark() != serviceMark) {
                continue;
            }
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof ServiceException) {
                    throw (ServiceException) cause;
                }
                ServiceException exception = new ServiceException(String.valueOf(cause));
                exception.initCause(cause);
                throw exception;
            } catch (Exception e) {
                ServiceException exception = new ServiceException(String.valueOf(e));
                exception.initCause(e);
                throw exception;
            }
        }
        // Reached only when no public method carries the mark.
        throw new ServiceException("no service method " + serviceMark + " in " + target.getClass().getName());
    }
}
