/*
 * Stand-in for the ad service, which is not served here: it has no ad to give.
 * Only the members that ADHelper calls; every load ends in onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The request was fine, but there was no ad to serve. */
    static final int ERROR_CODE_NO_FILL = 3;

    /** Answers the listener, as the service would, on the main thread after the call returns. */
    static void failLater(final AdListener listener) {
        if (listener == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
