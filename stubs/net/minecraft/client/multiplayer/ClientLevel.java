// Stand-in for Minecraft's ClientLevel: the client's view of a server level (same blocks, block entities and entities), client-side.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;
    private final List<Entity> clientEntities = new ArrayList<>();

    /** Stand-in constructor: a client view sharing the server level's storage; its own writes are predictions the server makes real. */
    public ClientLevel(ServerLevel serverLevel) {
        super(true, serverLevel);
        this.serverLevel = serverLevel;
    }

    /** Adds a client-only entity (the local player); it hides the server entity with the same UUID. */
    public void addEntity(Entity entity) {
        clientEntities.remove(entity);
        clientEntities.add(entity);
    }

    @Override protected List<Entity> allEntities() {
        clientEntities.removeIf(Entity::isRemoved);
        Set<UUID> local = new HashSet<>();
        for (Entity e : clientEntities) local.add(e.getUUID());
        List<Entity> out = new ArrayList<>();
        for (Entity e : super.allEntities()) if (!local.contains(e.getUUID())) out.add(e);
        out.addAll(clientEntities);
        return out;
    }

    /**
     * Lists only the players added through addEntity, unlike Minecraft's ClientLevel, which
     * returns every player entity the client has loaded, remote ones included.
     */
    @Override public List<Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : clientEntities) if (e instanceof Player p) out.add(p);
        return out;
    }

    /** Stand-in: the server level this view shows. */
    public ServerLevel getServerLevel() { return serverLevel; }
}
