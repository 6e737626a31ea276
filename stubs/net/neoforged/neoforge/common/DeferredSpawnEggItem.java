// Stand-in for NeoForge's DeferredSpawnEggItem: a spawn egg whose entity type comes from a supplier resolved when used.
package net.neoforged.neoforge.common;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class DeferredSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;
    private final int backgroundColor;
    private final int highlightColor;

    public DeferredSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties props) {
        super(props);
        this.typeSupplier = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    public EntityType<?> getType(ItemStack stack) {
        // The stack is ignored here, while SpawnEggItem first reads an entity id from the stack's
        // entity data.
        return getDefaultType();
    }

    protected EntityType<? extends Mob> getDefaultType() {
        return typeSupplier.get();
    }
}
