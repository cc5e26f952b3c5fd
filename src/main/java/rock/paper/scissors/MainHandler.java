/*
 * Routes messages on the given looper to the activity: what 100 calls proceed() at once, what 200
 * calls it unless shouldDelay is set, and any other code is ignored.
 */
package rock.paper.scissors;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.single.mod.loader.ui.MainActivity;

public final class MainHandler extends Handler {

    public final MainActivity activity;

    public MainHandler(MainActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.proceed();
                break;
            case 200:
                // While a delay is requested, retry after 3 seconds via message 100
                if (!activity.shouldDelay) {
                    activity.proceed();
                } else {
                    // Message 100 does not check shouldDelay again, so this holds off proceed()
                    // for a single fixed 3000 ms wait.
                    activity.handler.sendEmptyMessageDelayed(100, 3000);
                }
                break;
        }
    }

}
