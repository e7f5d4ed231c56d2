/*
 * Evaluates a postfix boolean expression with a stack, reading each variable's value from the map.
 * It throws on an unknown variable, on too few operands, or when anything other than one final
 * value remains.
 */
package com.norvomex.track.reframe;

import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 布尔表达式计算器
 */
public final class ExpressionEvaluator {
    private ExpressionEvaluator() {
    }

    /**
     * 布尔表达式运算
     *
     * @param tokens 后缀表达式标记
     * @param values 变量值
     * @return 表达式计算结果
     * @throws Exception ex
     */
    public static boolean evaluate(List<Token> tokens, Map<String, Boolean> values) throws Exception {
        Stack<Boolean> booleanStack = new Stack<Boolean>();

        for (Token token : tokens) {
            TokenType type = token.getType();
            String value = token.getValue();

            switch (type) {
                case VARIABLE:
                    if (!values.containsKey(value)) {
                        throw new Exception("变量未定义: " + value);
                    }
                    booleanStack.push(values.get(value));
                    break;

                case AND:
                    if (booleanStack.size() < 2) {
                        throw new Exception("AND操作数不足");
                    }
                    // Operand order doesn't matter since AND and OR are commutative. E.g. with
                    // 1=true, 2=false, 3=true, "1 2 AND 3 OR" pushes true and false, reduces them
                    // to false, pushes true, and OR gives true.
                    boolean b1 = booleanStack.pop();
                    boolean b2 = booleanStack.pop();
                    booleanStack.push(b1 && b2);
                    break;

                case OR:
                    if (booleanStack.size() < 2) {
                        throw new Exception("OR操作数不足");
                    }
                    b1 = booleanStack.pop();
                    b2 = booleanStack.pop();
                    booleanStack.push(b1 || b2);
                    break;

                case NOT:
                    if (booleanStack.isEmpty()) {
                        throw new Exception("NOT操作数不足");
                    }
                    b1 = booleanStack.pop();
                    booleanStack.push(!b1);
                    break;

                default:
                    throw new Exception("无效的标记类型");
            }
        }

        // Leftover operands, e.g. "1 2" with no operator, make the expression invalid.
        if (booleanStack.size() != 1) {
            throw new Exception("表达式无效");
        }

        return booleanStack.pop();
    }

}
