/*
 * Covers the password under Robolectric through four default preferences. checkbox_mdp turns it
 * on, edit_mdp holds the PIN, question holds the chosen question text and edit_question holds its
 * answer. The settings test writes them through AddPassword. The login tests write them directly
 * in startLogin, launch Main, and then turn Login's four digit wheels by simulated taps or use the
 * forgotten-PIN dialog.
 */
package ch.ceff.privatediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start with a password, the password settings, PIN login and the forgotten PIN. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

	@Test
	public void settingsNeedPinAndAnswerThenSaveAndUncheckingTurnsThePasswordOff() {
		// A stored memo keeps PrivateDiary off its first-run path, which finishes the screen.
		Steps.store(app, "Existing", "memo", Steps.daysAgo(0), 8, "Work", "", "");
		PrivateDiary diary = Robolectric.buildActivity(PrivateDiary.class).setup().get();
		diary.findViewById(R.id.btn_add_password).performClick();
		AddPassword settings = Steps.follow(diary, AddPassword.class);
		EditText pin = settings.findViewById(R.id.edit_psw);
		EditText answer = settings.findViewById(R.id.edit_questionn);
		// The PIN field stays disabled until the checkbox is ticked.
		assertFalse(pin.isEnabled());

		((CheckBox) settings.findViewById(R.id.check_psw)).setChecked(true);
		assertTrue(pin.isEnabled() && answer.isEnabled());
		answer.setText("Rex");
		settings.findViewById(R.id.btn_valider).performClick();
		// An answer without a PIN is refused with a toast, and nothing is saved.
		assertEquals(app.getString(R.string.completer), ShadowToast.getTextOfLatestToast());
		assertFalse(preferences.contains("checkbox_mdp"));

		pin.setText("4721");
		((Spinner) settings.findViewById(R.id.spinner_question)).setSelection(2);
		// With a PIN present, valider saves all four keys, storing the question as its text from
		// the array, and starts PrivateDiary.
		settings.findViewById(R.id.btn_valider).performClick();
		assertEquals(PrivateDiary.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(preferences.getBoolean("checkbox_mdp", false));
		assertEquals("4721", preferences.getString("edit_mdp", ""));
		assertEquals(app.getResources().getStringArray(R.array.questions)[2], preferences.getString("question", ""));
		assertEquals("Rex", preferences.getString("edit_question", ""));

		AddPassword again = Robolectric.buildActivity(AddPassword.class).setup().get();
		assertEquals("4721", ((EditText) again.findViewById(R.id.edit_psw)).getText().toString());
		// Reopened settings show the stored PIN and select the stored question again.
		assertEquals(2, ((Spinner) again.findViewById(R.id.spinner_question)).getSelectedItemPosition());
		((CheckBox) again.findViewById(R.id.check_psw)).setChecked(false);
		again.findViewById(R.id.btn_valider).performClick();
		assertFalse(preferences.getBoolean("checkbox_mdp", true));
		// With checkbox_mdp false, Main skips Login.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(PrivateDiary.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wheelsTurnedToTheStoredPinOpenTheListAndOthersShowTheRedStatus() {
		Login login = startLogin();
		turn(login, R.id.passw_1, 5);
		turn(login, R.id.passw_2, 0);
		turn(login, R.id.passw_3, 9);
		turn(login, R.id.passw_4, 3);
		// The wheels read 5093 against the stored 5092, so the status shows bad_mdp in opaque red.
		login.findViewById(R.id.btn_open).performClick();
		TextView status = login.findViewById(R.id.pwd_status);
		assertEquals(app.getString(R.string.bad_mdp), status.getText().toString());
		assertEquals(0xffff0000, status.getCurrentTextColor());
		// Two seconds later the status has been cleared and no screen was started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("", status.getText().toString());
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		// Turning the last wheel to 2 makes 5092, which opens PrivateDiary.
		turn(login, R.id.passw_4, 2);
		login.findViewById(R.id.btn_open).performClick();
		assertEquals(PrivateDiary.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgottenPinAsksTheStoredQuestionAndOpensTheListOnTheRightAnswer() {
		Login login = startLogin();
		login.findViewById(R.id.btn_forgot).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog shows the stored question text exactly as written in startLogin.
		assertEquals("Name of the dog?", ((TextView) dialog.findViewById(R.id.question)).getText().toString());
		EditText answer = dialog.findViewById(R.id.edit_question);
		answer.setText("Felix");
		dialog.findViewById(R.id.Button01).performClick();
		assertEquals(app.getString(R.string.mauvaise), ShadowToast.getTextOfLatestToast());
		// A wrong answer only shows a toast.
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		answer.setText("Rex");
		dialog.findViewById(R.id.Button01).performClick();
		assertEquals(PrivateDiary.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		dialog.findViewById(R.id.Button02).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Stores PIN 5092 with its question, then starts the app: Main must open Login. */
	private Login startLogin() {
		// commit writes synchronously, so Main reads these values when it starts.
		preferences.edit().putBoolean("checkbox_mdp", true).putString("edit_mdp", "5092")
				.putString("question", "Name of the dog?").putString("edit_question", "Rex").commit();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		return Steps.follow(main, Login.class);
	}

	/** Turns a wheel with taps on its lower half, one number each, until it shows the digit. */
	private static void turn(Activity activity, int id, int digit) {
		WheelView wheel = activity.findViewById(id);
		// At most ten taps, one full turn of the digits, so the loop ends even if the digit never
		// shows.
		for (int taps = 0; taps < 10 && !wheel.getText().toString().equals(String.valueOf(digit)); taps++) {
			tap(wheel, wheel.getHeight() * 3 / 4f);
		}
	}

	private static void tap(View view, float y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same place and time form a tap at x 10.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
	}
}
