// Stand-in for Minecraft's Player: inventory, abilities (creative), game profile, sneaking, open menu and the messages shown to the player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    public static final float STANDING_EYE_HEIGHT = 1.62F;
    public static final float CROUCHING_EYE_HEIGHT = 1.27F;

    private final Inventory inventory = new Inventory(this);
    protected final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    public final AbstractContainerMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private final List<Component> receivedMessages = new ArrayList<>();
    private final List<Boolean> actionBarFlags = new ArrayList<>();

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        // An empty anonymous menu with no slots stands in for the player's inventory menu here,
        // unlike Minecraft's InventoryMenu, which holds the crafting grid, armour, inventory and
        // offhand slots.
        this.inventoryMenu = new AbstractContainerMenu(null, 0) {
            @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
            @Override public boolean stillValid(Player player) { return true; }
        };
        this.containerMenu = inventoryMenu;
        moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_SPEED).add(Attributes.LUCK)
                .add(Attributes.BLOCK_INTERACTION_RANGE, 4.5).add(Attributes.ENTITY_INTERACTION_RANGE, 3.0);
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public GameProfile getGameProfile() { return gameProfile; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }

    /**
     * Here creative is read from abilities.instabuild and spectator is always false, whereas in
     * Minecraft both follow the player's game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }
    @Override public boolean isSpectator() { return false; }

    /** Stand-in for switching the game mode: creative gives instabuild, flying and invulnerability. */
    public void setCreative(boolean creative) {
        abilities.instabuild = creative;
        abilities.mayfly = creative;
        abilities.invulnerable = creative;
        if (!creative) abilities.flying = false;
    }

    /**
     * Only abilities.mayBuild decides here, and pos, facing and stack are ignored; Minecraft also
     * allows a stack whose can_place_on data matches the block.
     */
    public boolean mayUseItemAt(BlockPos pos, Direction facing, ItemStack stack) { return abilities.mayBuild; }

    @Override public float getEyeHeight() { return isShiftKeyDown() ? CROUCHING_EYE_HEIGHT : STANDING_EYE_HEIGHT; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case BODY -> ItemStack.EMPTY;
            default -> inventory.armor.get(slot.getIndex());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> { if (Inventory.isHotbarSlot(inventory.selected)) inventory.items.set(inventory.selected, stack); }
            case OFFHAND -> inventory.offhand.set(0, stack);
            case BODY -> { }
            default -> inventory.armor.set(slot.getIndex(), stack);
        }
    }

    // ---- messages ----
    public void displayClientMessage(Component message, boolean actionBar) {
        // Messages are only recorded here, each with its action-bar flag, for receivedMessages and
        // lastMessage to read; nothing is sent or shown.
        receivedMessages.add(message);
        actionBarFlags.add(actionBar);
    }

    @Override public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    /** Stand-in: every message shown to this player (chat and action bar), oldest first; the list can be cleared. */
    public List<Component> receivedMessages() { return receivedMessages; }


    /** Stand-in: the text of the last message shown, or null. */
    @Nullable public String lastMessage() { return receivedMessages.isEmpty() ? null : receivedMessages.get(receivedMessages.size() - 1).getString(); }


    // ---- menus ----
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) { return OptionalInt.empty(); }

    public void closeContainer() { containerMenu = inventoryMenu; }

    public boolean hasContainerOpen() { return containerMenu != inventoryMenu; }

    public void awardStat(Stat<?> stat) {}

    // ---- life ----
    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || (abilities.invulnerable && !source.bypassesInvulnerability());
    }

    @Override protected void dropEquipment() { inventory.dropAll(); }

    /** The host places players; they do not walk or fall by themselves. */
    @Override public void travel(Vec3 input) {}

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(new ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        CompoundTag ab = new CompoundTag();
        ab.putBoolean("invulnerable", abilities.invulnerable);
        ab.putBoolean("flying", abilities.flying);
        ab.putBoolean("mayfly", abilities.mayfly);
        ab.putBoolean("instabuild", abilities.instabuild);
        ab.putBoolean("mayBuild", abilities.mayBuild);
        tag.put("abilities", ab);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.getList("Inventory", 10));
        inventory.selected = tag.getInt("SelectedItemSlot");
        if (tag.contains("abilities", 10)) {
            CompoundTag ab = tag.getCompound("abilities");
            abilities.invulnerable = ab.getBoolean("invulnerable");
            abilities.flying = ab.getBoolean("flying");
            abilities.mayfly = ab.getBoolean("mayfly");
            abilities.instabuild = ab.getBoolean("instabuild");
            abilities.mayBuild = ab.getBoolean("mayBuild");
        }
    }
}
