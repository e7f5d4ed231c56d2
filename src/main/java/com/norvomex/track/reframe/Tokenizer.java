/*
 * Splits a condition expression into tokens in one left-to-right pass. Whitespace is skipped and
 * each parenthesis becomes its own token. Each run of letters, digits and underscores becomes an
 * AND, OR or NOT token when it matches that keyword in any case; otherwise it becomes a VARIABLE
 * token holding the run as written. Any other character ends the pass with an exception, so a
 * partial list is never returned.
 */
package com.norvomex.track.reframe;

import java.util.ArrayList;
import java.util.List;

/**
 * 表达式分词: "1 AND (2 OR NOT 3)" 中的条件索引、括号与 AND/OR/NOT(不区分大小写)
 */
public class Tokenizer {
    private final String expression;

    public Tokenizer(String expression) {
        this.expression = expression;
    }

    public List<Token> tokenize() throws Exception {
        List<Token> tokens = new ArrayList<>();
        int i = 0;
        while (i < expression.length()) {
            char c = expression.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '(') {
                tokens.add(new Token(TokenType.LEFT_PAREN, "("));
                i++;
            } else if (c == ')') {
                tokens.add(new Token(TokenType.RIGHT_PAREN, ")"));
                i++;
            } else if (Character.isLetterOrDigit(c) || c == '_') {
                int start = i;
                // The whole run is read before it is matched, so "ANDX" is one VARIABLE, not AND
                // followed by X, and "not" keeps its lower case in the token text.
                while (i < expression.length() && (Character.isLetterOrDigit(expression.charAt(i)) || expression.charAt(i) == '_')) {
                    i++;
                }
                String word = expression.substring(start, i);
                if ("AND".equalsIgnoreCase(word)) {
                    tokens.add(new Token(TokenType.AND, word));
                } else if ("OR".equalsIgnoreCase(word)) {
                    tokens.add(new Token(TokenType.OR, word));
                } else if ("NOT".equalsIgnoreCase(word)) {
                    tokens.add(new Token(TokenType.NOT, word));
                } else {
                    tokens.add(new Token(TokenType.VARIABLE, word));
                }
            } else {
                throw new Exception("无效字符: " + c);
            }
        }
        return tokens;
    }
}
