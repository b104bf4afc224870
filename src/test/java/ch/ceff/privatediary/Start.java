package ch.ceff.privatediary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone's launcher does, under Robolectric: launches Main, follows it to the
 * activity it opens and prints what that screen shows. Not one of the tests (its name keeps it out
 * of the default run); the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() throws Exception {
		Activity opened = launchFromHome();
		// On the first run PrivateDiary stores the welcome memo and finishes. The second launch
		// shows the list.
		if (opened.isFinishing()) {
			System.out.println("First run: the welcome memo was stored and the screen closed; starting again.");
			opened = launchFromHome();
		}
		if (opened instanceof PrivateDiary) {
			ListView list = opened.findViewById(R.id.list_memos);
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				// Rows with a null item are not memos and are skipped.
				if (adapter.getItem(i) != null) {
					View row = adapter.getView(i, null, list);
					System.out.println("  memo: " + ((TextView) row.findViewById(R.id.txt_Titre)).getText() + " ("
							+ ((TextView) row.findViewById(R.id.txt_DateMois)).getText() + ")");
				}
			}
			System.out.println("  " + ((TextView) opened.findViewById(R.id.txtElements)).getText());
		}
	}

	private Activity launchFromHome() throws Exception {
		// The intent a launcher uses to start the app.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity main = Robolectric.buildActivity(Main.class, launcher).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		System.out.println("Main opened " + next.getComponent().getShortClassName());
		// Builds whichever activity Main started, Login or PrivateDiary, with the intent it was
		// sent.
		Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(target, next).setup().get();
	}
}
