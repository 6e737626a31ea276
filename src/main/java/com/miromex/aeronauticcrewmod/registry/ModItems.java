/*
 * Registers every item of the mod under "miromex": block items for the seat, turret director,
 * blueprint and recruitment board blocks, tools limited to stacks of one, and the crew member
 * spawn egg. Block items fetch their block through ModBlocks inside the supplier, so they resolve
 * only during item registration, after the block registry has been filled. Item and block
 * registries are separate, so a block item reusing its block's id does not clash with it.
 */
package com.miromex.aeronauticcrewmod.registry;

import com.miromex.aeronauticcrewmod.item.CannonSightItem;
import com.miromex.aeronauticcrewmod.item.CrewCommanderItem;
import com.miromex.aeronauticcrewmod.item.CrewMemberSpawnEggItem;
import com.miromex.aeronauticcrewmod.item.RadioItem;
import com.miromex.aeronauticcrewmod.item.ShipCommanderItem;
import com.miromex.aeronauticcrewmod.item.ZoneToolItem;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("miromex");

    /**
     * A plain BlockItem with default properties, the same thing registerSimpleBlockItem builds for
     * the turret director and loader seat below.
     */
    public static final DeferredItem<Item> GUNNER_SEAT_ITEM =
            ITEMS.register("gunner_seat",
                    () -> new BlockItem(ModBlocks.GUNNER_SEAT.get(), new Item.Properties()));

    /**
     * Tool-like items are limited to stacks of 1. Seat block items keep the default stack size.
     */
    public static final DeferredItem<CannonSightItem> CANNON_SIGHT =
            ITEMS.register("cannon_sight",
                    () -> new CannonSightItem(new Item.Properties().stacksTo(1)));

    /**
     * registerSimpleBlockItem takes the DeferredBlock holder itself rather than its value, so no
     * get() is needed here and the block is resolved at registration.
     */
    public static final DeferredItem<BlockItem> TURRET_DIRECTOR_ITEM =
            ITEMS.registerSimpleBlockItem("turret_director", ModBlocks.TURRET_DIRECTOR);
    public static final DeferredItem<ZoneToolItem> ZONE_TOOL =
            ITEMS.register("zone_tool",
                    () -> new ZoneToolItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<ShipCommanderItem> SHIP_COMMANDER =
            ITEMS.register("ship_commander",
                    () -> new ShipCommanderItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<RadioItem> RADIO =
            ITEMS.register("radio",
                    () -> new RadioItem(new Item.Properties().stacksTo(1)));
    /**
     * Typed as Supplier<Item>, so callers such as ModCreativeTabs see only Item, not the BlockItem
     * built here.
     */
    public static final Supplier<Item> REPAIR_SEAT_ITEM =
            ITEMS.register("repair_seat",
                    () -> new BlockItem(
                            ModBlocks.REPAIR_SEAT.get(),
                            new Item.Properties()
                    )
            );
    public static final Supplier<Item> RESERVE_SEAT_ITEM =
            ITEMS.register("reserve_seat",
                    () -> new BlockItem(
                            ModBlocks.RESERVE_SEAT.get(),
                            new Item.Properties()
                    )
            );
    public static final DeferredItem<BlockItem> LOADER_SEAT_ITEM =
            ITEMS.registerSimpleBlockItem("loader_seat", ModBlocks.LOADER_SEAT);
    public static final Supplier<Item> WARSHIP_BLUEPRINT_BLOCK_ITEM =
            ITEMS.register("warship_blueprint", () ->
                    new BlockItem(
                            ModBlocks.WARSHIP_BLUEPRINT_BLOCK.get(),
                            new Item.Properties()
                    )
            );
    public static final DeferredItem<BlockItem> RECRUITMENT_BOARD_ITEM =
            ITEMS.registerSimpleBlockItem("recruitment_board", ModBlocks.RECRUITMENT_BOARD);
    /**
     * Declared as DeferredItem<Item>, so the holder exposes the item only as Item and callers must
     * cast to reach CrewCommanderItem members.
     */
    public static final DeferredItem<Item> CREW_COMMANDER =
            ITEMS.register("crew_commander",
                    () -> new CrewCommanderItem(new Item.Properties().stacksTo(1)));
    /**
     * The entity type goes in as a Supplier so it is read when the egg needs it rather than when
     * the item is built; the two colours are packed 0xRRGGBB integers.
     */
    public static final DeferredItem<CrewMemberSpawnEggItem> CREW_MEMBER_SPAWN_EGG =
            ITEMS.register("crew_member_spawn_egg", () ->
                    new CrewMemberSpawnEggItem(
                            ModEntityTypes.CREW_MEMBER,
                            0xF0F4F8,   // base egg colour
                            0xC5994C,   // spot colour
                            new Item.Properties()
                    )
            );
}
