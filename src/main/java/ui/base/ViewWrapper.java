package ui.base;

import android.view.View;

import androidx.annotation.RestrictTo;

/** {@link BaseViewWrapper} bound to {@link View}; adds no members. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ViewWrapper extends BaseViewWrapper<View> {}
