/*
 * Static colour lookup that delegates to Context.getColor; the private constructor prevents
 * instances.
 */
package rock.paper.scissors;

import android.content.Context;

public final class UiColorUtils {

    private UiColorUtils() {
    }

    /** The colour of a colour resource, under the context's theme. */
    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

}
