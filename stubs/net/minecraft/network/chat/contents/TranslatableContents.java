// Stand-in for Minecraft's TranslatableContents: a language key with arguments, resolved through the en_us.json files on the classpath.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslatableContents implements ComponentContents {
    public static final Object[] NO_ARGS = new Object[0];
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private static final List<String> LANG_NAMESPACES = List.of("minecraft", "miromex", "create", "createbigcannons", "sable");
    private static Map<String, String> language;

    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key; this.fallback = fallback; this.args = args;
    }

    public Object getArgument(int index) {
        if (index < 0 || index >= args.length) throw new IllegalArgumentException("Invalid index " + index + " for " + this);
        return args[index];
    }

    /** The translated parts; a key missing from the language files shows itself (or the fallback). */
    private List<FormattedText> decompose() {
        // The parts are rebuilt on every visit and the template comes only from the en_us files of
        // the listed namespaces, whereas Minecraft's TranslatableContents caches the parts per
        // loaded language, which follows the selected locale.
        String template = language().getOrDefault(key, fallback != null ? fallback : key);
        List<FormattedText> parts = new ArrayList<>();
        try {
            Matcher m = FORMAT_PATTERN.matcher(template);
            int implicit = 0, last = 0;
            while (m.find(last)) {
                // Text holding a % that starts no conversion is kept as literal text here, whereas
                // Minecraft rejects such a template and shows it whole, so "%s gets 5% off" shows
                // its argument here but the raw template in Minecraft.
                if (m.start() > last) parts.add(FormattedText.of(template.substring(last, m.start())));
                String conv = m.group(2);
                String whole = template.substring(m.start(), m.end());
                if ("%".equals(conv) && "%%".equals(whole)) {
                    parts.add(FormattedText.of("%"));
                } else if ("s".equals(conv) || "d".equals(conv)) {
                    String index = m.group(1);
                    int i = index != null ? Integer.parseInt(index) - 1 : implicit++;
                    parts.add(argumentText(getArgument(i)));
                } else {
                    throw new IllegalArgumentException("Unsupported format: '" + whole + "'");
                }
                last = m.end();
            }
            if (last < template.length()) parts.add(FormattedText.of(template.substring(last)));
        } catch (IllegalArgumentException e) {
            return List.of(FormattedText.of(template));
        }
        return parts;
    }

    private static FormattedText argumentText(Object arg) {
        if (arg instanceof Component c) return c;
        return FormattedText.of(arg == null ? "null" : String.valueOf(arg));
    }

    @Override public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        for (FormattedText part : decompose()) {
            Optional<T> r = part.visit(consumer);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof TranslatableContents t && key.equals(t.key) && Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args);
    }
    @Override public int hashCode() { return 31 * (31 * key.hashCode() + Objects.hashCode(fallback)) + Arrays.hashCode(args); }
    /**
     * The fallback is left out here, whereas Minecraft's toString includes it when it is set.
     */
    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> map = new HashMap<>();
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = TranslatableContents.class.getClassLoader();
            for (String ns : LANG_NAMESPACES) {
                try (InputStream in = cl.getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                    if (in != null) map.putAll(new LangJson(new String(in.readAllBytes(), StandardCharsets.UTF_8)).parseFlatObject());
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read language file of " + ns, e);
                }
            }
            language = map;
        }
        return language;
    }

    /** Minimal JSON reader for a language file: a top-level object whose string members are kept. */
    private static final class LangJson {
        private final String s;
        private int pos;

        LangJson(String s) { this.s = s; }

        Map<String, String> parseFlatObject() {
            Map<String, String> out = new HashMap<>();
            skipWs();
            expect('{');
            skipWs();
            if (peek() == '}') { pos++; return out; }
            while (true) {
                skipWs();
                String k = string();
                skipWs();
                expect(':');
                skipWs();
                Object v = value();
                if (v instanceof String str) out.put(k, str);
                skipWs();
                char c = s.charAt(pos++);
                if (c == '}') return out;
                if (c != ',') throw error("Expected , or }");
            }
        }

        private Object value() {
            char c = peek();
            if (c == '"') return string();
            if (c == '{') { skipContainer('{', '}'); return null; }
            if (c == '[') { skipContainer('[', ']'); return null; }
            int start = pos;
            while (pos < s.length() && ",}] \t\r\n".indexOf(s.charAt(pos)) < 0) pos++;
            return s.substring(start, pos);
        }

        private void skipContainer(char open, char close) {
            int depth = 0;
            do {
                char c = peek();
                if (c == '"') { string(); continue; }
                if (c == open) depth++;
                else if (c == close) depth--;
                pos++;
            } while (depth > 0);
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = s.charAt(pos++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                char e = s.charAt(pos++);
                switch (e) {
                    case 'n' -> sb.append('\n');
                    case 't' -> sb.append('\t');
                    case 'r' -> sb.append('\r');
                    case 'b' -> sb.append('\b');
                    case 'f' -> sb.append('\f');
                    case 'u' -> { sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16)); pos += 4; }
                    default -> sb.append(e);
                }
            }
        }

        private char peek() { if (pos >= s.length()) throw error("Unexpected end"); return s.charAt(pos); }
        private void expect(char c) { if (peek() != c) throw error("Expected " + c); pos++; }
        private void skipWs() { while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++; }
        private IllegalStateException error(String msg) { return new IllegalStateException("Bad language file: " + msg + " at " + pos); }
    }
}
