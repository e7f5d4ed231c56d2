// Stand-in for Play Games Services v2's com.google.android.gms.games.AnnotatedData.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
