package app.apartment;

import android.view.View;
import c0.g1_2;
import c0.q_2;
import v.c;

/** Adds the top and bottom system insets to a view's base padding. */
public final class PaddingInsetsListener implements q_2 {
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public PaddingInsetsListener(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public final g1_2 a(View view, g1_2 insets) {
        // 135: status bars, navigation bars, caption bar and display cutout
        c barInsets = insets.a.f(135);
        // Padding is rebuilt from the stored base values each time, so repeated inset dispatches
        // do not accumulate. Left and right insets are ignored.
        int top = this.paddingTop + barInsets.b;
        int bottom = this.paddingBottom + barInsets.d;
        view.setPadding(this.paddingLeft, top, this.paddingRight, bottom);
        return insets;
    }
}
