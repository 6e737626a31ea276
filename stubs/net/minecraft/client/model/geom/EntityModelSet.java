// Stand-in for Minecraft's EntityModelSet: the layer definitions loaded at resource reload, baked on request.
package net.minecraft.client.model.geom;

import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private Map<ModelLayerLocation, LayerDefinition> roots = Map.of();

    /** Stand-in: a model set as it is after a resource reload (every registered layer built). */
    public static EntityModelSet loaded() {
        EntityModelSet set = new EntityModelSet();
        set.onResourceManagerReload();
        return set;
    }

    public void onResourceManagerReload() {
        roots = Map.copyOf(LayerDefinitions.createRoots());
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.bakeRoot();
    }
}
