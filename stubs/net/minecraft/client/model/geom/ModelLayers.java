// Stand-in for Minecraft's ModelLayers: the vanilla model layer names the mod bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/**
 * Only four of Minecraft's many layer names are declared here.
 */
public class ModelLayers {
    public static final ModelLayerLocation PLAYER_INNER_ARMOR = layer("player", "inner_armor");
    public static final ModelLayerLocation PLAYER_OUTER_ARMOR = layer("player", "outer_armor");
    public static final ModelLayerLocation ZOMBIE_VILLAGER_INNER_ARMOR = layer("zombie_villager", "inner_armor");
    public static final ModelLayerLocation ZOMBIE_VILLAGER_OUTER_ARMOR = layer("zombie_villager", "outer_armor");

    private static ModelLayerLocation layer(String model, String layer) {
        return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(model), layer);
    }
}
