package androidx.cardview;

public final class R {
    public static final class attr {
        public static final int cardBackgroundColor = 2130968752;
        public static final int cardCornerRadius = 2130968753;
        public static final int cardElevation = 2130968754;
        public static final int cardMaxElevation = 2130968756;
        public static final int cardPreventCornerOverlap = 2130968757;
        public static final int cardUseCompatPadding = 2130968758;
        public static final int cardViewStyle = 2130968759;
        public static final int contentPadding = 2130968961;
        public static final int contentPaddingBottom = 2130968962;
        public static final int contentPaddingLeft = 2130968964;
        public static final int contentPaddingRight = 2130968965;
        public static final int contentPaddingTop = 2130968967;
    }

    public static final class color {
        public static final int cardview_dark_background = 2131099729;
        public static final int cardview_light_background = 2131099730;
        public static final int cardview_shadow_end_color = 2131099731;
        public static final int cardview_shadow_start_color = 2131099732;
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165279;
        public static final int cardview_default_elevation = 2131165280;
        public static final int cardview_default_radius = 2131165281;
    }

    public static final class style {
        public static final int Base_CardView = 2132017169;
        public static final int CardView = 2132017447;
        public static final int CardView_Dark = 2132017448;
        public static final int CardView_Light = 2132017449;
    }

    public static final class styleable {
        public static final int[] CardView = {16843071, 16843072, 2130968752, 2130968753, 2130968754, 2130968756, 2130968757, 2130968758, 2130968961, 2130968962, 2130968964, 2130968965, 2130968967};
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }
}
