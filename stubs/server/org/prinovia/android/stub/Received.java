// Replacement for the app's news and radio API server, which can't be had: one request as the
// stub server received it, kept so tests can check what the app sent.
package org.prinovia.android.stub;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request kept by {@link StubServer}. {@link #params} holds the decoded query parameters and,
 * for form-encoded bodies, the form fields.
 */
public final class Received {

    /** Decoded path without the query, e.g. "/api/newsnew" or "/radio/ID//android/Gather". */
    public final String path;
    public final Map<String, String> params;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** The body as UTF-8 text ("" when empty). */
    public final String body;

    Received(String path, Map<String, String> query, Map<String, String> form, String body) {
        this.path = path;
        this.query = query;
        this.form = form;
        this.params = new LinkedHashMap<>(query);
        this.params.putAll(form);
        this.body = body;
    }
}
