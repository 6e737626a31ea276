// Stand-in for Minecraft's ComponentContents: what a component itself shows (literal text, a translation...).
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    default <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) { return Optional.empty(); }
}
