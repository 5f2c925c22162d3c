/*
 * Plain mutable holder pairing a target view with scale factors, position deltas and a duration.
 */
package com.selririo.transitions.core;

import android.view.View;

public class MoveData {

    public View toView;
    public float widthScale;
    public float heightScale;
    public int leftDelta;
    public int topDelta;
    /**
     * Defaults to 1000 unless a caller overwrites it.
     */
    public int duration = 1000;
}
