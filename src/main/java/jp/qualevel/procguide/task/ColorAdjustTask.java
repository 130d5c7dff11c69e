/*
 * Darkens or brightens a packed ARGB colour by scaling its red, green and blue channels.
 */
package jp.qualevel.procguide.task;

import android.graphics.Color;

/**
 * Colour adjustment for the timetable cells.
 */
public final class ColorAdjustTask {
    private ColorAdjustTask() {
    }

    /**
     * Multiplies every channel, and so the brightness (HSV value), of color by factor, keeping
     * alpha and hue: 0.8 gives the darker pressed colour of a cell from its normal colour.
     */
    public static int setBrightness(int color, float factor) {
        return Color.argb(Color.alpha(color), channel(Color.red(color), factor),
                channel(Color.green(color), factor), channel(Color.blue(color), factor));
    }

    /**
     * Rounds and caps at 255, so factors above 1 saturate: 200 at 0.8 gives 160, while 200 at 1.5
     * would give 300 and is held at 255.
     */
    private static int channel(int value, float factor) {
        return Math.min(255, Math.round(value * factor));
    }
}
