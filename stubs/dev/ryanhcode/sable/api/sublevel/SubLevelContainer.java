// Stand-in for Sable's SubLevelContainer: the sub-levels of one level (a client view shares its server level's container).
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.SubLevel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class SubLevelContainer {
    private static final Map<ServerLevel, ServerSubLevelContainer> CONTAINERS = new WeakHashMap<>();

    protected final ServerLevel level;
    protected final Map<UUID, SubLevel> subLevels = new LinkedHashMap<>();
    protected final List<SubLevelObserver> observers = new ArrayList<>();

    protected SubLevelContainer(ServerLevel level) {
        this.level = level;
    }

    public static ServerSubLevelContainer getContainer(ServerLevel level) {
        synchronized (CONTAINERS) {
            return CONTAINERS.computeIfAbsent(level, ServerSubLevelContainer::new);
        }
    }

    @Nullable
    public static SubLevelContainer getContainer(Level level) {
        ServerLevel server = serverLevelOf(level);
        return server == null ? null : getContainer(server);
    }

    /** The server level behind a level: itself, or the server level a ClientLevel views. */
    @Nullable
    public static ServerLevel serverLevelOf(@Nullable Level level) {
        if (level instanceof ServerLevel server) return server;
        if (level instanceof ClientLevel client) return client.getServerLevel();
        return null;
    }

    @Nullable
    public SubLevel getSubLevel(UUID id) {
        return id == null ? null : subLevels.get(id);
    }

    public Collection<SubLevel> getAllSubLevels() {
        return Collections.unmodifiableCollection(new ArrayList<>(subLevels.values()));
    }

    public void addObserver(SubLevelObserver observer) {
        observers.add(observer);
    }


}
