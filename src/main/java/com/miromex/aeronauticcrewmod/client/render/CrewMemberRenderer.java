/*
 * Renders crew member entities with CrewMemberModel and one fixed texture, and adds an armor layer
 * so that equipped armor is drawn on them.
 */
package com.miromex.aeronauticcrewmod.client.render;

import com.miromex.aeronauticcrewmod.client.model.CrewMemberModel;
import com.miromex.aeronauticcrewmod.crew.CrewMemberEntity;

import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

public class CrewMemberRenderer extends HumanoidMobRenderer<CrewMemberEntity, CrewMemberModel> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("miromex", "textures/entity/crew_member.png");

    public CrewMemberRenderer(EntityRendererProvider.Context context) {
        // The 0.5f argument is the radius of the entity's shadow.
        super(context, new CrewMemberModel(context.bakeLayer(CrewMemberModel.LAYER_LOCATION)), 0.5f);

        // Attach the armor layer using zombie villager armor models
        this.addLayer(new HumanoidArmorLayer<>(this,
                new HumanoidArmorModel<>(context.bakeLayer(ModelLayers.ZOMBIE_VILLAGER_INNER_ARMOR)),
                new HumanoidArmorModel<>(context.bakeLayer(ModelLayers.ZOMBIE_VILLAGER_OUTER_ARMOR)),
                context.getModelManager()));
    }

    @Override
    public ResourceLocation getTextureLocation(CrewMemberEntity entity) {
        // Every crew member gets the same texture; nothing on the entity changes it.
        return TEXTURE;
    }
}
