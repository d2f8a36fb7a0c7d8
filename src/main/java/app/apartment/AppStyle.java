/*
 * Builds the app's look in code: a fixed palette parsed from hex strings, dp-to-pixel conversion,
 * and factories for text, rounded backgrounds, cards, buttons, the top bar, the scrolling screen
 * frame and the empty-list line. The factories convert sizes through dpToPx with the given
 * context, so the same numbers scale with screen density. A screen is assembled by passing
 * createTopBar's result to setScreen, which installs the root view and returns the column that
 * takes the cards. The second half repeats the palette and factories under other names that
 * forward to the same code.
 */
package app.apartment;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;


public final class AppStyle {
    /**
     * Palette values are ARGB ints parsed once when the class loads.
     */
    public static final int colorNavy = Color.parseColor("#0F172A");
    public static final int colorSlate = Color.parseColor("#1E293B");
    public static final int colorAmber = Color.parseColor("#D97706");
    public static final int colorBlue = Color.parseColor("#2563EB");
    public static final int colorGray100 = Color.parseColor("#F3F4F6");
    public static final int colorText = Color.parseColor("#111827");
    public static final int colorMuted = Color.parseColor("#6B7280");
    public static final int colorBorder = Color.parseColor("#E5E7EB");
    public static final int colorGreen = Color.parseColor("#16A34A");
    public static final int colorRed = Color.parseColor("#DC2626");
    public static final int colorViolet = Color.parseColor("#7C3AED");

    static {
        // Light blue tint, parsed but not kept.
        Color.parseColor("#EFF6FF");
    }

