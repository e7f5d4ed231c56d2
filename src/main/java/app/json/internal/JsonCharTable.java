package app.json.internal;

import org.jetbrains.annotations.NotNull;

public final class JsonCharTable {

    // escape letter -> character it stands for
    @NotNull
    public static final char[] escapeChars = new char[117];

    // character -> token class
    @NotNull
    public static final byte[] tokenTable = new byte[126];

    static {
        for (int i = 0; i < 32; i++) {}
        setEscape('\b', 'b');
        setEscape('\t', 't');
        setEscape('\n', 'n');
        // 0xc is the form feed character.
        setEscape(0xc, 'f');
        setEscape('\r', 'r');
        setEscape('/', '/');
        setEscape('"', '"');
        setEscape('\\', '\\');

        // Control characters and space are invalid unless overridden below
        for (int i = 0; i < 33; i++) {
            tokenTable[i] = 127;
        }
        tokenTable['\t'] = 3; // whitespace
        tokenTable['\n'] = 3; // whitespace
        tokenTable['\r'] = 3; // whitespace
        tokenTable[' '] = 3; // whitespace
        tokenTable[','] = 4; // comma
        tokenTable[':'] = 5; // colon
        tokenTable['{'] = 6; // begin object
        tokenTable['}'] = 7; // end object
        tokenTable['['] = 8; // begin list
        tokenTable[']'] = 9; // end list
        tokenTable['"'] = 1; // string
        tokenTable['\\'] = 2; // string escape
    }

    public static void setEscape(int escapedCode, char escapeChar) {
        if (escapeChar != 'u') {
            escapeChars[escapeChar] = (char) escapedCode;
        }
    }
}
