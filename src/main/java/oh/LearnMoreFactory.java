package oh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import th.LearnMoreButton;

/**
 * Creates a LearnMoreButton and labels it with the style's label, or "Learn more" when the label
 * is null or empty. getStyle always returns the learn-more preset, whatever style is passed in.
 */
public final class LearnMoreFactory extends StyledViewFactory<LearnMoreButton> {
  public LearnMoreFactory(View.OnClickListener clickListener) {
    super(clickListener);
  }

  @Override
  public final View createView(Context context, ProgressStyle style) {
    return new LearnMoreButton(context);
  }

  @Override
  public final void bindView(View view, ProgressStyle style) {
    // Throws ClassCastException if handed a view that is not a LearnMoreButton.
    LearnMoreButton l = (LearnMoreButton) view;
    String text = "Learn more";
    if (!TextUtils.isEmpty(style.label)) {
      text = style.label;
    }
    l.setText(text);
  }

  @Override
  public final ProgressStyle getStyle(Context context, ProgressStyle style) {
    return ProgressStyles.LEARN_MORE_STYLE;
  }
}
