/*
 * Converts infix condition tokens to postfix order with an operator stack, so ExpressionEvaluator
 * can run them without parentheses. Variables go straight to output, while operators wait on the
 * stack until an operator of equal or lower precedence, a closing parenthesis or the end of input
 * releases them. Unbalanced parentheses throw.
 */
package com.norvomex.track.reframe;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 中缀表达式转后缀
 */
public class InfixToPostfix {
    private List<Token> infixTokens;

    public InfixToPostfix(List<Token> infixTokens) {
        this.infixTokens = infixTokens;
    }

    //设置操作符优先级
    private int precedence(Token token) {
        switch (token.getType()) {
            case NOT:
                // NOT binds tightest, then AND, then OR: "1 OR 2 AND 3" becomes 1 2 3 AND OR.
                return 3;
            case AND:
                return 2;
            case OR:
                return 1;
            default:
                return 0;
        }
    }

    //执行转换
    public List<Token> toPostfix() throws Exception {
        List<Token> postfixTokens = new ArrayList<Token>();
        Stack<Token> operatorStack = new Stack<Token>();

        for (Token token : infixTokens) {
            switch (token.getType()) {
                case VARIABLE:
                    postfixTokens.add(token);
                    break;

                case LEFT_PAREN:
                    operatorStack.push(token);
                    break;

                case RIGHT_PAREN:
                    // Pops operators back to the matching open parenthesis; parentheses themselves
                    // never reach the output.
                    while (!operatorStack.isEmpty() && operatorStack.peek().getType() != TokenType.LEFT_PAREN) {
                        postfixTokens.add(operatorStack.pop());
                    }
                    if (operatorStack.isEmpty()) {
                        throw new Exception("括号不匹配");
                    }
                    operatorStack.pop(); // 弹出左括号
                    break;

                case AND:
                case OR:
                case NOT:
                    // Using >= makes AND and OR left-associative: "1 AND 2 AND 3" becomes 1 2 AND
                    // 3 AND. NOT is a prefix operator with nothing complete before it, so it pops
                    // nothing: "NOT NOT 1" becomes 1 NOT NOT.
                    while (token.getType() != TokenType.NOT && !operatorStack.isEmpty() && precedence(operatorStack.peek()) >= precedence(token)) {
                        postfixTokens.add(operatorStack.pop());
                    }
                    operatorStack.push(token);
                    break;

                default:
                    throw new Exception("意外的标记: " + token.getType());
            }
        }

        // 弹出所有剩余的运算符
        while (!operatorStack.isEmpty()) {
            Token top = operatorStack.pop();
            if (top.getType() == TokenType.LEFT_PAREN) {
                throw new Exception("括号不匹配");
            }
            postfixTokens.add(top);
        }

        return postfixTokens;
    }
}
