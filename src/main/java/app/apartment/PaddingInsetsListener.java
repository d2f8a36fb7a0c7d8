/*
 * Recomputes a view's padding each time window insets are applied: left and right keep their
 * stored base values, while top and bottom grow by the system-bar and display-cutout insets.
 */
package app.apartment;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

/** Adds the top and bottom system insets to a view's base padding. */
public final class PaddingInsetsListener implements View.OnApplyWindowInsetsListener {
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
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // 135: status bars, navigation bars, caption bar and display cutout
        Insets barInsets = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        // Adds to the stored base rather than the view's current padding, so repeated dispatches
        // never stack; a base of 16 plus a 24 status bar gives 40 every time.
        int top = this.paddingTop + barInsets.top;
        int bottom = this.paddingBottom + barInsets.bottom;
        view.setPadding(this.paddingLeft, top, this.paddingRight, bottom);
        // The insets are returned unconsumed, so views further down can still receive them.
        return insets;
    }
}
