// Stand-in for Minecraft's ItemStack: an item with a count and data components (its item's defaults plus a patch), saved to NBT.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentHolder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Holds an item, a count and a patch of component changes over the item's defaults. get reads the
 * patch before the defaults, while set and remove keep only real differences. NBT is written and
 * read with a small set of known value kinds.
 */
public final class ItemStack implements DataComponentHolder {
    public static final ItemStack EMPTY = new ItemStack((Void) null);
    @Nullable private final Item item;
    private int count;
    /** Components that differ from the item's defaults; an empty Optional marks a removed default. */
    private final Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    private ItemStack(Void unused) { this.item = null; }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { if (this != EMPTY) this.count = count; }

    public void limitSize(int max) { if (!isEmpty() && count > max) setCount(max); }

    public void grow(int n) { setCount(getCount() + n); }

    public void shrink(int n) { grow(-n); }

    public void consume(int n, @Nullable LivingEntity entity) {
        if (entity == null || !(entity instanceof Player p && p.getAbilities().instabuild)) shrink(n);
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : copyWithCount(count); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(item, n);
        out.patch.putAll(patch);
        return out;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack out = copy();
        setCount(0);
        return out;
    }

    public boolean is(Item other) { return getItem() == other; }

    // ---- data components ----

    @SuppressWarnings("unchecked")
    @Override public <T> T get(DataComponentType<? extends T> type) {
        if (patch.containsKey(type)) return (T) patch.get(type).orElse(null);
        return isEmpty() ? null : item.components().get(type);
    }

    @Override public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v != null ? v : fallback;
    }

    @Override public boolean has(DataComponentType<?> type) { return get(type) != null; }

    @Nullable public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        @SuppressWarnings("unchecked") T old = (T) get(type);
        if (this == EMPTY) return null;
        if (value == null) { remove(type); return old; }
        Object def = item == null ? null : item.components().get(type);
        if (Objects.equals(def, value)) patch.remove(type); else patch.put(type, Optional.of(value));
        return old;
    }

    @Nullable public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (this == EMPTY) return null;
        if (item != null && item.components().get(type) != null) patch.put(type, Optional.empty()); else patch.remove(type);
        return old;
    }

    @Override public DataComponentMap getComponents() {
        DataComponentMap.Builder b = DataComponentMap.builder();
        if (!isEmpty()) b.addAll(item.components());
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.entrySet()) setRaw(b, e.getKey(), e.getValue().orElse(null));
        return b.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> void setRaw(DataComponentMap.Builder b, DataComponentType<T> type, Object value) { b.set(type, (T) value); }

    // ---- comparisons ----

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    public boolean isStackable() { return getMaxStackSize() > 1 && getOrDefault(DataComponents.DAMAGE, 0) == 0; }


    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.getItem() != b.getItem()) return false;
        return a.isEmpty() && b.isEmpty() || a.patch.equals(b.patch);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean listMatches(List<ItemStack> a, List<ItemStack> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) if (!matches(a.get(i), b.get(i))) return false;
        return true;
    }

    // ---- names and use ----

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    /**
     * Only forwards to the item, skipping Minecraft's adventure-mode placement check and use
     * statistic.
     */
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }

    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
        return getItem().interactLivingEntity(this, player, target, hand);
    }

    // ---- NBT ----

    /** Writes {id, count, components} into the given compound (the stand-in keeps the component kinds it knows). */
    public Tag save(HolderLookup.Provider registries, Tag outputTag) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = (CompoundTag) outputTag;
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", count);
        CompoundTag comps = new CompoundTag();
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.entrySet()) {
            ResourceLocation key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey());
            if (key == null || e.getKey().isTransient()) continue;
            if (e.getValue().isEmpty()) { comps.put("!" + key, new CompoundTag()); continue; }
            Object v = e.getValue().get();
            String k = key.toString();
            // A custom name is written as its plain text, losing the styling that Minecraft's text
            // codec keeps.
            if (v instanceof CustomData d) comps.put(k, d.copyTag());
            else if (v instanceof PotionContents p) comps.put(k, p.standinSave());
            else if (v instanceof ItemContainerContents c) comps.put(k, c.standinSave(registries));
            else if (v instanceof Integer i) comps.putInt(k, i);
            else if (v instanceof Boolean b) comps.putBoolean(k, b);
            else if (v instanceof String s) comps.putString(k, s);
            else if (v instanceof Component c) comps.putString(k, c.getString());
        }
        if (!comps.isEmpty()) tag.put("components", comps);
        return tag;
    }

    public Tag save(HolderLookup.Provider registries) { return save(registries, new CompoundTag()); }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag c) || !c.contains("id", Tag.TAG_STRING)) return Optional.empty();
        ResourceLocation id = ResourceLocation.tryParse(c.getString("id"));
        Item item = id == null || !BuiltInRegistries.ITEM.containsKey(id) ? null : BuiltInRegistries.ITEM.get(id);
        if (item == null || item == Items.AIR) return Optional.empty();
        ItemStack stack = new ItemStack(item, c.contains("count") ? c.getInt("count") : c.getByte("Count"));
        CompoundTag comps = c.getCompound("components");
        for (String k : comps.getAllKeys()) {
            boolean removed = k.startsWith("!");
            ResourceLocation key = ResourceLocation.tryParse(removed ? k.substring(1) : k);
            DataComponentType<?> type = key == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(key);
            if (type == null) continue;
            if (removed) { stack.remove(type); continue; }
            Object v;
            // Values are rebuilt from the tag's shape rather than from each component's codec as
            // in Minecraft, so an int, byte, string or compound becomes an Integer, Boolean,
            // String or CustomData.
            if (type == DataComponents.CUSTOM_DATA) v = CustomData.of(comps.getCompound(k));
            else if (type == DataComponents.POTION_CONTENTS) v = PotionContents.standinLoad(comps.getCompound(k));
            else if (type == DataComponents.CUSTOM_NAME) v = Component.literal(comps.getString(k));
            else if (comps.contains(k, Tag.TAG_LIST)) v = ItemContainerContents.standinLoad(registries, comps.getList(k, Tag.TAG_COMPOUND));
            else if (comps.contains(k, Tag.TAG_INT)) v = comps.getInt(k);
            else if (comps.contains(k, Tag.TAG_BYTE)) v = comps.getBoolean(k);
            else if (comps.contains(k, Tag.TAG_STRING)) v = comps.getString(k);
            else if (comps.contains(k, Tag.TAG_COMPOUND)) v = CustomData.of(comps.getCompound(k));
            else continue;
            stack.patch.put(type, Optional.of(v));
        }
        return Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
