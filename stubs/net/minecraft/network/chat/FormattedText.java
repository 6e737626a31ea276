// Stand-in for Minecraft's FormattedText: text that can be walked piece by piece (with styles).
package net.minecraft.network.chat;

import net.minecraft.util.Unit;

import java.util.Optional;

public interface FormattedText {
    Optional<Unit> STOP_ITERATION = Optional.of(Unit.INSTANCE);
    FormattedText EMPTY = new FormattedText() {
        @Override public <T> Optional<T> visit(ContentConsumer<T> consumer) { return Optional.empty(); }
        @Override public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style) { return Optional.empty(); }
    };

    <T> Optional<T> visit(ContentConsumer<T> consumer);

    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style);

    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit(s -> { sb.append(s); return Optional.empty(); });
        return sb.toString();
    }

    static FormattedText of(String text) { return of(text, Style.EMPTY); }

    static FormattedText of(String text, Style textStyle) {
        return new FormattedText() {
            @Override public <T> Optional<T> visit(ContentConsumer<T> consumer) { return consumer.accept(text); }
            @Override public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style) { return consumer.accept(textStyle.applyTo(style), text); }
            @Override public String toString() { return text; }
        };
    }

    interface ContentConsumer<T> { Optional<T> accept(String content); }

    interface StyledContentConsumer<T> { Optional<T> accept(Style style, String content); }
}
