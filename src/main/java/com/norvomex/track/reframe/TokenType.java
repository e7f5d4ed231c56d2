/*
 * Token kinds; only VARIABLE and the three operators reach postfix output.
 */
package com.norvomex.track.reframe;

public enum TokenType {
    VARIABLE,
    LEFT_PAREN,  // (
    RIGHT_PAREN, // )
    AND,
    OR,
    NOT
}
