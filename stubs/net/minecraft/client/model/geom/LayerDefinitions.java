// Stand-in for Minecraft's LayerDefinitions: the layer definitions of the game (the vanilla ones the mod bakes) plus the ones mods register.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class LayerDefinitions {
    private static final CubeDeformation OUTER_ARMOR_DEFORMATION = new CubeDeformation(1.0F);
    private static final CubeDeformation INNER_ARMOR_DEFORMATION = new CubeDeformation(0.5F);
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> VANILLA = new LinkedHashMap<>();
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> MODDED = new LinkedHashMap<>();

    static {
        Supplier<LayerDefinition> inner = () -> LayerDefinition.create(HumanoidArmorModel.createBodyLayer(INNER_ARMOR_DEFORMATION), 64, 32);
        Supplier<LayerDefinition> outer = () -> LayerDefinition.create(HumanoidArmorModel.createBodyLayer(OUTER_ARMOR_DEFORMATION), 64, 32);
        VANILLA.put(ModelLayers.PLAYER_INNER_ARMOR, inner);
        VANILLA.put(ModelLayers.PLAYER_OUTER_ARMOR, outer);
        VANILLA.put(ModelLayers.ZOMBIE_VILLAGER_INNER_ARMOR, inner);
        VANILLA.put(ModelLayers.ZOMBIE_VILLAGER_OUTER_ARMOR, outer);
    }

    /** Every known layer built from its supplier, as the game does on resource reload. */
    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();
        VANILLA.forEach((location, supplier) -> roots.put(location, supplier.get()));
        MODDED.forEach((location, supplier) -> roots.put(location, supplier.get()));
        return roots;
    }

    /** Stand-in: what EntityRenderersEvent.RegisterLayerDefinitions does with each registration. */
    public static void register(ModelLayerLocation location, Supplier<LayerDefinition> supplier) {
        MODDED.put(location, supplier);
    }
}
