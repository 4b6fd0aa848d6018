// Stand-in for the support library's ActionBar, with the short names this app calls; each call is
// handed on to the platform's own action bar.
package android.support.v7.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {

	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	/** Background. */
	public void a(Drawable background) {
		bar.setBackgroundDrawable(background);
	}

	/** Title. */
	public void a(CharSequence title) {
		bar.setTitle(title);
	}

	/** Home as up. */
	public void a(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	/** Home button. */
	public void b(boolean enabled) {
		bar.setHomeButtonEnabled(enabled);
	}

	/** Themed context. */
	public Context b() {
		return bar.getThemedContext();
	}

	/** Display options within a mask. */
	public void a(int options, int mask) {
		bar.setDisplayOptions(options, mask);
	}

	/** Custom view. */
	public void a(View view, LayoutParams params) {
		bar.setCustomView(view, params);
	}

	public static class LayoutParams extends android.app.ActionBar.LayoutParams {
		public LayoutParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}
	}
}
