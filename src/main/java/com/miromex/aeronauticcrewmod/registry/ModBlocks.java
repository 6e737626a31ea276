/*
 * Declares the mod's blocks in one DeferredRegister under "miromex" and hooks two seat blocks into
 * Create's moving-contraption interaction registry. Each block is built lazily by its supplier
 * with its own strength and, for the seat blocks, a dye colour passed to the seat's constructor.
 * Static fields initialise top to bottom, so BLOCKS must stay above every register call.
 * registerCreateBehaviors reads GUNNER_SEAT and LOADER_SEAT only inside its queued lambda, which
 * runs at common setup, after this class is initialised and its blocks are registered.
 */
package com.miromex.aeronauticcrewmod.registry;

import com.miromex.aeronauticcrewmod.block.GunnerSeatBlock;
import com.miromex.aeronauticcrewmod.block.LoaderSeatBlock;
import com.miromex.aeronauticcrewmod.block.RecruitmentBoardBlock;
import com.miromex.aeronauticcrewmod.block.RepairSeatBlock;
import com.miromex.aeronauticcrewmod.block.ReserveSeatBlock;
import com.miromex.aeronauticcrewmod.block.TurretDirectorBlock;
import com.miromex.aeronauticcrewmod.block.WarshipBlueprintBlock;
import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.content.contraptions.actors.seat.SeatInteractionBehaviour;

import java.util.function.Supplier;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block registry.
 */
public class ModBlocks {

    // -------------------------------------------------------------------------
    // Registry
    // -------------------------------------------------------------------------

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("miromex");
    /**
     * ofFullCopy takes every property of the iron block, including its strength and sound, then
     * noOcclusion stops faces of adjacent blocks from being culled against this block as they
     * would be against a full cube.
     */
    public static final DeferredBlock<TurretDirectorBlock> TURRET_DIRECTOR =
            BLOCKS.register("turret_director",
                    () -> new TurretDirectorBlock(
                            BlockBehaviour.Properties.ofFullCopy(Blocks.IRON_BLOCK)
                                    .noOcclusion()));
    // -------------------------------------------------------------------------
    // Create API compatibility hooks
    // -------------------------------------------------------------------------

    /**
     * Registers Create interaction behaviours for our custom seat blocks.
     *
     * <p>{@link SeatInteractionBehaviour} lets players interact with our seats
     * while they are part of a moving contraption.
     */
    public static void registerCreateBehaviors(FMLCommonSetupEvent event) {
        // enqueueWork runs the lambda on the main thread after the parallel common-setup phase, so
        // Create's shared registry is not written from a setup worker thread.
        event.enqueueWork(() -> {
            // A new SeatInteractionBehaviour instance is made for each seat; only the gunner and
            // loader seats are registered here, so the repair and reserve seats get no Create seat
            // behaviour from this method.
            MovingInteractionBehaviour.REGISTRY.register(
                    GUNNER_SEAT.get(), new SeatInteractionBehaviour());
            MovingInteractionBehaviour.REGISTRY.register(
                    LOADER_SEAT.get(), new SeatInteractionBehaviour());
        });
    }

    // -------------------------------------------------------------------------
    // Gunner Seat  -  "gunner_seat"
    //
    //  Colour: DyeColor.RED.
    //  Hardness 2.0.
    // -------------------------------------------------------------------------

    public static final DeferredBlock<Block> GUNNER_SEAT =
            BLOCKS.register("gunner_seat",
                    () -> new GunnerSeatBlock(
                            BlockBehaviour.Properties.of()
                                    .strength(2.0f)
                                    .noOcclusion(),
                            DyeColor.RED
                    )
            );

    // -------------------------------------------------------------------------
    // Loader Seat  -  "loader_seat"
    //
    //  Colour: DyeColor.BLUE.
    //  Hardness 1.5.
    // -------------------------------------------------------------------------

    public static final DeferredBlock<Block> LOADER_SEAT =
            BLOCKS.register("loader_seat",
                    () -> new LoaderSeatBlock(
                            BlockBehaviour.Properties.of()
                                    .strength(1.5f)
                                    .noOcclusion(),
                            DyeColor.BLUE
                    )
            );
    /**
     * Same strength and occlusion as the loader seat; the orange dye colour is the only difference
     * in what is passed to the constructor.
     */
    public static final DeferredBlock<Block> REPAIR_SEAT =
            BLOCKS.register("repair_seat",
                    () -> new RepairSeatBlock(
                            BlockBehaviour.Properties.of()
                                    .strength(1.5f)
                                    .noOcclusion(),
                            DyeColor.ORANGE
                    )
            );
    /**
     * strength(1.5f) sets both hardness and blast resistance to 1.5, matching the loader and
     * repair seats.
     */
    public static final DeferredBlock<Block> RESERVE_SEAT =
            BLOCKS.register("reserve_seat",
                    () -> new ReserveSeatBlock(
                            BlockBehaviour.Properties.of()
                                    .strength(1.5f)
                                    .noOcclusion(),
                            DyeColor.GRAY
                    )
            );
    /**
     * Typed as Supplier<Block>, which is all ModBlockEntities and ModItems need since they only
     * call get(); hardness and resistance are both 3.0.
     */
    public static final Supplier<Block> WARSHIP_BLUEPRINT_BLOCK =
            BLOCKS.register("warship_blueprint", () ->
                    new WarshipBlueprintBlock(
                            BlockBehaviour.Properties.of()
                                    .strength(3.0f)
                                    .noOcclusion()
                    )
            );
    /**
     * No strength is set, so the board keeps the Properties defaults of zero hardness and zero
     * blast resistance and breaks instantly.
     */
    public static final DeferredBlock<Block> RECRUITMENT_BOARD =
            BLOCKS.register("recruitment_board",
                    () -> new RecruitmentBoardBlock(
                            BlockBehaviour.Properties.of().noOcclusion()));
}
