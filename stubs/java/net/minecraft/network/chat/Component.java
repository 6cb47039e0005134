// Stand-in for Minecraft 26.1's text component (not the real game): literal or translated text.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Translated text comes from en_us files found on the class path, loaded once and cached, not from
 * the language the game has selected; literal text comes back as given.
 */
public final class Component {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;

    private Component(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    /** The text in en_us; a key with no translation shows as itself. */
    public String getString() {
        if (literal != null) {
            return literal;
        }
        String pattern = language().get(key);
        if (pattern == null) {
            return key;
        }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    /**
     * Reads every assets/<namespace>/lang/en_us.json in the class path's folders once, as the
     * game reads its resource packs.
     */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> loaded = new HashMap<>();
            try {
                List<URL> roots = Collections.list(Component.class.getClassLoader().getResources("assets"));
                for (URL root : roots) {
                    // Only class path folders are read and an assets entry inside a jar is
                    // skipped, while the game also loads language files packed in jars.
                    if (!root.getProtocol().equals("file")) {
                        continue;
                    }
                    try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                        for (Path lang : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                            try (Reader reader = Files.newBufferedReader(lang, StandardCharsets.UTF_8)) {
                                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                                    loaded.put(entry.getKey(), entry.getValue().getAsString());
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            language = loaded;
        }
        return language;
    }
}
