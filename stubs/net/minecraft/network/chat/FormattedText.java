// Stand-in for Minecraft's FormattedText: text that can be walked piece by piece (with styles).
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    <T> Optional<T> visit(ContentConsumer<T> consumer);

    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit(s -> { sb.append(s); return Optional.empty(); });
        return sb.toString();
    }

    static FormattedText of(String text) { return of(text, Style.EMPTY); }

    /**
     * textStyle is ignored here, whereas Minecraft's version hands it to the styled visit, which
     * this stub lacks.
     */
    static FormattedText of(String text, Style textStyle) {
        return new FormattedText() {
            @Override public <T> Optional<T> visit(ContentConsumer<T> consumer) { return consumer.accept(text); }
            @Override public String toString() { return text; }
        };
    }

    interface ContentConsumer<T> { Optional<T> accept(String content); }
}
