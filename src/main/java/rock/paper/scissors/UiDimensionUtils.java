/*
 * Static size conversion through TypedValue.applyDimension.
 */
package rock.paper.scissors;

import android.app.Dialog;
import android.util.TypedValue;

public final class UiDimensionUtils {

    private UiDimensionUtils() {
    }

    /** A size in the given TypedValue unit, in pixels under the dialog's display metrics. */
    public static float toPixels(Dialog dialog, int unit, float value) {
        // For example, COMPLEX_UNIT_DIP with density 2.0 turns 16 into 32.0 pixels.
        return TypedValue.applyDimension(unit, value, dialog.getContext().getResources().getDisplayMetrics());
    }

}
