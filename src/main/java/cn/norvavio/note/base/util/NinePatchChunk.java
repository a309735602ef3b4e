/*
 * Parses a nine-patch chunk byte array into stretch divisions, region colors and content padding,
 * reading every multi-byte field in native byte order.
 */
package cn.norvavio.note.base.util;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk {
	public int mDivX[], mDivY[], mColor[];
	public final Rect mPadding = new Rect();

	public NinePatchChunk() {
	}

	public static NinePatchChunk fromBytes(byte[] chunk) {
		ByteBuffer buffer = ByteBuffer.wrap(chunk).order(
				ByteOrder.nativeOrder());

		// A zero first byte yields null. Next come three counts, two skipped ints, four padding
		// ints in left, right, top, bottom order, one skipped int, and then the X divs, Y divs and
		// colors.
		byte wasDeserialized = buffer.get();
		if (wasDeserialized == 0) {
			return null;
		}
		NinePatchChunk result = new NinePatchChunk();
		// buffer.get() returns a signed byte, so a count above 127 is negative and the array
		// allocation throws.
		result.mDivX = new int[buffer.get()];
		result.mDivY = new int[buffer.get()];
		result.mColor = new int[buffer.get()];

		int divX_length = result.mDivX.length;
		int divY_length = result.mDivY.length;
		checkDivCount(divX_length);
		checkDivCount(divY_length);

		// skip 8 bytes
		buffer.getInt();
		buffer.getInt();

		result.mPadding.left = buffer.getInt();
		result.mPadding.right = buffer.getInt();
		result.mPadding.top = buffer.getInt();
		result.mPadding.bottom = buffer.getInt();

		// skip 4 bytes
		buffer.getInt();

		readInts(result.mDivX, buffer);
		readInts(result.mDivY, buffer);
		readInts(result.mColor, buffer);
		return result;
	}

	private static void checkDivCount(int length) {
		// Divs come in start/end pairs, so the count must be even and non-zero: 4 passes, while 3
		// or 0 throws.
		if (length == 0 || (length & 0x01) != 0) {
			throw new RuntimeException("invalid nine-patch: " + length);
		}
	}

	private static void readInts(int[] array, ByteBuffer buffer) {
		for (int i = 0, n = array.length; i < n; i++) {
			array[i] = buffer.getInt();
		}
	}
}
