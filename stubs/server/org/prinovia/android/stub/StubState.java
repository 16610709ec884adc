// Replacement for the app's news and radio API server, which can't be had: what the stub keeps
// from the requests it receives (everything here is cleared by StubServer.reset()).
package org.prinovia.android.stub;

import java.util.ArrayList;
import java.util.HashMap;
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

    synchronized void clear() {
        received.clear();
        reads.clear();
        listed.clear();
        savedSources.clear();
    }

    synchronized void addReceived(Received r) {
        received.add(r);
    }

    synchronized List<Received> received(String pathPrefix) {
        List<Received> out = new ArrayList<>();
        for (Received r : received) {
            if (r.path.startsWith(pathPrefix)) out.add(r);
        }
        return out;
    }

    synchronized void markRead(String newsId) {
        reads.merge(newsId, 1, Integer::sum);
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
        savedSources.put(token, ids);
    }

    /** The saved source ids for the token (empty when none). */
    synchronized List<Integer> savedSources(String token) {
        return new ArrayList<>(savedSources.getOrDefault(token, new ArrayList<>()));
    }
}
