// Stand-in for Minecraft's DataComponentType: the typed key of an item data component.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface DataComponentType<T> {
    default boolean isTransient() { return false; }

    static <T> Builder<T> builder() { return new Builder<>(); }

    class Builder<T> {
        private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
        private boolean persistent;

        /** Marks the component as saved; the stand-in keeps no Codec, so the argument is ignored. */
        public Builder<T> persistent(Object codec) { this.persistent = true; return this; }
        /**
         * Here build never throws and leaves the stream codec null, whereas Minecraft's build
         * throws when neither a codec nor a stream codec was set.
         */
        public DataComponentType<T> build() { return new SimpleType<>(streamCodec, !persistent); }

        static class SimpleType<T> implements DataComponentType<T> {
            private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
            private final boolean isTransient;

            SimpleType(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec, boolean isTransient) {
                this.streamCodec = streamCodec; this.isTransient = isTransient;
            }
            @Override public boolean isTransient() { return isTransient; }
            @Override public String toString() {
                Object key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
                return key != null ? key.toString() : "DataComponentType[unregistered]";
            }
        }
    }
}
