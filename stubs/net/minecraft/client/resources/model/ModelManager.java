// Stand-in for Minecraft's ModelManager: the client's model store, handed to layers that need atlases (none are drawn here).
package net.minecraft.client.resources.model;

import net.minecraft.client.model.geom.EntityModelSet;

public class ModelManager {
    private final EntityModelSet entityModels;

    public ModelManager(EntityModelSet entityModels) {
        this.entityModels = entityModels;
    }

}
