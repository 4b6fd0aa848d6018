/*
 * Robolectric tests that open SpeedyPicResizeActivity through an EDIT intent on generated JPEGs.
 * They check its sampling and EXIF turning, the pan and pinch limits of its resize view, and its
 * cancel and up actions. They also check that saving writes the square to cache slot 0 and its
 * sketch to slot 1, then starts SpeedyPhotoSKetchActivity and finishes. Helpers build the picture,
 * open it, send touches, wait out the save thread and check both slots. Tests that save must set
 * external storage to mounted first.
 */
package calvilor.pencilsketchguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bitmap.cache.store.BitmapCache;
import com.calvilor.pencilsketchguruxcmi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpeedyPicResizeActivityTest {

	/** A JPEG, red on its 160 left columns and blue on the rest, with the given EXIF orientation. */
	private static File picture(int width, int height, int orientation) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				bmp.setPixel(x, y, x < 160 ? Color.RED : Color.BLUE);
		File file = File.createTempFile("picture", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		// Bitmap.compress writes no orientation, so the tag is added afterwards and saveAttributes
		// rewrites the file with it.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file;
	}

	/** Starts the activity that Android picks for an EDIT intent on the file. */
	private static SpeedyPicResizeActivity open(File file) {
		Intent intent = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(file), "image/*");
		// This checks that the manifest routes an image EDIT intent to this activity, so the
		// intent filter is tested too.
		assertEquals(SpeedyPicResizeActivity.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// setup() drives the activity through create, start and resume, so the picture is already
		// loaded on return.
		return Robolectric.buildActivity(SpeedyPicResizeActivity.class, intent).setup().get();
	}

	private static SpeedyPicResizeActivity openPicture() throws Exception {
		return open(picture(1280, 960, ExifInterface.ORIENTATION_NORMAL));
	}

	@Test
	public void opensPictureScaledAndTurnedByExif() throws Exception {
		ResizeView view = open(picture(1280, 960, ExifInterface.ORIENTATION_ROTATE_90)).resizeView;
		// 1280×960 is sampled by 3 to 426×320, then turned a quarter.
		assertEquals(320, view.bitmap.getWidth());
		assertEquals(426, view.bitmap.getHeight());
		assertEquals(1.0F, view.minScale, 0);
		assertEquals(1.5F, view.scale, 0);
	}

	@Test
	public void missingFileToastsAndShowsNoPicture() {
		SpeedyPicResizeActivity activity = open(new File("/no/such/picture.jpg"));
		// The text must match the toast exactly, including spacing and dots.
		assertTrue(ShadowToast.showedToast("The file Photo Not Loaded...Please Retry..."));
		assertNull(activity.resizeView.bitmap);
	}

	private static void touch(View view, int action, float x, float y) {
		// The arguments are down time, event time, action, x, y and meta state; dispatching sends
		// the event through the view's own touch handling.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void panAndPinchStayWithinTheirLimits() throws Exception {
		ResizeView view = openPicture().resizeView;
		// 426×320 at zoom 1.5 in a 320 square with margin 3: offsets run from 320 / 1.5 - 426 + 3
		// to -3.
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		// Dragging right and down would carry the picture past the upper limit, so both offsets
		// stop at -3.
		touch(view, MotionEvent.ACTION_MOVE, 300, 300);
		assertEquals(-3, view.offsetX, 0);
		assertEquals(-3, view.offsetY, 0);
		// the image keeps up with the finger: 150 screen pixels at zoom 1.5 are 100 bitmap pixels
		touch(view, MotionEvent.ACTION_MOVE, 150, 150);
		// From -3, moving the finger back by 150 gives -3 - 100 = -103.
		assertEquals(-103, view.offsetX, 0.01);
		assertEquals(-103, view.offsetY, 0.01);
		// A drag far to the upper left hits the lower limits: x is 213.33 - 423 = -209.67 for 426
		// columns, and y is 213.33 - 317 = -103.67 for 320 rows.
		touch(view, MotionEvent.ACTION_MOVE, -900, -900);
		touch(view, MotionEvent.ACTION_UP, -900, -900);
		assertEquals(320 / 1.5F - 423, view.offsetX, 0.01);
		assertEquals(320 / 1.5F - 317, view.offsetY, 0.01);

		// Overriding getScaleFactor lets onScale be driven without real two-finger events; the
		// view is the detector's listener.
		ScaleGestureDetector pinch = new ScaleGestureDetector(view.getContext(), view) {
			@Override
			public float getScaleFactor() {
				return factor;
			}
		};
		// A factor of 10 overshoots, so scale is clamped to maxScale; 0.1 undershoots and is
		// clamped to minScale.
		factor = 10;
		view.onScale(pinch);
		assertEquals(view.maxScale, view.scale, 0);
		factor = 0.1F;
		view.onScale(pinch);
		assertEquals(view.minScale, view.scale, 0);
		// zooming out widens the view, so the offsets are pulled back within the new limits
		assertEquals(320 - 423, view.offsetX, 0.01);
		assertEquals(-3, view.offsetY, 0);
	}

	/**
	 * This is shared with the anonymous detector above and must be set before each onScale call.
	 */
	private static float factor;

	@Test
	public void cancelAndUpLeaveTheScreen() throws Exception {
		for (int item : new int[] { R.id.action_cancel, android.R.id.home }) {
			// Each item gets a fresh activity, because the previous one is already finishing.
			SpeedyPicResizeActivity activity = openPicture();
			assertTrue(shadowOf(activity).clickMenuItem(item));
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void saveCachesTheSquareAndItsSketchAndOpensTheSketch() throws Exception {
		// Without this the save is expected to raise the alert instead, as
		// saveWithoutCardAlertsAndOpensNothing checks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SpeedyPicResizeActivity activity = openPicture();
		save(() -> assertTrue(shadowOf(activity).clickMenuItem(R.id.action_save)));
		assertSaved(activity);
	}

	/**
	 * Saving shows its progress dialog from a looper thread of its own, which ends only once the
	 * dialog is dismissed and, under Robolectric, may fail to show it; quits that thread so that
	 * Robolectric's reset does not wait on it.
	 */
	private static void save(Runnable click) throws InterruptedException {
		// The snapshot taken before the click limits the waiting to threads that the click
		// started.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		click.run();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			for (int wait = 0; !before.contains(thread) && thread.isAlive() && wait < 1000; wait++) {
				for (Looper looper : ShadowLooper.getAllLoopers())
					if (looper.getThread() == thread)
						looper.quit();
				thread.join(10);
			}
	}

	private static void assertSaved(SpeedyPicResizeActivity activity) {
		// Slot 0 holds the square crop and slot 1 its sketch, as the save wrote them.
		Bitmap square = new BitmapCache().loadBitmap(0), sketch = new BitmapCache().loadBitmap(1);
		assertEquals(320, square.getWidth());
		assertEquals(320, square.getHeight());
		// the square shows the picture's red left and blue right (254 after JPEG) ...
		assertEquals(Color.RED, square.getPixel(10, 100) | 0x00010000);
		assertEquals(Color.BLUE, square.getPixel(310, 100) | 0x00000001);
		// ... and the sketch is grey: white where the colour is even, dark along the edge
		int darkest = 255;
		for (int x = 0; x < 320; x++) {
			int p = sketch.getPixel(x, 100);
			assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
			darkest = Math.min(darkest, Color.red(p));
		}
		assertEquals(Color.WHITE, sketch.getPixel(10, 100));
		// The dark minimum comes from the red-to-blue edge, where the dodge leaves a line.
		assertTrue(darkest < 200);
		assertFalse(square.sameAs(sketch));
		// This returns the intent that the save started, or null if none was started.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SpeedyPhotoSKetchActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void saveWithoutCardAlertsAndOpensNothing() throws Exception {
		SpeedyPicResizeActivity activity = openPicture();
		save(() -> assertTrue(shadowOf(activity).clickMenuItem(R.id.action_save)));
		boolean alerted = false;
		// All shown dialogs are scanned because the progress dialog may be among them;
		// ProgressDialog is an AlertDialog subclass, so the cast holds for it too.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			alerted |= "SD card not mounted !!!".equals(shadowOf((AlertDialog) dialog).getTitle().toString());
		assertTrue(alerted);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sketchScreenShowsSlotOne() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bitmap sketch = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		sketch.setPixel(1, 2, Color.GRAY);
		// Slot 1 is written directly, so the sketch screen is tested without the resize screen.
		new BitmapCache().saveBitmap(sketch, 1);
		SpeedyPhotoSKetchActivity activity = Robolectric.buildActivity(SpeedyPhotoSKetchActivity.class).setup().get();
		// setContentView(View) makes the ImageView the first child of the content frame.
		ImageView shown = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// PNG is lossless, so the pixels read back equal the ones written.
		assertTrue(sketch.sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));
	}

	@Test
	public void oldDeviceBarSavesAndCancels() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SpeedyPicResizeActivity activity = openPicture();
		// The inflated bar is never attached; its buttons serve only as the views passed to
		// onClick.
		View bar = activity.getLayoutInflater().inflate(R.layout.my_custom_actionbar, null);
		save(() -> activity.onClick(bar.findViewById(R.id.saveaction)));
		assertSaved(activity);

		// A second activity is needed because the first one finished after saving.
		SpeedyPicResizeActivity other = openPicture();
		other.onClick(bar.findViewById(R.id.cancelaction));
		assertTrue(other.isFinishing());
	}
}
