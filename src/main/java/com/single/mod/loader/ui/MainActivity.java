/*
 * Gates launch on privacy consent: with "show_gdpr" already true in this activity's preferences it
 * posts message 200 to a main-looper MainHandler and builds no dialog; otherwise it shows a
 * PrivacyPolicyDialog whose agree goes to an AgreeClickListener holding the preferences.
 * onPrivacyAccepted posts the same message, and proceed replaces this activity with GameActivity.
 */
package com.single.mod.loader.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import rock.paper.scissors.AgreeClickListener;
import rock.paper.scissors.GameActivity;
import rock.paper.scissors.MainHandler;
import rock.paper.scissors.PrivacyPolicyDialog;

/**
 * Launcher. Asks for privacy consent on the first launch, then carries on into the game.
 */
public class MainActivity extends Activity {

    public PrivacyPolicyDialog privacyDialog;

    public MainHandler handler;

    /**
     * Not read here; tests set it to delay the game start by three seconds.
     */
    public boolean shouldDelay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new MainHandler(this, Looper.getMainLooper());
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        if (prefs.getBoolean("show_gdpr", false)) {
            handler.sendEmptyMessage(200);
            return;
        }
        privacyDialog = new PrivacyPolicyDialog(this);
        privacyDialog.agreeListener = new AgreeClickListener(this, prefs, true);
        // Reject stores nothing, so the next launch shows the card again.
        privacyDialog.rejectListener = v -> {
            privacyDialog.dismiss();
            finish();
        };
        privacyDialog.show();
    }

    public void onPrivacyAccepted(boolean proceedFlag) {
        if (proceedFlag) {
            handler.sendEmptyMessage(200);
        }
    }

    public void proceed() {
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }

}
