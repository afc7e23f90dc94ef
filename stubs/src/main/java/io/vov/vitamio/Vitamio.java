/*
 * Stand-in for Vitamio's initializer (io.vov.vitamio.Vitamio), which no registry serves. Vitamio
 * unpacked its own decoders here; the stand-in plays through Android's MediaPlayer, which needs
 * none, so there is nothing to unpack.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean initialize(Context ctx) {
		return ctx != null;
	}
}
