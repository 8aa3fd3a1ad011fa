// Stand-in for Minecraft 1.20.1's Component; not the real class.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A literal or translatable text. */
public class Component {
    private static final Map<String, String> LANG = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();
    private static final String STR = "\"((?:[^\"\\\\]|\\\\.)*)\"";
    private static final String ESCAPE = "\\\\(.)";
    private static final Pattern ENTRY = Pattern.compile(STR + "\\s*:\\s*" + STR);
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    /** literal */
    public static Component m_237113_(String text) { return new Component(text, false); }

    /** translatable */
    public static Component m_237115_(String key) { return new Component(key, true); }

    /** getString: translated through en_us.json */
    public String getString() {
        if (!translatable) return text;
        // Any word of the key may be a namespace ("key.rockclimb.category"); each is loaded once.
        for (String ns : text.split("\\.")) {
            // Only namespaces named in the key are read here; Minecraft loads every namespace's
            // lang file.
            if (ns.matches("[a-z0-9_.-]+") && LOADED.add(ns)) load(ns);
        }
        return LANG.getOrDefault(text, text);
    }

    private static void load(String namespace) {
        try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            Matcher m = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // An escaped character stands for itself (the mod's lang file has no escapes).
            while (m.find()) LANG.put(m.group(1).replaceAll(ESCAPE, "$1"), m.group(2).replaceAll(ESCAPE, "$1"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
