/*
 * Loads the shared press animation into a static field. load must run before press is used, and
 * each call replaces the animation.
 */
package ui;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.wakeup.gamexephinh.R;

/**
 * The buttons' animations, loaded once a screen.
 */
public class ButtonAnimations {
    // A short scale-down while a button is held
    public static Animation press;

    public static void load(Context context) {
        press = AnimationUtils.loadAnimation(context, R.anim.press);
    }
}
