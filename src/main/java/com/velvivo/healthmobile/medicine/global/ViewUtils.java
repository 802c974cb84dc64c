/*
 * View helpers: show or remove a view, enable or disable a whole view tree, and fade alpha between
 * 0.3 and 1. setEnabledRecursive ties these together, so a disabled tree ends up dimmed but still
 * visible, and an enabled tree ends up fully opaque.
 */
package com.velvivo.healthmobile.medicine.global;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Duration in milliseconds of both fades.
     */
    private static final int ANIM_TIME = 300;

    public static void fadeIn(View view, AnimatorListenerAdapter listener) {
        view.setVisibility(View.VISIBLE);

        // The animator sets alpha to 0.3 when it starts, so a view that is already opaque briefly
        // dips before rising back to 1.
        ObjectAnimator fadeOff = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1f);
        fadeOff.setDuration(ANIM_TIME);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(fadeOff);
        if (listener != null) {
            animSet.addListener(listener);
        }
        animSet.start();
    }

    public static void setEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            setChildrenEnabled((ViewGroup) view, enabled);
        }

        // Disabled views stay visible at 0.3 alpha rather than being hidden; enabled views return
        // to full opacity.
        if (!enabled) {
            ViewUtils.fadeOut(view, null);
        } else {
            ViewUtils.fadeIn(view, null);
        }
    }

    /**
     * Walks the tree depth-first and changes only the descendants; the group's own enabled state
     * is left to the caller.
     */
    public static void setChildrenEnabled(ViewGroup viewGroup, boolean val) {
        final int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = viewGroup.getChildAt(i);
            child.setEnabled(val);
            if (child instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) child, val);
            }
        }
    }

    public static void fadeOut(View view, AnimatorListenerAdapter listener) {
        // Making the view visible first means a view that was GONE appears dimmed instead of
        // staying hidden.
        view.setVisibility(View.VISIBLE);

        ObjectAnimator fadeOff = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f);
        fadeOff.setDuration(ANIM_TIME);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(fadeOff);
        if (listener != null) {
            animSet.addListener(listener);
        }
        animSet.start();
    }

    public static void setVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the view from layout, unlike INVISIBLE.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Same behaviour as setVisible, limited to ViewGroup arguments.
     */
    public static void setGroupVisible(ViewGroup view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
