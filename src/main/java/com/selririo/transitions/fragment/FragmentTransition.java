/*
 * Fluent builder that starts a view transition for either a platform or an AndroidX fragment. Call
 * with(fragment), then to(view), optionally duration(), then start(), which reads the fragment's
 * arguments, runs the animation with a decelerating interpolator and returns an
 * ExitFragmentTransition bound to the same fragment and the resulting move data.
 */
package com.selririo.transitions.fragment;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.selririo.transitions.core.MoveData;
import com.selririo.transitions.core.TransitionAnimation;

public class FragmentTransition {

    /**
     * Default of 1000, passed unchanged to the animation unless duration() replaces it.
     */
    int duration = 1000;

    View toView;

    /**
     * Each constructor sets just one of these two fields, so the null check on fragment selects
     * the kind of fragment.
     */
    private android.app.Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;

    private FragmentTransition(android.app.Fragment fragment) {
        this.fragment = fragment;
    }

    private FragmentTransition(androidx.fragment.app.Fragment supportFragment) {
        this.supportFragment = supportFragment;
    }

    public static FragmentTransition with(android.app.Fragment fragment) {
        return new FragmentTransition(fragment);
    }

    public static FragmentTransition with(androidx.fragment.app.Fragment fragment) {
        return new FragmentTransition(fragment);
    }

    public FragmentTransition to(View toView) {
        this.toView = toView;
        return this;
    }

    public FragmentTransition duration(int duration) {
        this.duration = duration;
        return this;
    }

    private static final TimeInterpolator sDecelerator = new DecelerateInterpolator();

    public ExitFragmentTransition start(Bundle savedInstanceState) {

        // to() must be called first, or toView is null and this line throws NullPointerException.
        Context context = toView.getContext();
        Bundle fragmentArguments;
        if (fragment == null) {
            fragmentArguments = supportFragment.getArguments();
        } else {
            fragmentArguments = fragment.getArguments();
        }

        // The saved state is forwarded as given, so a null bundle reaches the animation as null.
        MoveData moveData = TransitionAnimation.startAnimation(context,toView,fragmentArguments, savedInstanceState,duration,sDecelerator);

        if(fragment == null){
            return new ExitFragmentTransition(supportFragment,moveData);
        } else {
            return new ExitFragmentTransition(fragment,moveData);
        }
    }
}
