package ixdarix;

import java.util.List;

import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import serializers.SerializerLookup;
import serializers.SerializerWrapper;

/**
 * Defines an abstract contract for finding serializers. Lookups can go by class and type-argument
 * serializers, by a name string and class, or contextually by class and value. Nullable results
 * let an implementation report that nothing matched. isPolymorphic reports the implementation's
 * mode.
 */
public abstract class IxdaRix {

    @Nullable
    public abstract <T> KSerializer<T> serializerFor(@NotNull KClass<T> kClass, @NotNull List<? extends KSerializer<?>> list);

    public abstract boolean isPolymorphic();

    @Nullable
    public abstract SerializerLookup findSerializer(@Nullable String str, @NotNull KClass kClass);

    @Nullable
    public abstract <T> SerializerWrapper<T> findContextualSerializer(@NotNull KClass<? super T> kClass, @NotNull T t);
}
