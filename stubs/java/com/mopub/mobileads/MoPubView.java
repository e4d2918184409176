// Stand-in for the MoPub ads SDK (not served by any registry here): no network, no real ads.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner ad view: a plain grey box. */
public class MoPubView extends FrameLayout {
    public MoPubView(Context context) {
        this(context, null);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void destroy() {
        removeAllViews();
    }
}
