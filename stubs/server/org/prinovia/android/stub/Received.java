// Replacement for the app's news and radio API server, which can't be had: one request as the
// stub server received it, kept so tests can check what the app sent.
package org.prinovia.android.stub;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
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
    public final long timeMillis;

    Received(String method, String path, String rawQuery, Map<String, String> query,
             Map<String, String> form, String body, Map<String, String> headers) {
        this(method, path, rawQuery, query, form, body, headers, System.currentTimeMillis());
    }

    Received(String method, String path, String rawQuery, Map<String, String> query,
             Map<String, String> form, String body, Map<String, String> headers, long timeMillis) {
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
        this.timeMillis = timeMillis;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** A query or form parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** A header by case-insensitive name, or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** The "apitoken" header the app sends with every call, or null. */
    public String apiToken() {
        return header("apitoken");
    }

    @Override
    public String toString() {
        return method + " " + path + (rawQuery.isEmpty() ? "" : "?" + rawQuery)
                + (body.isEmpty() ? "" : " body=" + body);
    }
}
