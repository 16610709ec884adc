// Replacement for the app's news and radio API server, which can't be had: one request as the
// stub server received it, kept so tests can check what the app sent.
package org.prinovia.android.stub;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request kept by {@link StubServer}. {@link #params} holds the decoded query parameters and,
 * for form-encoded bodies, the form fields (a form field wins over a query parameter of the same
 * name). Header names are lower case.
 */
public final class Received {

    public final String method;
    /** Decoded path without the query, e.g. "/api/newsnew" or "/radio/ID//android/Gather". */
    public final String path;
    /** The raw query string, or "" when there was none. */
    public final String rawQuery;
    public final Map<String, String> params;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** The body as UTF-8 text ("" when empty). */
    public final String body;
    /** First value of each header, keyed by lower-case name (e.g. "apitoken", "content-type"). */
    public final Map<String, String> headers;

    Received(String method, String path, String rawQuery, Map<String, String> query,
             Map<String, String> form, String body, Map<String, String> headers) {
        this.method = method;
        this.path = path;
        this.rawQuery = rawQuery == null ? "" : rawQuery;
        this.query = Collections.unmodifiableMap(new LinkedHashMap<>(query));
        this.form = Collections.unmodifiableMap(new LinkedHashMap<>(form));
        Map<String, String> all = new LinkedHashMap<>(query);
        all.putAll(form);
        this.params = Collections.unmodifiableMap(all);
        this.body = body == null ? "" : body;
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(headers));
    }

    @Override
    public String toString() {
        return method + " " + path + (rawQuery.isEmpty() ? "" : "?" + rawQuery)
                + (body.isEmpty() ? "" : " body=" + body);
    }
}