    /**
     * Multiplies by the display density and truncates toward zero: 15 dp at density 2.625 is
     * 39.375 and returns 39. Negative dp gives negative pixels.
     */
    public static int dpToPx(Context context, int dp) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Corner radius is in dp; a 1 dp stroke is added only when strokeColor is not null, so null
     * means no border.
     */
    public static GradientDrawable createRoundedDrawable(int color, int radiusDp, Context context, Integer strokeColor) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(dpToPx(context, radiusDp));
        if (strokeColor != null) {
            gradientDrawable.setStroke(dpToPx(context, 1), strokeColor.intValue());
        }
        return gradientDrawable;
    }

    /**
     * Size is in sp; bold switches to sans-serif-medium with style 1 (bold), while non-bold keeps
     * the default typeface.
     */
    public static TextView createTextView(Context context, String text, float sp, int color, boolean bold) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        Intrinsics.checkNotNullParameter(text, "s");
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(sp);
        textView.setTextColor(color);
        if (bold) {
            textView.setTypeface(Typeface.create("sans-serif-medium", 1));
        }
        return textView;
    }

    /**
     * Reads the current padding before installing the listener, so PaddingInsetsListener is built
     * from the padding the layout has at this moment; padding set later is not the one captured.
     * requestApplyInsets then asks for an insets pass.
     */
    public static void keepPaddingOnInsets(LinearLayout linearLayout) {
        int paddingLeft = linearLayout.getPaddingLeft();
        int paddingTop = linearLayout.getPaddingTop();
        int paddingRight = linearLayout.getPaddingRight();
        int paddingBottom = linearLayout.getPaddingBottom();
        PaddingInsetsListener paddingInsetsListener = new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom);
        linearLayout.setOnApplyWindowInsetsListener(paddingInsetsListener);
        linearLayout.requestApplyInsets();
    }

    /**
     * Width MATCH_PARENT, height WRAP_CONTENT, side margins 0. Bit 8 of defaultsMask forces top to
     * 0 and bit 32 forces bottom to 0, whatever was passed. With a context the values are dp, so
     * top 12 at density 2 becomes 24 px; with a null context they are used as raw pixels.
     */
    public static LinearLayout.LayoutParams createMarginParams(int top, int bottom, Context context, int defaultsMask) {
        if ((defaultsMask & 8) != 0) {
            top = 0;
        }
        if ((defaultsMask & 32) != 0) {
            bottom = 0;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        if (context != null) {
            layoutParams.setMargins(dpToPx(context, 0), dpToPx(context, top), dpToPx(context, 0), dpToPx(context, bottom));
        } else {
            layoutParams.setMargins(0, top, 0, bottom);
        }
        return layoutParams;
    }

    public static LinearLayout createCard(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        LinearLayout linearLayout = new LinearLayout(context);
        // Vertical column on a white (-1) background with 16 dp corners and the border color as a
        // 1 dp stroke.
        linearLayout.setOrientation(1);
        linearLayout.setBackground(createRoundedDrawable(-1, 16, context, Integer.valueOf(colorBorder)));
        linearLayout.setPadding(dpToPx(context, 16), dpToPx(context, 14), dpToPx(context, 16), dpToPx(context, 14));
        linearLayout.setElevation((float) dpToPx(context, 1));
        return linearLayout;
    }

    /**
     * Shared base for the three button styles: no all-caps, a 52 dp minimum through both
     * setMinHeight and setMinimumHeight so neither the text minimum nor the view minimum is lower,
     * and horizontal padding only. Clearing the state list animator drops the default press
     * elevation animation. Clicks go through NavigationClickListener of kind 5 wrapping onClick.
     */
    public static Button createBaseButton(ui.BaseActivity activity, String text, kotlin.jvm.functions.Function0 onClick) {
        Button button = new Button(activity);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextSize(15.5f);
        button.setTypeface(Typeface.create("sans-serif-medium", 0));
        button.setStateListAnimator(null);
        button.setMinHeight(dpToPx(activity, 52));
        button.setMinimumHeight(dpToPx(activity, 52));
        button.setPadding(dpToPx(activity, 18), 0, dpToPx(activity, 18), 0);
        button.setOnClickListener(new NavigationClickListener(5, onClick));
        return button;
    }

    public static Button createPrimaryButton(ui.BaseActivity activity, String text, kotlin.jvm.functions.Function0 onClick) {
        Intrinsics.checkNotNullParameter(text, "text");
        Button button = createBaseButton(activity, text, onClick);
        button.setTextColor(-1);
        // White text over a blue 14 dp rounded shape; the RippleDrawable has no mask, and its tint
        // is given as a packed color int.
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(1157627903), createRoundedDrawable(colorBlue, 14, activity, null), null));
        return button;
    }

    public static Button createOutlinedButton(ui.BaseActivity activity, String text, kotlin.jvm.functions.Function0 onClick) {
        Intrinsics.checkNotNullParameter(text, "text");
        Button button = createBaseButton(activity, text, onClick);
        button.setTextColor(colorText);
        // White rounded shape with the border stroke and dark text, under its own ripple tint.
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(570425344), createRoundedDrawable(-1, 14, activity, Integer.valueOf(colorBorder)), null));
        return button;
    }

    public static Button createAmberButton(ui.BaseActivity activity, String text, kotlin.jvm.functions.Function0 onClick) {
        Intrinsics.checkNotNullParameter(text, "text");
        Button button = createBaseButton(activity, text, onClick);
        button.setTextColor(-1);
        // Same construction as the primary button with the amber fill.
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(1157627903), createRoundedDrawable(colorAmber, 14, activity, null), null));
        return button;
    }

    /**
     * The navy top bar of a screen: the back arrow when back is given, the title, and the rounded
     * "+" action when action is given.
     */
    public static LinearLayout createTopBar(Context context, String title, View.OnClickListener back, String actionText, View.OnClickListener action) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setBackgroundColor(colorNavy);
        header.setPadding(dpToPx(context, 16), dpToPx(context, 14), dpToPx(context, 16), dpToPx(context, 14));
        header.setGravity(Gravity.CENTER_VERTICAL);
        if (back != null) {
            TextView backView = createTextView(context, "←", 22.0f, Color.WHITE, false);
            backView.setPadding(0, 0, dpToPx(context, 14), 0);
            backView.setOnClickListener(back);
            header.addView(backView);
        }
        TextView titleView = createTextView(context, title, 18.0f, Color.WHITE, true);
        // Width 0 with weight 1 lets the title take all leftover width, which pushes the action to
        // the right edge.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        header.addView(titleView);
        // The action appears only when a listener is given; actionText alone adds nothing.
        if (action != null) {
            TextView actionView = createTextView(context, "+ " + actionText, 14.0f, Color.WHITE, true);
            actionView.setBackground(createRoundedDrawable(colorBlue, 10, context, null));
            actionView.setPadding(dpToPx(context, 10), dpToPx(context, 6), dpToPx(context, 10), dpToPx(context, 6));
            actionView.setOnClickListener(action);
            header.addView(actionView);
        }
        return header;
    }

    /**
     * Shows the top bar above a scrolling column on the page background and returns the column,
     * into which the screen puts its cards.
     */
    public static LinearLayout setScreen(Activity activity, LinearLayout topBar) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(colorGray100);
        // The insets listener is installed before any padding is set on root, so it captures zero
        // padding.
        keepPaddingOnInsets(root);
        root.addView(topBar);
        ScrollView scroll = new ScrollView(activity);
        // Height 0 with weight 1 makes the scroll view fill the height under the top bar.
        scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dpToPx(activity, 16), dpToPx(activity, 14), dpToPx(activity, 16), dpToPx(activity, 20));
        scroll.addView(content);
        root.addView(scroll);
        // Replaces the activity's whole content view, so calling this again discards the previous
        // screen.
        activity.setContentView(root);
        return content;
    }

    /** The centred muted line a list shows when it has no rows. */
    public static TextView createEmptyText(Context context, String text) {
        TextView empty = createTextView(context, text, 15.0f, colorMuted, false);
        empty.setGravity(Gravity.CENTER);
        // Only top padding, 40 dp, separating the text from whatever sits above it.
        empty.setPadding(0, dpToPx(context, 40), 0, 0);
        return empty;
    }

    // The same palette and factories under the names some screens use.
    public static final int COLOR_AMBER = colorAmber;
    /**
     * Plain copies made at class init in declaration order, after the originals above are parsed,
     * so they carry the same values.
     */
    public static final int COLOR_BLUE = colorBlue;
    public static final int COLOR_GRAY100 = colorGray100;
    public static final int COLOR_MUTED = colorMuted;
    public static final int COLOR_NAVY = colorNavy;
    public static final int COLOR_RED = colorRed;
    public static final int COLOR_TEXT = colorText;
    public static final int backgroundColor = colorGray100;
    public static final int colorPageBg = colorGray100;
    public static final int primaryColor = colorNavy;
    public static final int titleColor = colorNavy;
    public static final int textColor = colorText;
    public static final int positiveColor = colorGreen;
    public static final int negativeColor = colorRed;

    /**
     * Same result as dpToPx.
     */
    public static int dp(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static TextView label(Context context, String text, float sp, int color, boolean bold) {
        return createTextView(context, text, sp, color, bold);
    }

    public static LinearLayout card(Context context) {
        return createCard(context);
    }

    /**
     * Same mask and unit rules as createMarginParams.
     */
    public static LinearLayout.LayoutParams cardParams(int top, int bottom, Context context, int defaultsMask) {
        return createMarginParams(top, bottom, context, defaultsMask);
    }

    /**
     * Only installs the insets listener; adds no views and sets no content.
     */
    public static void setupRoot(LinearLayout root) {
        keepPaddingOnInsets(root);
    }

    public static Button primaryButton(ui.BaseActivity activity, String text, kotlin.jvm.functions.Function0 onClick) {
        return createPrimaryButton(activity, text, onClick);
    }

    /**
     * Secondary is the outlined white button and tertiary the amber one.
     */
    public static Button secondaryButton(ui.BaseActivity activity, String text, kotlin.jvm.functions.Function0 onClick) {
        return createOutlinedButton(activity, text, onClick);
    }

    public static Button tertiaryButton(ui.BaseActivity activity, String text, kotlin.jvm.functions.Function0 onClick) {
        return createAmberButton(activity, text, onClick);
    }
}
