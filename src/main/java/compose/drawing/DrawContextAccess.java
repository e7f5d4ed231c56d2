/*
 * Answers DrawContext queries with fixed defaults: every getter ignores its context, and every
 * setter discards its arguments, so a value set is never read back.
 */
package compose.drawing;

import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.graphics.drawscope.DrawContextKt;
import androidx.compose.ui.graphics.drawscope.EmptyCanvas;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import org.jetbrains.annotations.NotNull;

// Fallback values and no-op setters for a DrawContext.
public final class DrawContextAccess {

  @NotNull
  public static Density getDensity(DrawContext context) {
    return DrawContextKt.getDefaultDensity();
  }

  public static void setDensity(DrawContext context, @NotNull Density density) { }

  public static void setLayoutDirection(DrawContext context, @NotNull LayoutDirection layoutDirection) { }

  @NotNull
  public static LayoutDirection getLayoutDirection(DrawContext context) {
    // Always left-to-right, whatever the context.
    return LayoutDirection.Ltr;
  }

  public static void setCanvas(DrawContext context, @NotNull Canvas canvas) { }

  @NotNull
  public static Canvas getCanvas(DrawContext context) {
    // A fresh EmptyCanvas is created on each call, so two calls never return the same object.
    return new EmptyCanvas();
  }
}
