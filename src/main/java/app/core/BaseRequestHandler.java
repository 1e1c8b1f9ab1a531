/*
 * Subclasses implement fillForm to add one request's fields to a RequestForm builder, reading what
 * they need from contextHolder. The tag is stored exactly as it was given.
 */
package app.core;

/**
 * A handler of the app's server requests: it keeps the app, whose key parameters it reads, and
 * fills the form of each request it sends.
 */
public abstract class BaseRequestHandler {
    public AppContextHolder contextHolder;
    public String tag;

    public BaseRequestHandler(AppContextHolder contextHolder, String tag) {
        this.contextHolder = contextHolder;
        this.tag = tag;
    }

    /**
     * Adds the fields of the request described by info to the form.
     */
    public abstract void fillForm(RequestForm.Builder packBuilder, RequestInfo info);
}
