/*
 * Replaces a bitmap's pixels with a grey pencil sketch in four steps: take luminance, invert it,
 * blur the inverse with two one-axis box passes, and colour-dodge the grey over the blur. Every
 * buffer is a flat row-major int array of width × height, and each step reads only the arrays
 * built before it.
 */
package com.example.sketchesndkimplementation;

import android.graphics.Bitmap;

/**
 * Pencil-sketch effect, written in Java: a grey copy, its inverse blurred, the two blended by
 * colour dodge.
 */
public class NdkSketchProcess {

	private static final int BLUR_RADIUS = 8;

	/**
	 * Turns the given mutable bitmap into its sketch in place. The other arguments are not used.
	 */
	public void applySketchEffect(Bitmap bitmap, Bitmap unused, int unusedA, int unusedB) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] grey = new int[pixels.length];
		int[] inverse = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// These are integer luma weights in thousandths; pure red gives 255 * 299 / 1000 = 76.
			grey[i] = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
			inverse[i] = 255 - grey[i];
		}
		// The first pass walks h rows of w values with step 1, blurring horizontally; the second
		// walks w columns of h values with step w, blurring vertically.
		int[] blurred = boxBlur(boxBlur(inverse, h, w, w, 1), w, h, 1, w);
		for (int i = 0; i < pixels.length; i++) {
			// Dodge divides grey by the blur's complement, e.g. grey 100 over blurred 100 gives
			// 100 * 255 / 155 = 164. Where blurred is 255 the divisor would be zero, so that case
			// maps straight to white.
			int v = blurred[i] >= 255 ? 255 : Math.min(255, grey[i] * 255 / (255 - blurred[i]));
			pixels[i] = 0xff000000 | (v << 16) | (v << 8) | v;
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	// averages each value with its neighbours within BLUR_RADIUS along one axis
	private static int[] boxBlur(int[] src, int lines, int length, int lineStep, int step) {
		int[] out = new int[src.length];
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < length; i++) {
				// The window is clipped at the ends, so the divisor shrinks there; at i = 0 only 9
				// values are averaged instead of 17.
				int from = Math.max(0, i - BLUR_RADIUS), to = Math.min(length - 1, i + BLUR_RADIUS);
				int sum = 0;
				for (int j = from; j <= to; j++)
					sum += src[base + j * step];
				out[base + i * step] = sum / (to - from + 1);
			}
		}
		return out;
	}
}
