package com.norvomex.track.reframe;

import java.util.List;
import java.util.Map;

/**
 * 代理类
 */
public final class ExpressionFacade {

    private ExpressionFacade() {
    }

    /**
     * 表达式运算
     *
     * @param tokens 后缀表达式标记
     * @param values 变量值
     * @return 运算结果
     * @throws Exception ex
     */
    public static boolean evaluate(List<Token> tokens, Map<String, Boolean> values) throws Exception {
        // Takes the postfix list from parse(), which is built once at load and then evaluated for
        // every event.
        return ExpressionEvaluator.evaluate(tokens, values);
    }

    /**
     * 表达式转换成后缀标记
     *
     * @param expression 表达式
     * @return 标记
     * @throws Exception ex
     */
    public static List<Token> parse(String expression) throws Exception {
        // Tokenizing and conversion both throw on bad input, so a rule with a malformed expression
        // fails to load.
        Tokenizer tokenizer = new Tokenizer(expression);
        List<Token> tokens = tokenizer.tokenize();

        InfixToPostfix converter = new InfixToPostfix(tokens);
        return converter.toPostfix();
    }
}
