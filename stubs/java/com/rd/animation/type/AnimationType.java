/*
 * Stand-in for com.rd.animation.type.AnimationType (the PageIndicatorView library,
 * com.romandanylyk:pageindicatorview, which no registry here serves), written for this project;
 * not the real library. Only the type the app sets.
 */
package com.rd.animation.type;

public enum AnimationType {
    SWAP
}
