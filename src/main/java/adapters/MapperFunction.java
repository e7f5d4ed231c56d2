/*
 * Adapts a StringLoaderFunction to java.util.function.Function: apply hands it and the input to
 * m13.a, while compose and andThen reuse the default implementations in the j$ library's
 * Function$_CC.
 */
package adapters;

import j$.util.function.Function$_CC;

import java.util.function.Function;

import yads.m13;

public final class MapperFunction implements Function {
    public final StringLoaderFunction function;

    public MapperFunction(StringLoaderFunction function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object value) {
        return m13.a(function, value);
    }

    public final Function compose(Function other) {
        return Function$_CC.$default$compose(this, other);
    }

    public final Function andThen(Function other) {
        return Function$_CC.$default$andThen(this, other);
    }
}
