// Stand-in for Minecraft's MinecraftServer: holds the levels (overworld and nether) and players of one world in a game folder and runs its ticks.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final Path serverDirectory;
    private final RegistryAccess.Frozen registryAccess;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private int tickCount;

    /** Stand-in constructor: a world (its overworld) kept in gameDir/world; becomes ServerLifecycleHooks' current server. */
    public MinecraftServer(Path gameDir) {
        bootstrap();
        this.serverDirectory = gameDir;
        this.registryAccess = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        this.playerList = new PlayerList(this);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        // Only the overworld and the nether exist in this stub, while Minecraft also creates the
        // end and any other registered dimension.
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        ServerLifecycleHooks.setCurrentServer(this);
    }

    /** The vanilla content registers itself when its classes load; make sure they have. */
    private static void bootstrap() {
        // Reading these fields forces their classes to load and register their content; Minecraft
        // instead runs Bootstrap.bootStrap before any server is built.
        Object[] touch = {Blocks.AIR, Items.AIR, BlockEntityType.CHEST, Potions.WATER, GameEvent.BLOCK_CHANGE};
        if (touch.length == 0) throw new IllegalStateException();
    }

    public Path getServerDirectory() { return serverDirectory; }

    public RegistryAccess.Frozen registryAccess() { return registryAccess; }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    @Nullable public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public PlayerList getPlayerList() { return playerList; }


    public void tickServer() { tickServer(() -> true); }

    /**
     * One server tick: ServerTickEvent.Pre; per level LevelTickEvent.Pre, the level's tick (game time, entities,
     * block entities), LevelTickEvent.Post; then each player's inventory items tick; ServerTickEvent.Post.
     */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(hasTimeLeft, level));
            level.tick(hasTimeLeft);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(hasTimeLeft, level));
        }
        for (ServerPlayer player : playerList.getPlayers()) {
            if (!player.isRemoved()) player.getInventory().tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
    }

    /** Writes every level's dirty saved data to gameDir/world/.../data. */
    public boolean saveAllChunks(boolean suppressLogs, boolean flush, boolean forced) {
        // All three flags are ignored and the result is always true in this stub; Minecraft's
        // version also saves chunks and level data and uses the flags for logging and flushing.
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
        return true;
    }
}
