/*
 * stubs/server: everything the server replacement holds while it runs, in memory. Users are kept by
 * id; relations by user; all else in named tables of rows (StubServer.Rec). reset() drops it all.
 */
package youfu.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {
    final Map<String, StubServer.Rec> users = new LinkedHashMap<>();
    /** phone -> last SMS code sent. */
    final Map<String, String> sms = new HashMap<>();
    /** "type:account" of a third-party sign-in -> userId. */
    final Map<String, String> third = new HashMap<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    final Map<String, Set<String>> black = new HashMap<>();
    private final Map<String, List<StubServer.Rec>> tables = new HashMap<>();
    private int seq = 100000;

    String id() {
        return String.valueOf(++seq);
    }

    List<StubServer.Rec> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    Set<String> friends(String userId) {
        return friends.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    Set<String> black(String userId) {
        return black.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }
}
