package com.miromex.aeronauticcrewmod.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class ModTags {
    /**
     * Only a key. Which blocks count as seats is decided by the data pack's block tag
     * "miromex:seats".
     */
    public static final TagKey<Block> SEATS =
            TagKey.create(Registries.BLOCK,
                    ResourceLocation.fromNamespaceAndPath("miromex", "seats"));
}
