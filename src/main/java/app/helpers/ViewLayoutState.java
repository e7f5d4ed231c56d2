package app.helpers;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

/**
 * Holds a weak reference to a {@link ViewGroup} and a set of {@link ViewGroup.LayoutParams}.
 * */
public final class ViewLayoutState
{
    /**
     * Weak so that holding this state does not keep the parent view alive.
     */
    @Nullable
    public WeakReference<ViewGroup> parentRef;
    @Nullable
    public ViewGroup.LayoutParams layoutParams;
    
}
