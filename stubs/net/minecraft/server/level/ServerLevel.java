// Stand-in for Minecraft's ServerLevel: the server's level; ticks entities and block entities and keeps saved data.
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    /** Stand-in constructor: a level of the server whose saved data lives in the server's world folder. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension, server.registryAccess());
        this.server = server;
        File world = server.getServerDirectory().resolve("world").toFile();
        // The nether lands under dimensions/minecraft/the_nether in this stub, while Minecraft
        // stores it in DIM-1 (and the end in DIM1); only other dimensions use the dimensions
        // folder there.
        File dir = dimension == Level.OVERWORLD ? world
                : new File(world, "dimensions/" + dimension.location().getNamespace() + "/" + dimension.location().getPath());
        this.dataStorage = new DimensionDataStorage(new File(dir, "data"), server.registryAccess());
    }

    @Override public MinecraftServer getServer() { return server; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    @Override public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /**
     * Any loaded position counts in this stub, while Minecraft's version also requires the chunk
     * to be within entity-ticking range.
     */
    public boolean isPositionEntityTicking(BlockPos pos) { return isLoaded(pos); }

    /** A joining player: posts EntityJoinLevelEvent and adds it like any entity. */
    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }

    /** One tick: game time, then each entity that rides nothing (EntityTickEvent.Pre, tick, passengers' rideTick, Post), then block entity tickers. */
    public void tick(BooleanSupplier hasTimeLeft) {
        advanceGameTime();
        for (Entity e : allEntities()) {
            if (!e.isRemoved() && !e.isPassenger()) tickNonPassenger(e);
        }
        for (BlockEntity be : blockEntities()) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (!be.getType().isValid(state)) continue;
            @SuppressWarnings("unchecked")
            BlockEntityTicker<BlockEntity> ticker = (BlockEntityTicker<BlockEntity>) state.getTicker(this, be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
        allEntities();
    }

    private void tickNonPassenger(Entity entity) {
        if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) {
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        for (Entity passenger : entity.getPassengers()) tickPassenger(entity, passenger);
    }

    private void tickPassenger(Entity vehicle, Entity passenger) {
        // A removed or remounted passenger is only skipped in this stub, while Minecraft's
        // ServerLevel also makes it stop riding.
        if (passenger.isRemoved() || passenger.getVehicle() != vehicle) return;
        if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(passenger)).isCanceled()) {
            passenger.rideTick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(passenger));
        }
        for (Entity p : passenger.getPassengers()) tickPassenger(passenger, p);
    }

}
