// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names plus a few plain ones for building ships and stores.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block AIR = register("air", new AirBlock(Properties.of().replaceable().noCollission().noLootTable().air()));
    /**
     * These properties omit requiresCorrectToolForDrops, which Minecraft sets for stone, the iron
     * block and the spawner, and they give no sounds or map colours.
     */
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2.0F, 3.0F)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().strength(5.0F, 6.0F)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F).noLootTable()));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().replaceable().noCollission().instabreak()));
    public static final Block WATER = register("water", new LiquidBlock(Properties.of().replaceable().noCollission().strength(100.0F).noLootTable().liquid()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5F)));
    public static final Block SPAWNER = register("spawner", new SpawnerBlock(Properties.of().strength(5.0F).noOcclusion()));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
