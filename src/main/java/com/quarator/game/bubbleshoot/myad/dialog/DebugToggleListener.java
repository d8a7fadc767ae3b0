/*
 * Counts taps on the more page's title and on every tenth tap flips the stored debug mode, showing
 * the new value in a long toast.
 */
package com.quarator.game.bubbleshoot.myad.dialog;

import android.view.View;
import android.widget.Toast;

import com.quarator.game.bubbleshoot.myad.AdConfig;
import com.quarator.game.bubbleshoot.myad.AdSettings;

class DebugToggleListener implements View.OnClickListener {
    final MoreWindow dialog;
    private int clickCount;

    DebugToggleListener(MoreWindow dialog) {
        this.dialog = dialog;
        clickCount = 0;
    }

    @Override
    public void onClick(View v) {
        clickCount++;
        // Every tenth tap (10, 20, 30 and so on) flips debug mode, and only when
        // AdConfig.debugToggleEnabled is set.
        if (clickCount % 10 == 0 && AdConfig.debugToggleEnabled) {
            // Reads the current mode before writing so the toast can show the flipped value.
            boolean debugMode = AdSettings.isDebugMode();
            AdSettings.setDebugMode(!debugMode);
            Toast.makeText(dialog.activity, new StringBuilder("debug mode is:").append(!debugMode ? true : false).toString(), Toast.LENGTH_LONG)
                    .show();
        }
    }

}
