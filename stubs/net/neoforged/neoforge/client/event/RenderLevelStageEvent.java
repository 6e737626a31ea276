// Stand-in for NeoForge's RenderLevelStageEvent: posted on the game bus at each stage of drawing the level, with the pose stack and camera.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.camera = camera;
    }

    /** Stand-in: a fresh pose stack and a camera at the client player's eyes, as the game renderer sets them up for a frame. */
    public RenderLevelStageEvent(Stage stage) {
        this(stage, new PoseStack(), playerCamera());
    }

    private static Camera playerCamera() {
        Camera camera = new Camera();
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            camera.setPosition(player.getEyePosition());
            camera.setRotation(player.getYRot(), player.getXRot());
        }
        return camera;
    }

    public Stage getStage() {
        return stage;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public Camera getCamera() {
        return camera;
    }

    public static final class Stage {
        public static final Stage AFTER_PARTICLES = new Stage("after_particles");
        public static final Stage AFTER_LEVEL = new Stage("after_level");

        private final String name;

        private Stage(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
