// Stand-in for Minecraft's EntityRendererProvider: builds an entity's renderer from the render context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityModelSet modelSet;
        private final ModelManager modelManager;
        private final Font font;

        /**
         * The game's Context also takes the render dispatchers, the item renderer and the resource
         * manager, while this stub keeps only models, the model manager and the font.
         */
        public Context(EntityModelSet modelSet, ModelManager modelManager, Font font) {
            this.modelSet = modelSet;
            this.modelManager = modelManager;
            this.font = font;
        }

        /** Stand-in: the context the game builds after a resource reload (every registered layer loaded). */
        public static Context loaded() {
            EntityModelSet models = EntityModelSet.loaded();
            return new Context(models, new ModelManager(models), Minecraft.getInstance().font);
        }

        public ModelPart bakeLayer(ModelLayerLocation location) {
            return modelSet.bakeLayer(location);
        }

        public ModelManager getModelManager() { return modelManager; }
        public Font getFont() { return font; }
    }
}
