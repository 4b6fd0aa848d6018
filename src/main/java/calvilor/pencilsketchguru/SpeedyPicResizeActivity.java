/*
 * Receives an image Uri as intent data, decodes it downsampled toward a square of screenWidth,
 * rotates it by the orientation found in the media store or EXIF data, and shows it in a
 * ResizeView. Saving, from the menu or the custom action-bar buttons, renders the view into a
 * bitmap and stores it in BitmapCache slot 0. It then applies NdkSketchProcess's effect and stores
 * the result in slot 1. Without an exception it then starts SpeedyPhotoSKetchActivity and
 * finishes. ResizeView reads the static screen fields, so onCreate assigns them before building
 * the view.
 */
package calvilor.pencilsketchguru;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calvilor.pencilsketchguruxcmi.R;
import com.bitmap.cache.store.BitmapCache;
import com.example.sketchesndkimplementation.NdkSketchProcess;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ironsource.mobilcore.MobileCore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SpeedyPicResizeActivity extends ActionBarActivity implements
		View.OnClickListener {

	ResizeView resizeView;
	private BitmapCache cacheManager;
	private NdkSketchProcess sketchProcess;
	/**
	 * These are written only in onCreate and read by ResizeView, so they hold the values from the
	 * latest onCreate.
	 */
	static int screenWidth, screenHeight, edgeMargin;

	/**
	 * Set only while saving; onStop recycles it.
	 */
	Bitmap resizedBitmap;
	private Intent intent;
	private ProgressDialog progressDialog;
	private AdView adView;

	@Override
	public final ActionBar getSupportActionBar() {
		return super.getSupportActionBar();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.d("okay ", "pic resize");
		setContentView(R.layout.picresize);

		sketchProcess = new NdkSketchProcess();
		cacheManager = new BitmapCache();// resize and sketch
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Capping at 1000 keeps both the decode target and the view side at 1000 pixels or less.
		if (screenWidth >= 1000)
			screenWidth = 1000;
		// Example: a width of 720 gives 980 * 1.2 / 180 = 6.53, truncated to 6; a width of 1000
		// gives 8. ResizeView keeps this many bitmap pixels beyond each edge.
		edgeMargin = (int) ((screenWidth + 260) * 1.2F / 180.0F);
		Intent callingIntent = getIntent();// gets the intent from the activity
		Uri pictUri = callingIntent.getData();

		// Without a Uri, resizeView stays null, and saveResizedImage then does nothing.
		if (pictUri != null) {
			try {
				resizeView = new ResizeView(this.getApplicationContext());
				float angle = getExifRotation(this, pictUri);
				Bitmap bmp = decodeScaledBitmap(pictUri, screenWidth,
						screenWidth);

				if (bmp != null)
					Log.i("size", bmp.getWidth() + "  " + bmp.getHeight());
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.resize_View);
				layout.removeAllViews(); // to remove everything in the layout
				// The container is square and 10 dp narrower than screenWidth, while the
				// ResizeView inside measures itself at the full screenWidth.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						screenWidth - dpToPx(10), screenWidth - dpToPx(10));
				params.topMargin = dpToPx(5);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layout.setLayoutParams(params);
				layout.addView(resizeView);
				if (bmp != null) {
					if (angle != 0.0F) {
						Bitmap rotated = rotateBitmap(bmp,
								(int) angle);
						bmp.recycle();
						resizeView.bitmap = rotated;
						resizeView.updateScale();
					} else {
						resizeView.bitmap = bmp;
						resizeView.updateScale();
					}
				}
			} catch (OutOfMemoryError e) {
				// Decoding or rotating a large image can exhaust memory; the activity then closes
				// instead of showing an empty view.
				Toast.makeText(this, "Please retry", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		Toast.makeText(this, "Use your finger to tap and zoom the image",
				Toast.LENGTH_SHORT).show();

		MobileCore.init(this,
				this.getResources().getString(R.string.dev_hash_id),
				MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);

		MobileCore.showOfferWall(this, null, true);
		ActionBar mActionBar = super.getSupportActionBar();
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		mActionBar.setTitle("Resize Pic");
		mActionBar.setHomeButtonEnabled(false);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);

		// GET THE AD VIEW
		adView = (AdView) findViewById(R.id.adView);

		// SEND A ADREQUEST
		AdRequest adRequest = new AdRequest.Builder().build();

		// LOAD THE ADREQUEST
		adView.loadAd(adRequest);

		// On API level 13 and below, a custom action-bar view supplies save and cancel buttons,
		// and onClick handles them like the menu items.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
			ActionBar actionBar = super.getSupportActionBar();
			LayoutInflater mInflater = (LayoutInflater) actionBar.getThemedContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View mCustomView = mInflater.inflate(R.layout.my_custom_actionbar,
					null);
			mCustomView.findViewById(R.id.title);
			View imageDone = mCustomView.findViewById(R.id.saveaction);
			View imageCancel = mCustomView.findViewById(R.id.cancelaction);
			imageDone.setOnClickListener(this);
			imageCancel.setOnClickListener(this);
			// The first argument holds the options to set and the second is the mask they apply
			// to, so the custom view is shown and home and title are hidden.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM
					| ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

		}
	}

	@Override
	protected void onPause() {
		adView.pause(); // operations that are cpu intensive like animation is
					// stopped here
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		adView.resume();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater menuInflater = new MenuInflater(getApplication());
		menuInflater.inflate(R.menu.activity_select_pic_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home and cancel both finish without saving. Handled items return true, and anything else
		// goes to the superclass.
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			break;
		case R.id.action_save:
			saveResizedImage();
			break;
		case R.id.action_cancel:
			finish();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void saveResizedImage() {
		if (resizeView != null) {
			// A separate thread prepares its own Looper to show the progress dialog. Dismissing
			// the dialog quits that Looper, which returns from loop() and ends the thread.
			// Meanwhile the rendering below runs on the calling thread.
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					progressDialog = ProgressDialog.show(
							SpeedyPicResizeActivity.this, "",
							"Preparing Image For Sketch..", true, true);
					// dismissing the dialog ends this thread
					progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							Looper.myLooper().quit();
						}
					});
					Looper.loop();
				}
			}.start();

			View view = resizeView;
			// ResizeView.onMeasure ignores these specs and reports its own square size, so the
			// snapshot matches the view.
			view.measure(
					View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width,
							View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().height,
							View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			Log.d("check", "width " + view.getMeasuredWidth() + " : "
					+ view.getMeasuredHeight());
			// Drawing the laid-out view onto this canvas captures what the view shows: the bitmap
			// at its current scale and offsets, cropped to the view.
			resizedBitmap = Bitmap.createBitmap(view.getWidth(),
					view.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(resizedBitmap);
			view.draw(canvas);
			Log.d("check", "got bitmap " + resizedBitmap.getHeight());
			// The bitmap was just created as RGB_565, so this copy runs every time. It yields a
			// mutable ARGB_8888 bitmap for the cache and sketch steps.
			if (resizedBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
				resizedBitmap = resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
			try {

				// Slot 0 receives the unsketched crop, and the sketch effect runs only if that
				// save succeeds. The effect's return value is unused. resizedBitmap itself is
				// saved to slot 1 and then replaced by the reload of slot 0.
				if (cacheManager.saveBitmap(resizedBitmap, 0)) {

					Log.d("check", "Save original bitmap to chache ");

					sketchProcess.applySketchEffect(resizedBitmap, null, 0, 0);
					// save sketch
					Log.d("check",
							"Save sketched bitmap to chache "
									+ cacheManager.saveBitmap(resizedBitmap, 1));

					// get original image
					resizedBitmap = cacheManager.loadBitmap(0);
					Log.d("check", "got resized bitmap ");
				}
				// The next activity starts whether or not the slot 0 save succeeded.
				intent = new Intent(this, SpeedyPhotoSKetchActivity.class);
				this.startActivity(intent);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				this.finish();

				this.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			} catch (Exception e) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Any exception from the cache or sketch steps is reported as an unmounted SD
				// card, and either button closes the activity.
				AlertDialog.Builder alert = new AlertDialog.Builder(this);

				alert.setTitle("SD card not mounted !!!");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								SpeedyPicResizeActivity.this.finish();
							}
						});

				alert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								SpeedyPicResizeActivity.this.finish();
							}
						});

				alert.show();
			}
		}
	}

	private int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onDestroy() {
		/**
		 * Called before the activity is destroyed
		 */
		adView.destroy(); // frees up the resources allocated to the AdView

		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	/**
	 * Decodes twice, first for the bounds only and then for the pixels with inSampleSize. On
	 * displays taller than 800 pixels, a subsampled result is rescaled so its shorter side matches
	 * the preferred size. Returns null after a missing file or any other exception.
	 */
	private Bitmap decodeScaledBitmap(final Uri uri, final int preferredWidth,
			final int preferredHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			final int outputWidth = options.outWidth;
			final int outputHeight = options.outHeight;

			int scale = 1;
			// The shorter side divided by its target sets the sample size. Example: 3264x2448 with
			// 720x720 wanted gives round(2448 / 720) = 3. The decoder rounds that down to the
			// power of two 2, giving 1632x1224. Images already within bounds keep a sample size of
			// 1.
			if (outputHeight > preferredHeight || outputWidth > preferredWidth) {
				if (outputWidth > outputHeight) {
					scale = Math.round((float) outputHeight
							/ (float) preferredHeight);
				} else {
					scale = Math.round((float) outputWidth
							/ (float) preferredWidth);
				}
			}
			options.inSampleSize = scale;
			options.inJustDecodeBounds = false;// load the bitmap
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			Display display = getWindowManager().getDefaultDisplay();

			if (display.getHeight() > 800) {
				float preferredRatio = (float) preferredWidth / preferredHeight;
				float bitmapRatio = (float) bitmap.getWidth()
						/ (float) bitmap.getHeight();
				// Only subsampled decodes are rescaled. Continuing the example, the ratio 1.333
				// exceeds the square's 1.0, so the height becomes 720 and the width (int)(720 *
				// 1.333) = 960.
				if (options.inSampleSize > 1) {
					if (bitmapRatio == preferredRatio) {
						return Bitmap.createScaledBitmap(bitmap,
								preferredWidth, preferredHeight, false);
					} else if (bitmapRatio > preferredRatio) {
						int scaledWidth = (int) (preferredHeight * bitmapRatio);
						return Bitmap.createScaledBitmap(bitmap, scaledWidth,
								preferredHeight, false);
					} else if (bitmapRatio < preferredRatio) {
						return Bitmap.createScaledBitmap(bitmap,
								preferredWidth,
								(int) (preferredWidth / bitmapRatio), false);
					}
				}
			}
			return bitmap;

		} catch (FileNotFoundException e) {
			Toast.makeText(getApplicationContext(),
					"The file Photo Not Loaded...Please Retry...",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Rotates about the centre with filtering. When a new bitmap results, the source is recycled
	 * and must not be used afterwards. A zero angle or null source returns the source unchanged.
	 */
	private static Bitmap rotateBitmap(Bitmap source, int angle) {
		Bitmap retVal;

		if (angle != 0 && source != null) {

			Matrix matrix = new Matrix();
			matrix.setRotate(angle, (float) source.getWidth() / 2,
					(float) source.getHeight() / 2);

			Bitmap rotated = Bitmap.createBitmap(source, 0, 0,
					source.getWidth(), source.getHeight(), matrix, true);
			if (source != rotated) {
				source.recycle();
				retVal = rotated;
			} else {
				retVal = source;
			}

		} else {
			retVal = source;
		}

		return retVal;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// After the activity stops, resizedBitmap is recycled and must not be drawn again.
		if (resizedBitmap != null)
			resizedBitmap.recycle();
	}

	/**
	 * Returns the rotation in degrees. Content Uris give the media store's orientation column as
	 * stored. File Uris give the EXIF orientation tag mapped to 90, 180 or 270. Any other scheme
	 * gives 0.
	 */
	private static float getExifRotation(Context c, Uri uri) {
		int rot = 0;
		String scheme = uri.getScheme();

		if (scheme.equals("content")) {

			String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
			Cursor cursor = c.getContentResolver().query(uri, projection, null,
					null, null);

			if (cursor.moveToFirst()) {
				// only one column asked, so we always use column 0 in this
				// cursor
				rot = cursor.getInt(0);
			}
			cursor.close();

		} else if (scheme.equals("file")) {

			try {
				String path = uri.getPath();
				ExifInterface ex = new ExifInterface(path);
				int r = ex.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);

				switch (r) {

				case ExifInterface.ORIENTATION_ROTATE_180:
					rot = 180;
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					rot = 270;
					break;

				case ExifInterface.ORIENTATION_ROTATE_90:
					rot = 90;
					break;

				case ExifInterface.ORIENTATION_NORMAL:
				// Flipped and transposed EXIF orientations also land here and are treated as
				// unrotated.
				default:
					rot = 0;
					break;
				}

			} catch (IOException e) {
				Log.e("Image", "Error checking exif", e);

			}

		}

		return rot;

	}

	@Override
	public void onClick(View v) {
		// Mirrors onOptionsItemSelected for the custom action-bar buttons; other ids are ignored.
		switch (v.getId()) {
		case R.id.saveaction:
			saveResizedImage();
			break;
		case R.id.cancelaction:
			finish();
			break;
		}
	}
}
