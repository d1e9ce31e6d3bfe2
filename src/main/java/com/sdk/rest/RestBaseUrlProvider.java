/*
 * Computes the REST base URL on each call. The stored string goes to a static Connect method on a
 * class that ClassRegistry resolves from three computed keys, and any failure is rethrown
 * unchecked.
 */
package com.sdk.rest;

import android.graphics.PointF;
import android.media.AudioTrack;
import android.widget.ExpandableListView;

import com.sdk.core.ClassRegistry;
import com.stripe.jvmcore.restclient.RestClient;

/**
 * REST base URL provider whose URL is derived from the given string by a method resolved at
 * runtime.
 */
public final class RestBaseUrlProvider implements RestClient.BaseUrlProvider {

    private final String baseUrl;

    public RestBaseUrlProvider(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String getBaseUrl() {
        try {
            Object[] args = {baseUrl};
            float minVolume = AudioTrack.getMinVolume();
            // The sign of the minimum volume, as -1, 0 or 1, is subtracted from 16, so the index
            // is 15, 16 or 17.
            int tableIndex = 16 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            char tableFlag = (char) ExpandableListView.getPackedPositionType(0L);
            float length = PointF.length(0.0F, 0.0F);
            // A point length is never negative, so the third key is 1517 or 1518. invoke gets a
            // null target, so Connect must be static and take one String.
            return (String) ((Class<?>) ClassRegistry.resolve(tableIndex, tableFlag,
                    1517 + (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)))
                    .getDeclaredMethod("Connect", String.class).invoke(null, args);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw rethrowUnchecked(cause != null ? cause : e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
