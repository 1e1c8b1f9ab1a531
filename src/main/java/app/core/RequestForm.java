/*
 * Builder.add forwards each name and value to an OkHttp FormBody.Builder and returns itself, so
 * fields can be chained; the pairs keep their order.
 */
package app.core;

import okhttp3.FormBody;

/**
 * The form body of a request, built on OkHttp's FormBody.
 */
public class RequestForm {

    public static class Builder {
        public final FormBody.Builder form = new FormBody.Builder();

        public Builder add(String name, String value) {
            form.add(name, value);
            return this;
        }
    }
}
