// Stand-in for the support library's ActionBarActivity, with the short names this app calls.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {

	/** The action bar, handed on to the platform's own. */
	public ActionBar e() {
		return new ActionBar(getActionBar());
	}
}
