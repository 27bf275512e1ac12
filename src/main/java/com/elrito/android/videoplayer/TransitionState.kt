/*
 * Four transition phases: two in progress and two settled.
 */
package com.elrito.android.videoplayer

enum class TransitionState {
    Entering, Exiting, StableOn, StableOff;

    companion object
}
