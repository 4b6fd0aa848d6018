/*
 * Stores bitmaps as lossless PNG files named by slot number, in one folder under external storage,
 * and decodes them back. Writing needs the card mounted and reports failure by exception; reading
 * reports failure by returning null. Writer and reader share only the file path that slotFile
 * builds.
 */
package com.bitmap.cache.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps bitmaps in numbered slots, one PNG file each, in a folder on the SD card.
 */
public class BitmapCache {

	private static final String FOLDER = "PencilSketchCache";

	/**
	 * Returns whether the slot was written; throws when the SD card is not mounted.
	 */
	public boolean saveBitmap(Bitmap bitmap, int slot) throws IOException {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			throw new IOException("SD card not mounted");
		File file = slotFile(slot);
		// The folder may not exist yet, and FileOutputStream fails on a missing parent directory,
		// so it is created first.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Returns null when the slot cannot be read.
	 */
	public Bitmap loadBitmap(int slot) {
		return BitmapFactory.decodeFile(slotFile(slot).getPath());
	}

	private static File slotFile(int slot) {
		// For example, slot 3 maps to PencilSketchCache/slot3.png under the external storage root.
		return new File(new File(Environment.getExternalStorageDirectory(), FOLDER), "slot" + slot + ".png");
	}
}
