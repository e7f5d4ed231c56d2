package reflect.token;

import j$.util.Objects;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import types.TypeUtils;

/**
 * Holds a {@link Type} together with its raw class, read either from the
 * generic superclass or from a type passed in directly.
 */
public class TypeToken<T> {
    /** The captured type, normalized. */
    public final Type b;

    /** The raw class of {@code T}. */
    public final Class<? super T> a;

    /** Hash code of {@link #b}, computed once. */
    public final int c;

    /** Reads {@code T} from the generic superclass. */
    @SuppressWarnings("unchecked")
    public TypeToken() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) superType;
            // Only a direct subclass has TypeToken as its generic superclass, so only then is the
            // first type argument the intended T.
            if (pt.getRawType() != TypeToken.class) {
                throw new IllegalStateException("Must only create direct subclasses of TypeToken");
            }
            Type[] targsCaller = pt.getActualTypeArguments();
            Type first = targsCaller[0];
            this.b = TypeUtils.normalize(first);
            this.a = (Class<? super T>) TypeUtils.rawClassOf(b);
            // b is final, so its hash is computed once and reused by hashCode.
            this.c = b.hashCode();
            return;
        }
        // This is reached when a subclass was declared without a type argument, or when its
        // generic signature is absent at runtime.
        if (superType == TypeToken.class) {
            throw new IllegalStateException(
                    "TypeToken must be created with a type argument: new TypeToken<...>() {}; "
                    + "When using code shrinkers (ProGuard, R8, ...) make sure that generic "
                    + "signatures are preserved.");
        }
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    /** Constructs a token from a known {@link Type}. */
    @SuppressWarnings("unchecked")
    public TypeToken(Type type) {
        // A null type is rejected before normalizing.
        Objects.requireNonNull(type);
        this.b = TypeUtils.normalize(type);
        this.a = (Class<? super T>) TypeUtils.rawClassOf(b);
        this.c = b.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Two tokens are equal when their full types match, not just their raw classes.
        return obj instanceof TypeToken
                && TypeUtils.typesEqual(this.b, ((TypeToken<?>) obj).b);
    }

    @Override
    public int hashCode() {
        return c;
    }

    @Override
    public String toString() {
        return TypeUtils.typeToString(b);
    }
}
