/*
 * Listener holding the reminder fragment for an animation's end; its end handler only runs the
 * adapter's default, so finishing an animation triggers nothing further here.
 */
package com.velvivo.healthmobile.medicine.reminder.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {

    final ReminderFragment fragment;

    AnimationEndListener(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
    }
}
