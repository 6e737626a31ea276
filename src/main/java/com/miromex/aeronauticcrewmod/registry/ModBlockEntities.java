/*
 * Registers seven block entity types under the "miromex" namespace through one DeferredRegister,
 * each bound to the one block from ModBlocks that may host it. Every factory calls a ModBlocks
 * .get() inside its lambda, so no block is looked up until the block entity register event runs,
 * after blocks have been registered. Nothing here is created unless BLOCK_ENTITIES is attached to
 * the mod event bus.
 */
package com.miromex.aeronauticcrewmod.registry;

import com.miromex.aeronauticcrewmod.block.entity.GunnerSeatBlockEntity;
import com.miromex.aeronauticcrewmod.block.entity.LoaderSeatBlockEntity;
import com.miromex.aeronauticcrewmod.block.entity.RecruitmentBoardBlockEntity;
import com.miromex.aeronauticcrewmod.block.entity.RepairSeatBlockEntity;
import com.miromex.aeronauticcrewmod.block.entity.ReserveSeatBlockEntity;
import com.miromex.aeronauticcrewmod.block.entity.TurretDirectorBlockEntity;
import com.miromex.aeronauticcrewmod.block.entity.WarshipBlueprintBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    /**
     * The id given to each register call becomes the path of "miromex:<id>"; registering a second
     * entry with an id already used here is rejected.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "miromex");

    /**
     * Builder.of lists the blocks this type may be attached to, here only the gunner seat;
     * build(null) attaches no data-fixer type, as is usual for mod block entities.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GunnerSeatBlockEntity>>
    GUNNER_SEAT_BE = BLOCK_ENTITIES.register("gunner_seat",
            () -> BlockEntityType.Builder
                    .of(GunnerSeatBlockEntity::new, ModBlocks.GUNNER_SEAT.get())
                    .build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LoaderSeatBlockEntity>> LOADER_SEAT_BE =
            BLOCK_ENTITIES.register("loader_seat", () ->
                    BlockEntityType.Builder.of(
                            LoaderSeatBlockEntity::new,
                            ModBlocks.LOADER_SEAT.get()
                    ).build(null)
            );

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TurretDirectorBlockEntity>>
            TURRET_DIRECTOR_BE = BLOCK_ENTITIES.register("turret_director",
            () -> BlockEntityType.Builder
                    .of(TurretDirectorBlockEntity::new, ModBlocks.TURRET_DIRECTOR.get())
                    .build(null));
    /**
     * Held as a plain Supplier rather than a DeferredHolder, so callers reach only get() and not
     * the holder's id or key accessors.
     */
    public static final Supplier<BlockEntityType<RepairSeatBlockEntity>> REPAIR_SEAT =
            BLOCK_ENTITIES.register("repair_seat",
                    () -> BlockEntityType.Builder.of(
                                    RepairSeatBlockEntity::new,
                                    ModBlocks.REPAIR_SEAT.get()
                            )
                            .build(null));

    public static final Supplier<BlockEntityType<ReserveSeatBlockEntity>> RESERVE_SEAT =
            BLOCK_ENTITIES.register("reserve_seat",
                    () -> BlockEntityType.Builder.of(
                                    ReserveSeatBlockEntity::new,
                                    ModBlocks.RESERVE_SEAT.get()
                            )
                            .build(null));
    /**
     * Each id string is written into saved chunk data as the block entity's id, so renaming one
     * leaves already-saved block entities of that kind unrecognised when their chunk loads.
     */
    public static final Supplier<BlockEntityType<WarshipBlueprintBlockEntity>> WARSHIP_BLUEPRINT_BE =
            BLOCK_ENTITIES.register("warship_blueprint", () ->
                    BlockEntityType.Builder.of(
                            WarshipBlueprintBlockEntity::new,
                            ModBlocks.WARSHIP_BLUEPRINT_BLOCK.get()
                    ).build(null)
            );
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RecruitmentBoardBlockEntity>>
            RECRUITMENT_BOARD = BLOCK_ENTITIES.register("recruitment_board",
            () -> BlockEntityType.Builder
                    .of(RecruitmentBoardBlockEntity::new, ModBlocks.RECRUITMENT_BOARD.get())
                    .build(null));
}
