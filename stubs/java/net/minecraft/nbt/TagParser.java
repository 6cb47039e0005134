// Stand-in for Minecraft 26.1's SNBT parser (not the real game): compounds of text, whole numbers and compounds.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Parses only compounds, double-quoted text and int values; lists, arrays, single-quoted text and
 * typed numbers, which real SNBT accepts, fail here.
 */
public final class TagParser {
    private final String input;
    private int pos;

    private TagParser(String input) {
        this.input = input;
    }

    /** Parses one compound that must take the whole input. */
    public static CompoundTag parseCompoundFully(String snbt) throws CommandSyntaxException {
        TagParser parser = new TagParser(snbt);
        CompoundTag tag = parser.compound();
        parser.skipWhitespace();
        if (parser.pos != snbt.length()) {
            throw parser.error("Unexpected trailing data");
        }
        return tag;
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        skipWhitespace();
        if (peek() == '}') {
            pos++;
            return tag;
        }
        do {
            skipWhitespace();
            String name = peek() == '"' ? quoted() : unquoted();
            expect(':');
            tag.put(name, value());
            skipWhitespace();
        } while (accept(','));
        expect('}');
        return tag;
    }

    private Tag value() throws CommandSyntaxException {
        skipWhitespace();
        if (peek() == '{') {
            return compound();
        }
        if (peek() == '"') {
            return new StringTag(quoted());
        }
        // An unquoted word that is not a whole number, such as abc or 1b, throws here, whereas
        // real SNBT reads abc as text and 1b as a byte.
        String number = unquoted();
        try {
            return new IntTag(Integer.parseInt(number));
        } catch (NumberFormatException e) {
            throw error("Expected a value, got '" + number + "'");
        }
    }

    private String quoted() throws CommandSyntaxException {
        expect('"');
        StringBuilder text = new StringBuilder();
        while (pos < input.length() && input.charAt(pos) != '"') {
            if (input.charAt(pos) == '\\') {
                pos++;
            }
            if (pos < input.length()) {
                text.append(input.charAt(pos++));
            }
        }
        expect('"');
        return text.toString();
    }

    private String unquoted() throws CommandSyntaxException {
        int start = pos;
        while (pos < input.length() && (Character.isLetterOrDigit(input.charAt(pos)) || "_-.+".indexOf(input.charAt(pos)) >= 0)) {
            pos++;
        }
        if (start == pos) {
            throw error("Expected a name or value");
        }
        return input.substring(start, pos);
    }

    private void expect(char c) throws CommandSyntaxException {
        skipWhitespace();
        if (!accept(c)) {
            throw error("Expected '" + c + "'");
        }
    }

    private boolean accept(char c) {
        if (peek() == c) {
            pos++;
            return true;
        }
        return false;
    }

    private char peek() {
        return pos < input.length() ? input.charAt(pos) : '\0';
    }

    private void skipWhitespace() {
        while (pos < input.length() && Character.isWhitespace(input.charAt(pos))) {
            pos++;
        }
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at position " + pos + ": " + input);
    }
}
