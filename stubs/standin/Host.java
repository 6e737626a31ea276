// Stand-in for the game and its FML loader: loads the mod, makes a world, and plays the player's actions in the game's order.
package standin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    /** The mod event bus handed to the mod's @Mod constructors. */
    public static final IEventBus MOD_BUS = BusBuilder.builder().markerType(IModBusEvent.class).build();
    /** The @Mod classes constructed, in order, and the @EventBusSubscriber classes registered. */
    public static final List<Object> MODS = new ArrayList<>();
    public static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
    private static boolean loaded;

    public final MinecraftServer server;
    public final ServerLevel level;
    public final Minecraft client = Minecraft.getInstance();
    public ServerPlayer player;

    /** Loads the mod once per run, as FML does on a client (common @Mod classes, then the client ones). */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        try {
            String modId = "miromex";
            List<Class<?>> classes = modClasses();
            for (Dist pass : new Dist[]{null, Dist.CLIENT}) {
                for (Class<?> c : classes) {
                    Mod mod = c.getAnnotation(Mod.class);
                    if (mod == null || !mod.value().equals(modId)) continue;
                    boolean clientOnly = Arrays.equals(mod.dist(), new Dist[]{Dist.CLIENT});
                    if ((pass == Dist.CLIENT) != clientOnly) continue;
                    MODS.add(construct(c));
                }
            }
            for (Class<?> c : classes) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
                (sub.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : NeoForge.EVENT_BUS).register(c);
                SUBSCRIBERS.add(c);
            }
            MOD_BUS.start();
            for (ResourceKey<? extends Registry<?>> key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE,
                    Registries.ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB)) {
                MOD_BUS.post(new RegisterEvent(key));
            }
            MOD_BUS.post(new EntityAttributeCreationEvent());
            MOD_BUS.post(new FMLCommonSetupEvent());
            MOD_BUS.post(new RegisterPayloadHandlersEvent());
            MOD_BUS.post(new FMLClientSetupEvent());
            MOD_BUS.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers());
            EntityRenderers.createEntityRenderers();
            MOD_BUS.post(new RegisterMenuScreensEvent());
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("could not load the mod", e);
        }
    }

    private static Object construct(Class<?> c) throws ReflectiveOperationException {
        // Only the first declared constructor is used, and a parameter other than IEventBus or
        // Dist, such as a ModContainer, gets null here, where NeoForge passes the mod's container.
        Constructor<?> ctor = c.getDeclaredConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = ctor.getParameterTypes()[i];
            args[i] = t == IEventBus.class ? MOD_BUS : t == Dist.class ? Dist.CLIENT : null;
        }
        ctor.setAccessible(true);
        return ctor.newInstance(args);
    }

    /** Every class in the folder or jar that holds the mod's META-INF/neoforge.mods.toml, as FML scans a mod file. */
    private static List<Class<?>> modClasses() throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Host.class.getClassLoader();
        Enumeration<URL> tomls = loader.getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            if (!url.getProtocol().equals("file")) continue;
            Path root = Paths.get(URI(url)).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(p).toString().replace(File.separatorChar, '.');
                    if (!name.startsWith("com.miromex.")) continue;
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                }
            }
        }
        return classes;
    }

    private static java.net.URI URI(URL url) {
        try { return url.toURI(); } catch (java.net.URISyntaxException e) { throw new IllegalStateException(e); }
    }

    /** A new world: a server with its overworld in gameDir, and the client's view of it. */
    public Host(Path gameDir) {
        load();
        System.setProperty(FMLPaths.GAME_DIR_PROPERTY, gameDir.toString());
        server = new MinecraftServer(gameDir);
        level = server.overworld();
        client.reset();
        client.level = new ClientLevel(level);
    }

    /** Joins a player at the given position: a ServerPlayer on the server and the client's LocalPlayer with the same id. */
    public ServerPlayer join(String name, double x, double y, double z) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
        player = new ServerPlayer(server, level, profile);
        player.moveTo(x, y, z, 0, 0);
        server.getPlayerList().placeNewPlayer(player);
        client.player = new LocalPlayer(client.level, profile);
        client.level.addEntity(client.player);
        syncClient();
        return player;
    }

    /** Copies the server player's state to the client's copy, as the game syncs it. */
    public void syncClient() {
        LocalPlayer local = client.player;
        if (local == null || player == null) return;
        local.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        local.setShiftKeyDown(player.isShiftKeyDown());
        local.getAbilities().instabuild = player.getAbilities().instabuild;
        local.getInventory().selected = player.getInventory().selected;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            local.getInventory().setItem(i, player.getInventory().getItem(i).copy());
        }
    }

    /**
     * Runs one player action as a client input step (payloads sent to the client arrive after it, as
     * over the network), with the client's copy synced from the server before and after it.
     */
    private <T> T act(Supplier<T> action) {
        syncClient();
        try {
            return PacketDistributor.asClientInput(action);
        } finally {
            syncClient();
        }
    }

    /** Right-clicks a block face with each hand in turn, on the client and then on the server. */
    public InteractionResult rightClickBlock(BlockPos pos, Direction face) {
        return act(() -> {
            for (InteractionHand hand : InteractionHand.values()) {
                InteractionResult clientResult = useItemOn(client.player, hand, pos, face);
                // The server's copy runs straight after the client's in the same call, and its
                // result is ignored, unlike the game, where the server handles the client's packet
                // on its own later.
                useItemOn(player, hand, pos, face);
                if (clientResult.consumesAction() || clientResult == InteractionResult.FAIL) return clientResult;
                if (!client.player.getItemInHand(hand).isEmpty()) {
                    InteractionResult r = useItem(client.player, hand);
                    useItem(player, hand);
                    if (r.consumesAction()) return r;
                }
            }
            return InteractionResult.PASS;
        });
    }

    private InteractionResult useItemOn(Player who, InteractionHand hand, BlockPos pos, Direction face) {
        Level lvl = who.level();
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(who, hand, pos, hit));
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack stack = who.getItemInHand(hand);
        boolean holding = !who.getMainHandItem().isEmpty() || !who.getOffhandItem().isEmpty();
        boolean bypass = who.isShiftKeyDown() && holding;
        if (event.getUseBlock() == TriState.TRUE || (event.getUseBlock() == TriState.DEFAULT && !bypass)) {
            BlockState state = lvl.getBlockState(pos);
            ItemInteractionResult r = state.useItemOn(stack, lvl, who, hand, hit);
            if (r.consumesAction()) return r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult r2 = state.useWithoutItem(lvl, who, hit);
                if (r2.consumesAction()) return r2;
            }
        }
        if (!stack.isEmpty() && event.getUseItem() != TriState.FALSE) {
            int count = stack.getCount();
            InteractionResult r = stack.useOn(new UseOnContext(who, hand, hit));
            if (who.getAbilities().instabuild && stack.getCount() < count) stack.setCount(count);
            return r;
        }
        return InteractionResult.PASS;
    }

    private InteractionResult useItem(Player who, InteractionHand hand) {
        ItemStack stack = who.getItemInHand(hand);
        InteractionResultHolder<ItemStack> r = stack.use(who.level(), who, hand);
        if (r.getObject() != stack) who.setItemInHand(hand, r.getObject());
        return r.getResult();
    }

    /** Right-clicks the air: the item in each hand in turn is used, on the client and then on the server. */
    public InteractionResult rightClickAir() {
        return act(() -> {
            for (InteractionHand hand : InteractionHand.values()) {
                if (client.player.getItemInHand(hand).isEmpty()) continue;
                InteractionResult r = useItem(client.player, hand);
                useItem(player, hand);
                if (r.consumesAction()) return r;
            }
            return InteractionResult.PASS;
        });
    }

    /** Right-clicks an entity with each hand in turn: the client posts its event, the server does the interaction. */
    public InteractionResult rightClickEntity(Entity target) {
        return act(() -> {
            for (InteractionHand hand : InteractionHand.values()) {
                // A cancel of the client's event does not stop the server side here, and only the
                // server player runs the interaction, while the game stops on a client cancel and
                // also runs the interaction on the client's player.
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(client.player, hand, target));
                PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target));
                if (event.isCanceled()) return event.getCancellationResult();
                InteractionResult r = target.interact(player, hand);
                if (r.consumesAction()) return r;
                ItemStack stack = player.getItemInHand(hand);
                if (!stack.isEmpty() && target instanceof LivingEntity living) {
                    r = stack.interactLivingEntity(player, living, hand);
                    if (r.consumesAction()) return r;
                }
            }
            return InteractionResult.PASS;
        });
    }

    /** Left-clicks a block: the client's LeftClickBlock event; true when nothing cancelled it. */
    public boolean leftClickBlock(BlockPos pos, Direction face) {
        // Only the client's event is posted here, while the game also posts LeftClickBlock on the
        // server when it gets the start-destroy action.
        return act(() -> !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(client.player, pos, face, PlayerInteractEvent.LeftClickBlock.Action.START)).isCanceled());
    }

    /** Runs server ticks, then syncs the client. */
    public void tick(int ticks) {
        // Only the server ticks here; the client level and its entities are not ticked, unlike the
        // game, which ticks both.
        for (int i = 0; i < ticks; i++) server.tickServer();
        syncClient();
    }

    /** Client input, posted on the game bus as the game does; each returns true when nothing cancelled it. */
    public boolean scroll(double deltaY) {
        return act(() -> {
            // The game posts this event only when no screen is open and sends scrolls for an open
            // screen through ScreenEvent.MouseScrolled instead; here it is posted in both cases,
            // and a cancel also stops the screen's scroll.
            boolean passed = !NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, deltaY, 0, 0, false, false, false)).isCanceled();
            if (passed && client.screen != null) client.screen.mouseScrolled(0, 0, 0, deltaY);
            return passed;
        });
    }

    public boolean mouseButton(int button, int action) {
        return act(() -> !NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action, 0)).isCanceled());
    }

    public void key(int key, int action) {
        act(() -> NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, action, 0)));
    }

    /** Renders the level's AFTER_PARTICLES stage and returns the event, whose line buffer holds what was drawn. */
    public RenderLevelStageEvent renderLevel() {
        // Only the AFTER_PARTICLES stage is posted, where the game posts every stage of the level
        // render each frame.
        return NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES));
    }

    /** Draws the in-game GUI's overlays and returns the recording GuiGraphics they drew into. */
    public GuiGraphics renderGui() {
        // Only RenderGuiEvent.Post is posted, while the game posts RenderGuiEvent.Pre before the
        // overlays are drawn.
        return NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics())).getGuiGraphics();
    }
}
