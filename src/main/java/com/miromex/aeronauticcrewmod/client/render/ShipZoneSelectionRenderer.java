/*
 * Handles a level render event and, after particles, draws a green wireframe box around the block
 * area chosen with a ZoneToolItem held in the main hand or off hand. Both corners must be set, and
 * position A must lie in a ship SubLevel that is not removed; otherwise nothing is drawn. The box
 * is built in the ship's local block coordinates, its eight corners are moved into world space
 * through the ship's logical pose, and drawLine emits the twelve edges into the lines buffer
 * relative to the camera.
 */
package com.miromex.aeronauticcrewmod.client.render;

import com.miromex.aeronauticcrewmod.item.ZoneToolItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

public class ShipZoneSelectionRenderer {
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null) return;

        ItemStack stack = player.getMainHandItem();
        // The main hand is checked first, so a tool in the main hand wins over one in the off
        // hand.
        if (!(stack.getItem() instanceof ZoneToolItem)) {
            stack = player.getOffhandItem();
            if (!(stack.getItem() instanceof ZoneToolItem)) return;
        }

        Optional<BlockPos> posAOpt = ZoneToolItem.getPosA(stack);
        Optional<BlockPos> posBOpt = ZoneToolItem.getPosB(stack);

        if (posAOpt.isEmpty() || posBOpt.isEmpty()) return;

        BlockPos a = posAOpt.get();
        BlockPos b = posBOpt.get();

        // Get ship containing position A
        SubLevel ship = Sable.HELPER.getContaining(mc.level, a);
        // Only selections inside a live ship are outlined; position B is used in that ship's frame
        // as well, without its own lookup.
        if (ship == null || ship.isRemoved()) return;

        PoseStack poseStack = event.getPoseStack();
        Vec3 cam = event.getCamera().getPosition();

        double minX = Math.min(a.getX(), b.getX());
        double minY = Math.min(a.getY(), b.getY());
        double minZ = Math.min(a.getZ(), b.getZ());
        // Adding 1 to the max corner makes the box cover the whole far block; e.g. a=(2,5,2),
        // b=(4,5,3) gives x 2..5, y 5..6, z 2..4.
        double maxX = Math.max(a.getX(), b.getX()) + 1;
        double maxY = Math.max(a.getY(), b.getY()) + 1;
        double maxZ = Math.max(a.getZ(), b.getZ()) + 1;

        // Transform the 8 corners of the bounding box to world coordinates.
        Vec3[] corners = new Vec3[8];
        // Corners 0-3 go around the bottom face and 4-7 trace the same x/z order on top, so corner
        // i and i+4 form each vertical edge.
        corners[0] = ship.logicalPose().transformPosition(new Vec3(minX, minY, minZ));
        corners[1] = ship.logicalPose().transformPosition(new Vec3(maxX, minY, minZ));
        corners[2] = ship.logicalPose().transformPosition(new Vec3(maxX, minY, maxZ));
        corners[3] = ship.logicalPose().transformPosition(new Vec3(minX, minY, maxZ));
        corners[4] = ship.logicalPose().transformPosition(new Vec3(minX, maxY, minZ));
        corners[5] = ship.logicalPose().transformPosition(new Vec3(maxX, maxY, minZ));
        corners[6] = ship.logicalPose().transformPosition(new Vec3(maxX, maxY, maxZ));
        corners[7] = ship.logicalPose().transformPosition(new Vec3(minX, maxY, maxZ));

        poseStack.pushPose();
        // Shifting by the negated camera position turns world coordinates into the camera-relative
        // ones the level renderer draws in.
        poseStack.translate(-cam.x, -cam.y, -cam.z);

        VertexConsumer buffer = mc.renderBuffers().bufferSource().getBuffer(RenderType.lines());
        PoseStack.Pose last = poseStack.last();

        // Fixed opaque green for every edge.
        float r = 0.2f, g = 1.0f, bCol = 0.2f, alpha = 1.0f;

        // Draw 12 edges
        drawLine(buffer, last, corners[0], corners[1], r, g, bCol, alpha);
        drawLine(buffer, last, corners[1], corners[2], r, g, bCol, alpha);
        drawLine(buffer, last, corners[2], corners[3], r, g, bCol, alpha);
        drawLine(buffer, last, corners[3], corners[0], r, g, bCol, alpha);

        drawLine(buffer, last, corners[4], corners[5], r, g, bCol, alpha);
        drawLine(buffer, last, corners[5], corners[6], r, g, bCol, alpha);
        drawLine(buffer, last, corners[6], corners[7], r, g, bCol, alpha);
        drawLine(buffer, last, corners[7], corners[4], r, g, bCol, alpha);

        drawLine(buffer, last, corners[0], corners[4], r, g, bCol, alpha);
        drawLine(buffer, last, corners[1], corners[5], r, g, bCol, alpha);
        drawLine(buffer, last, corners[2], corners[6], r, g, bCol, alpha);
        drawLine(buffer, last, corners[3], corners[7], r, g, bCol, alpha);

        // Popping restores the pose stack for whatever renders next; only the vertices were added
        // to the shared buffer.
        poseStack.popPose();
    }

    private static void drawLine(VertexConsumer buffer, PoseStack.Pose pose, Vec3 p1, Vec3 p2, float r, float g, float b, float a) {
        // The lines render type needs a normal on each vertex to orient the line, so both ends get
        // the edge's unit direction.
        Vec3 normal = p2.subtract(p1).normalize();
        buffer.addVertex(pose, (float)p1.x, (float)p1.y, (float)p1.z)
                .setColor(r, g, b, a)
                .setNormal(pose, (float)normal.x, (float)normal.y, (float)normal.z);
        buffer.addVertex(pose, (float)p2.x, (float)p2.y, (float)p2.z)
                .setColor(r, g, b, a)
                .setNormal(pose, (float)normal.x, (float)normal.y, (float)normal.z);
    }
}
