/*
 * Two callback interfaces. View, which is also a LifecycleOwner, exposes UI operations such as
 * progress, hints, visibility, alpha, a loading state and shutting down with captured media. Host
 * exposes attach, resume, pause and release, plus readiness, preview size, mirroring and action
 * setup. The static $default helpers implement Kotlin default arguments for Java callers.
 */
package com.zenmebex.internal;

import android.content.Context;
import android.util.Size;

import androidx.lifecycle.LifecycleOwner;

import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia;
import com.zenmebex.liveness.sdk.core.model.OzAction;
import com.zenmebex.liveness.sdk.customization.Icon;

import java.util.List;

public interface SdkContract {
    interface View extends LifecycleOwner {
        Context getUiContext();

        void setProgress(float ratio);

        void setVisible(boolean isVisible);

        void reset();

        void updateHint(int hintRes, Icon iconId);

        void clearHint();

        void setAlpha(float alpha);

        void showLoading();

        void shutDown(final int messageRes, final List<? extends OzAbstractMedia> media, final String medTrackerString);

        /**
         * Bit 2 of mask sets media to null and bit 4 sets medTrackerString to null. Example: mask
         * 6 calls shutDown(messageRes, null, null). A non-null handler marks a super call, which
         * is rejected.
         */
        static void shutDown$default(View view, int messageRes, List media, String medTrackerString, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: shutDown");
            }
            if ((mask & 2) != 0) {
                media = null;
            }
            if ((mask & 4) != 0) {
                medTrackerString = null;
            }
            view.shutDown(messageRes, media, medTrackerString);
        }

        /**
         * Bit 2 of mask sets the icon to null before delegating; a non-null handler is rejected in
         * the same way.
         */
        static void updateHint$default(View view, int hintRes, Icon icon, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateHint");
            }
            if ((mask & 2) != 0) {
                icon = null;
            }
            view.updateHint(hintRes, icon);
        }
    }

    interface Host {
        void attach(State state, Context context);

        void resume();

        void pause();

        void release();

        boolean isReady();

        Size getPreviewSize();

        void setMirrored(boolean mirrored);
        
        void initActions(Context context, List<? extends OzAction> list);
    }
}
