/*
 * Transform step for Single.map; any exception it throws is delivered downstream as onError.
 */
package com.norvomex.base.util.rx;

public interface Mapper<T, R> {
    R apply(T t) throws Exception;
}
