package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small working replacement for the badge library (not served here): a rounded TextView that
 * show() puts over the top-right corner of its target view. The target is wrapped in a
 * FrameLayout that takes its place and layout parameters in the parent.
 */
public class BadgeView extends TextView {
    private final View _target;
    private final GradientDrawable _background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        _target = target;
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setGravity(Gravity.CENTER);
        _background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        _background.setColor(0xffcc3333);
        setBackground(_background);
    }

    public void setBadgeBackgroundColor(int color) {
        _background.setColor(color);
    }

    public void show() {
        ViewGroup parent = (ViewGroup) _target.getParent();
        FrameLayout frame;
        if (parent instanceof BadgeFrame) {
            frame = (FrameLayout) parent;
            // a badge shown earlier on the same target is replaced
            for (int i = frame.getChildCount() - 1; i >= 0; i--) {
                if (frame.getChildAt(i) instanceof BadgeView && frame.getChildAt(i) != this) {
                    frame.removeViewAt(i);
                }
            }
        } else {
            frame = new BadgeFrame(getContext());
            if (parent != null) {
                int index = parent.indexOfChild(_target);
                ViewGroup.LayoutParams lp = _target.getLayoutParams();
                parent.removeView(_target);
                parent.addView(frame, index, lp);
            }
            frame.addView(_target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (getParent() == null) {
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        setVisibility(View.VISIBLE);
    }

    /** The wrapper show() puts in the target's place. */
    private static class BadgeFrame extends FrameLayout {
        BadgeFrame(Context context) {
            super(context);
        }
    }
}
