/*
 * Robolectric tests that start the app through its launcher intent and drive the privacy card by
 * position inside privacyDialog.contentLayout: child 0 is the title, 2 the text with the policy
 * links, and 3 the button row. Started activities are read from the activity's shadow, and the
 * main looper is idled after each action so posted handler messages run. Preferences persist
 * between launches within one test, which the consent and rejection cases rely on.
 */
package com.single.mod.loader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.single.mod.core.statistics.SlsLogBridge;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import rock.paper.scissors.GameActivity;
import rock.paper.scissors.PolicyLinkSpan;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as Android does: the activity that the launcher intent resolves to. */
    private static MainActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends MainActivity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs messages posted during creation, such as message 200 on a consented launch, before
        // the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TextView button(MainActivity activity, int index) {
        LinearLayout buttons = (LinearLayout) activity.privacyDialog.contentLayout.getChildAt(3);
        // Index 0 is the reject button and 1 the agree button, matching DialogButtonListener's
        // which values.
        return (TextView) buttons.getChildAt(index);
    }

    private static void assertGameStarted(MainActivity activity) {
        // Robolectric removes the intent it returns, so a later call sees only activities started
        // after this one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchShowsTheCardThatOnlyItsButtonsClose() throws Exception {
        MainActivity activity = launch();
        assertTrue(activity.privacyDialog.isShowing());
        TextView title = (TextView) activity.privacyDialog.contentLayout.getChildAt(0);
        assertEquals("隐私政策指引", title.getText().toString());
        // Exactly one entry logged under SlsLogBridge.TAG means the popup was reported once.
        assertEquals(1, ShadowLog.getLogsForTag(SlsLogBridge.TAG).size());
        // Back does not close the card; only its buttons do.
        activity.privacyDialog.onBackPressed();
        assertTrue(activity.privacyDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreeStoresConsentClosesTheCardAndStartsTheGameThenAndOnLaterLaunches() throws Exception {
        MainActivity first = launch();
        button(first, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.privacyDialog.isShowing());
        assertTrue(first.getPreferences(Context.MODE_PRIVATE).getBoolean("show_gdpr", false));
        assertGameStarted(first);

        // Same test, so the stored consent is seen: no dialog is built, and the idle in launch has
        // already started the game.
        MainActivity later = launch();
        assertNull(later.privacyDialog);
        assertGameStarted(later);
    }

    @Test
    public void rejectLeavesWithoutConsentAndTheNextLaunchAsksAgain() throws Exception {
        MainActivity first = launch();
        button(first, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.privacyDialog.isShowing());
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // Rejecting wrote no consent, so a fresh launch shows the card again.
        assertTrue(launch().privacyDialog.isShowing());
    }

    @Test
    public void eachPolicyLinkOpensItsOwnPage() throws Exception {
        MainActivity activity = launch();
        TextView links = (TextView) activity.privacyDialog.contentLayout.getChildAt(2);
        Spanned text = (Spanned) links.getText();
        // The assertions below rely on getSpans returning the game link before the child link.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《游戏隐私保护协议》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("《儿童隐私保护协议》", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        String[] urls = { PolicyLinkSpan.GAME_PRIVACY_URL, PolicyLinkSpan.CHILD_PRIVACY_URL };
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(urls[i], opened.getDataString());
        }
    }

    @Test
    public void delayedStartupWaitsThreeSecondsAndOtherMessagesDoNothing() throws Exception {
        MainActivity activity = launch();
        // Any message other than 200 starts nothing.
        activity.handler.sendEmptyMessage(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        activity.shouldDelay = true;
        activity.handler.sendEmptyMessage(200);
        // 2999 ms is one short of the 3000 ms delay, so nothing starts yet; the next 1 ms reaches
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertGameStarted(activity);
    }

}
