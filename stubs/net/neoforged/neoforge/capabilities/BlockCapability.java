// Stand-in for NeoForge's BlockCapability: a named kind of object (e.g. an item handler) a block position can offer; item handlers come from Container block entities, as NeoForge registers for vanilla containers.
package net.neoforged.neoforge.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

import org.jetbrains.annotations.Nullable;

public final class BlockCapability<T, C> {
    private static final Map<ResourceLocation, BlockCapability<?, ?>> CAPABILITIES = new ConcurrentHashMap<>();

    private final ResourceLocation name;
    private final Class<T> typeClass;
    private final Class<C> contextClass;

    private BlockCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        this.name = name;
        this.typeClass = typeClass;
        this.contextClass = contextClass;
    }

    @SuppressWarnings("unchecked")
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        return (BlockCapability<T, C>) CAPABILITIES.computeIfAbsent(name, n -> new BlockCapability<>(n, typeClass, contextClass));
    }

    public static <T> BlockCapability<T, @Nullable Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return create(name, typeClass, Direction.class);
    }

    /** The capability at a position: for item handlers, an InvWrapper over a Container block entity (chests etc.); otherwise null. */
    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
        if (blockEntity == null) {
            blockEntity = level.getBlockEntity(pos);
        }
        // The context is ignored and every Container gets a plain InvWrapper, so a
        // WorldlyContainer such as a furnace shows all its slots from every side, whereas NeoForge
        // registers side-limited wrappers for those.
        if (typeClass == IItemHandler.class && blockEntity instanceof Container container) {
            return typeClass.cast(new InvWrapper(container));
        }
        return null;
    }

    @Override
    public String toString() {
        return "BlockCapability{" + name + "}";
    }
}
