// Stand-in for the support library's ActionBarActivity, with the member this app calls.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {

	// the platform's own action bar, wrapped
	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}
}
