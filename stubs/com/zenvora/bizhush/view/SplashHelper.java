/*
 * Stand-in for the splash-ad service, which is not rebuilt here. It has no ad: show() returns
 * false and the start screen goes straight on. Only a test's own call sets an outcome, to reach
 * the listener's branches.
 */
package com.zenvora.bizhush.view;

import android.app.Activity;

public final class SplashHelper {
    public interface SplashListener {
        void onSuccess();

        void onFailure();
    }

    /** Set by tests alone: TRUE for an ad that ends well, FALSE for one that fails, null for none. */
    public static Boolean outcome;

    public static boolean show(Activity activity, SplashListener listener) {
        if (outcome == null) {
            return false;
        }
        if (outcome) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
        return true;
    }
}
