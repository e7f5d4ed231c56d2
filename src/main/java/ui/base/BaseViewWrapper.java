package ui.base;

import android.view.View;

import androidx.annotation.RestrictTo;

/**
 * Empty base type parameterized by a {@link View} type.
 *
 * @param <V> the view type (must extend {@link View}).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class BaseViewWrapper<V extends View> {}
