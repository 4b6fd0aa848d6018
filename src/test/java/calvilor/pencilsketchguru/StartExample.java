/*
 * Runs the app's picture-opening path once outside a device. It resolves whichever activity the
 * manifest assigns to an image EDIT intent, starts it with the file named by the picture system
 * property, and renders its decor view to a PNG. It then prints each toast shown, so a failed load
 * shows up on the console.
 */
package calvilor.pencilsketchguru;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (see README): does Android's part only. It hands the picture named by -Dpicture to
 * the activity that takes an EDIT intent for an image, writes the screen to target/screen.png and
 * prints the toasts shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void open() throws Exception {
		// Without -Dpicture, getProperty returns null and the File constructor throws
		// NullPointerException.
		Intent intent = new Intent(Intent.ACTION_EDIT).setDataAndType(
				Uri.fromFile(new File(System.getProperty("picture"))), "image/*");
		String activity = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name;
		Activity screen = Robolectric.buildActivity(
				Class.forName(activity).asSubclass(Activity.class), intent).setup().get();
		View decor = screen.getWindow().getDecorView();
		// createBitmap rejects a zero size, so this relies on setup() having laid out the decor
		// view.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// The path is relative to the working directory, and the target folder must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activity + "; screen written to target/screen.png");
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
			System.out.println("Toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
	}
}
