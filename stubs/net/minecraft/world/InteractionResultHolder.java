// Stand-in for Minecraft's InteractionResultHolder: an interaction result with the resulting object (the item stack).
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public InteractionResult getResult() { return result; }

    public T getObject() { return object; }

    public static <T> InteractionResultHolder<T> success(T type) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, type); }

    public static <T> InteractionResultHolder<T> consume(T type) { return new InteractionResultHolder<>(InteractionResult.CONSUME, type); }

    public static <T> InteractionResultHolder<T> pass(T type) { return new InteractionResultHolder<>(InteractionResult.PASS, type); }

    public static <T> InteractionResultHolder<T> fail(T type) { return new InteractionResultHolder<>(InteractionResult.FAIL, type); }

    public static <T> InteractionResultHolder<T> sidedSuccess(T type, boolean clientSide) { return clientSide ? success(type) : consume(type); }
}
