// Stand-in for Sable's SubLevelHelper: the chain of sub-levels physically joined to one; the stand-in keeps the joins.
package dev.ryanhcode.sable.api;

import dev.ryanhcode.sable.sublevel.SubLevel;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class SubLevelHelper {
    private static final Map<SubLevel, Set<SubLevel>> JOINS = new WeakHashMap<>();

    private SubLevelHelper() {}

    /** The sub-level itself and every sub-level reachable through joins. */
    public static Set<SubLevel> getConnectedChain(SubLevel start) {
        Set<SubLevel> chain = new LinkedHashSet<>();
        if (start == null) return chain;
        Deque<SubLevel> todo = new ArrayDeque<>();
        todo.add(start);
        synchronized (JOINS) {
            while (!todo.isEmpty()) {
                SubLevel s = todo.poll();
                if (!chain.add(s)) continue;
                todo.addAll(JOINS.getOrDefault(s, Collections.emptySet()));
            }
        }
        return chain;
    }

    // ---- stand-in helpers ----
    public static void join(SubLevel a, SubLevel b) {
        if (a == null || b == null || a == b) return;
        synchronized (JOINS) {
            JOINS.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
            JOINS.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
        }
    }

    public static void unjoin(SubLevel a, SubLevel b) {
        synchronized (JOINS) {
            Set<SubLevel> sa = JOINS.get(a), sb = JOINS.get(b);
            if (sa != null) sa.remove(b);
            if (sb != null) sb.remove(a);
        }
    }

    public static void unjoinAll(SubLevel a) {
        synchronized (JOINS) {
            Set<SubLevel> others = JOINS.remove(a);
            if (others != null) for (SubLevel o : others) unjoin(o, a);
        }
    }
}
