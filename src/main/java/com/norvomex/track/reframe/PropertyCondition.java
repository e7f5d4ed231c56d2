/*
 * Immutable property, operator and value triple for one parameter test. parseParams supplies
 * strings for all three, so EventCondition reads the value through toString or Double.parseDouble,
 * and treats the property "days" as install age instead of an event parameter.
 */
package com.norvomex.track.reframe;

/**
 * 属性条件配置
 */
public final class PropertyCondition {
    private final String property; //属性名称
    private final String operation; //运算符
    private final Object value; //条件值

    public PropertyCondition(String property, String operation, Object value) {
        this.property = property;
        this.operation = operation;
        this.value = value;
    }

    public String getOperation() {
        return operation;
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "PropertyCondition{" +
                "property='" + property + '\'' +
                ", operation='" + operation + '\'' +
                ", value=" + value +
                '}';
    }
}
