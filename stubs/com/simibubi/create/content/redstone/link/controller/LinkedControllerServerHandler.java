// Stand-in for Create's LinkedControllerServerHandler: records which frequencies each controller user holds, per level, position and user id.
package com.simibubi.create.content.redstone.link.controller;

import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LinkedControllerServerHandler {
    /** A press lasts this many game ticks unless pressed again, as Create's held buttons time out. */
    public static final int TIMEOUT = 30;

    private record Key(BlockPos pos, UUID user) {}

    private static final Map<Level, Map<Key, Map<Couple<Frequency>, Long>>> HELD = new WeakHashMap<>();

    public static synchronized void receivePressed(Level level, BlockPos pos, UUID uniqueId, List<Couple<Frequency>> frequencies, boolean pressed) {
        Map<Key, Map<Couple<Frequency>, Long>> byKey = HELD.computeIfAbsent(level, l -> new HashMap<>());
        Key key = new Key(pos.immutable(), uniqueId);
        Map<Couple<Frequency>, Long> held = byKey.computeIfAbsent(key, k -> new LinkedHashMap<>());
        long now = level.getGameTime();
        for (Couple<Frequency> f : frequencies) {
            // Presses are only recorded here; Create's handler also adds each pressed pair to the
            // redstone link network so that matching receivers get a signal, which nothing in this
            // stub does.
            if (pressed) held.put(f, now);
            else held.remove(f);
        }
        if (held.isEmpty()) byKey.remove(key);
    }

    // ---- stand-in accessors ----


    /** The frequency pairs held now at this position, by any user. */
    public static synchronized Set<Couple<Frequency>> getHeldAt(Level level, BlockPos pos) {
        Set<Couple<Frequency>> out = new LinkedHashSet<>();
        Map<Key, Map<Couple<Frequency>, Long>> byKey = HELD.get(level);
        if (byKey != null)
            for (Map.Entry<Key, Map<Couple<Frequency>, Long>> e : byKey.entrySet())
                if (e.getKey().pos().equals(pos)) out.addAll(live(level, e.getValue()));
        return out;
    }


    private static Set<Couple<Frequency>> live(Level level, Map<Couple<Frequency>, Long> held) {
        if (held == null) return Collections.emptySet();
        Set<Couple<Frequency>> out = new LinkedHashSet<>();
        long now = level.getGameTime();
        for (Map.Entry<Couple<Frequency>, Long> e : held.entrySet())
            if (now - e.getValue() < TIMEOUT) out.add(e.getKey());
        return out;
    }
}
