// Replacement for the app's news and radio API server, which can't be had: what the stub keeps
// from the requests it receives (everything here is cleared by StubServer.reset()).
package org.prinovia.android.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Kept state. Every method is synchronized on this object. */
final class StubState {

    private final List<Received> received = new ArrayList<>();
    /** Read marks from /api/setNewsRead/{id}: news id to count. */
    private final Map<String, Integer> reads = new HashMap<>();
    /** How often each news id was put in a list answer. */
    private final Map<String, Integer> listed = new HashMap<>();
    /** Sources saved by api/categories with isSave=true: token to source ids, in the order sent. */
    private final Map<String, List<Integer>> savedSources = new HashMap<>();
    /** /api/login: token to the profile fields sent. */
    private final Map<String, Map<String, String>> logins = new LinkedHashMap<>();
    /** /api/savefirebase: token to {tags, firebaseToken}. */
    private final Map<String, Map<String, String>> pushTokens = new LinkedHashMap<>();
    /** api/showads: every reported entry, and totals per ad id as {shows, clicks}. */
    private final List<Map<String, Object>> adReports = new ArrayList<>();
    private final Map<Integer, int[]> adTotals = new LinkedHashMap<>();
    /** /api/error/{token}: the reports. */
    private final List<Map<String, String>> errors = new ArrayList<>();

    synchronized void clear() {
        received.clear();
        reads.clear();
        listed.clear();
        savedSources.clear();
        logins.clear();
        pushTokens.clear();
        adReports.clear();
        adTotals.clear();
        errors.clear();
    }

    synchronized void addReceived(Received r) {
        received.add(r);
    }

    synchronized List<Received> received(String pathPrefix) {
        List<Received> out = new ArrayList<>();
        for (Received r : received) {
            if (pathPrefix == null || pathPrefix.isEmpty() || r.path.startsWith(pathPrefix)) out.add(r);
        }
        return out;
    }

    synchronized int markRead(String newsId) {
        int n = reads.getOrDefault(newsId, 0) + 1;
        reads.put(newsId, n);
        return n;
    }

    synchronized int readCount(String newsId) {
        return reads.getOrDefault(newsId, 0);
    }

    synchronized Map<String, Integer> readCounts() {
        return new HashMap<>(reads);
    }

    synchronized void countListed(List<String> newsIds) {
        for (String id : newsIds) listed.merge(id, 1, Integer::sum);
    }

    synchronized int listedCount(String newsId) {
        return listed.getOrDefault(newsId, 0);
    }

    synchronized void saveSources(String token, List<Integer> ids) {
        savedSources.put(token == null ? "" : token, new ArrayList<>(ids));
    }

    /** The saved source ids for the token (empty when none). */
    synchronized List<Integer> savedSources(String token) {
        List<Integer> ids = savedSources.get(token == null ? "" : token);
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    synchronized void login(String token, Map<String, String> profile) {
        logins.put(token == null ? "" : token, new LinkedHashMap<>(profile));
    }

    synchronized Map<String, Map<String, String>> logins() {
        return new LinkedHashMap<>(logins);
    }

    synchronized void savePushToken(String token, Map<String, String> values) {
        pushTokens.put(token == null ? "" : token, new LinkedHashMap<>(values));
    }

    synchronized Map<String, Map<String, String>> pushTokens() {
        return new LinkedHashMap<>(pushTokens);
    }

    synchronized void adReport(int id, int shows, int clicks, String token) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", id);
        e.put("show_count", shows);
        e.put("Click_Count", clicks);
        e.put("token", token);
        adReports.add(e);
        int[] t = adTotals.computeIfAbsent(id, k -> new int[2]);
        t[0] += shows;
        t[1] += clicks;
    }

    /** Totals per ad id as {shows, clicks}. */
    synchronized Map<Integer, int[]> adTotals() {
        Map<Integer, int[]> out = new LinkedHashMap<>();
        for (Map.Entry<Integer, int[]> e : adTotals.entrySet()) out.put(e.getKey(), e.getValue().clone());
        return out;
    }

    synchronized List<Map<String, Object>> adReports() {
        return new ArrayList<>(adReports);
    }

    synchronized int error(String token, String data, String error) {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("token", token);
        e.put("data", data);
        e.put("error", error);
        errors.add(e);
        return errors.size();
    }

    synchronized List<Map<String, String>> errors() {
        return new ArrayList<>(errors);
    }
}
