/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves.
 * Only the members this app calls; its ads are blank placeholder views with the word 广告.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Tapping the ad skips it; otherwise it is over after three seconds. */
public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(View view) {
        this.view = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                end(true);
            }
        });
        view.postDelayed(new Runnable() {
            public void run() {
                end(false);
            }
        }, 3000);
    }

    private void end(boolean skipped) {
        if (ended || listener == null)
            return;
        ended = true;
        if (skipped)
            listener.onAdSkip();
        else
            listener.onAdTimeOver();
    }

    public interface AdInteractionListener {
        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
