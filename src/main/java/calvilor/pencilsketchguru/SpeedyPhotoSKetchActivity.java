/*
 * Shows the bitmap cached in slot 1 of BitmapCache as the whole screen; if that slot cannot be
 * read, loadBitmap gives null and the view shows no image.
 */
package calvilor.pencilsketchguru;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

import com.bitmap.cache.store.BitmapCache;

/**
 * Shows the sketch that SpeedyPicResizeActivity cached in slot 1.
 */
public class SpeedyPhotoSKetchActivity extends ActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView sketchView = new ImageView(this);
		sketchView.setImageBitmap(new BitmapCache().loadBitmap(1));
		setContentView(sketchView);
	}
}
