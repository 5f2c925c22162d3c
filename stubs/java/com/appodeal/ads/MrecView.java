/*
 * Stand-in for com.appodeal.ads.MrecView (the Appodeal ad SDK, which no registry here serves),
 * written for this project; not the real library. The place a layout keeps for a
 * medium-rectangle ad; the stand-in Appodeal shows none, so it stays empty.
 */
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MrecView extends FrameLayout {

    public MrecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
