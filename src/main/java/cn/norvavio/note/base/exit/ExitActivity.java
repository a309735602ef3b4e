/*
 * Finishes as soon as it is created, so it shows no screen.
 */
package cn.norvavio.note.base.exit;

import android.app.Activity;
import android.os.Bundle;

public class ExitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
