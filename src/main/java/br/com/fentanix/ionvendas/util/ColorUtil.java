/*
 * Small helpers on packed ARGB ints: alpha scaling, an opacity check with a white fallback, and a
 * blend toward white.
 */
package br.com.fentanix.ionvendas.util;

import android.graphics.Color;

public class ColorUtil {

	/**
	 * Scales the existing alpha, so 255 at 0.5 gives 128.
	 */
	public static int withAlpha(int color, float alphaPercent) {
		return Color.argb(
				Math.round(Color.alpha(color) * alphaPercent),
				Color.red(color),
				Color.green(color),
				Color.blue(color));
	}

	public static int opaqueOrWhite(int color) {
		return isTransparent(color) ? Color.WHITE : color;
	}

	public static boolean isTransparent(int color) {
		return Color.alpha(color) < 255;
	}

	public static int blendWithWhite(int color, float percent) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		// Each channel becomes c*(1-percent)+255*percent, truncated, so a red of 100 at 0.5 gives
		// 177.
		red = (int) ((red * (1-percent) / 255 + percent) * 255);
		green = (int) ((green * (1-percent) / 255 + percent) * 255);
		blue = (int) ((blue * (1-percent) / 255 + percent) * 255);

	    return Color.argb(Color.alpha(color), red, green, blue);
	}
}
