/*
 * Immutable pair of token kind and text; for VARIABLE tokens the text is the name
 * ExpressionEvaluator looks up among the condition results.
 */
package com.norvomex.track.reframe;

public class Token {
    private final TokenType type;
    private final String value;

    public Token(TokenType type, String value) {
        this.type = type;
        this.value = value;
    }

    public TokenType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Token(" + "type=" + type + ", value='" + value + "')";
    }

}
