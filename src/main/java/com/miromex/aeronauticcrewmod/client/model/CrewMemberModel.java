/*
 * The crew member's entity model: the plain vanilla humanoid, with no parts or animation of its
 * own. Its layer is miromex:crew_member, layer main, and createBodyLayer supplies the mesh baked
 * under that location.
 */
package com.miromex.aeronauticcrewmod.client.model;

import com.miromex.aeronauticcrewmod.crew.CrewMemberEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

public class CrewMemberModel extends HumanoidModel<CrewMemberEntity> {
    /**
     * Registered in ClientModEvents and baked by CrewMemberRenderer.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("miromex", "crew_member"), "main");

    public CrewMemberModel(ModelPart root) {
        super(root);
    }

    /**
     * The plain humanoid mesh on a 64x64 texture, the layout of textures/entity/crew_member.png.
     */
    public static LayerDefinition createBodyLayer() {
        // CubeDeformation.NONE and a y offset of 0 give the standard player-sized body with no
        // inflation.
        return LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64);
    }
}
