// Stand-in for the support library's ActionBar, with the members this app calls; each call is
// handed on to the platform's own action bar.
package android.support.v7.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {

	public static final int DISPLAY_SHOW_HOME = android.app.ActionBar.DISPLAY_SHOW_HOME;
	public static final int DISPLAY_SHOW_TITLE = android.app.ActionBar.DISPLAY_SHOW_TITLE;
	public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setBackgroundDrawable(Drawable background) {
		bar.setBackgroundDrawable(background);
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setHomeButtonEnabled(boolean enabled) {
		bar.setHomeButtonEnabled(enabled);
	}

	public Context getThemedContext() {
		return bar.getThemedContext();
	}

	public void setDisplayOptions(int options, int mask) {
		bar.setDisplayOptions(options, mask);
	}

	public void setCustomView(View view, LayoutParams params) {
		bar.setCustomView(view, params);
	}

	public static class LayoutParams extends android.app.ActionBar.LayoutParams {
		public LayoutParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}
	}
}
