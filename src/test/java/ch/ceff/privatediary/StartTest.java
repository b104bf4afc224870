/*
 * Checks the start without a password under Robolectric. Main hands over to PrivateDiary, and an
 * empty store makes PrivateDiary write a welcome memo and finish. A stored set of memos is listed
 * for the current month only, newest first, with the shown and total counts.
 */
package ch.ceff.privatediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import LORNENO.CDiary;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/** The start without a password, the first run, and the list of this month's memos. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Indexed by Calendar.MONTH, which counts from 0, to build the expected month label.
	 */
	private static final String[] MONTHS = { "january", "february", "march", "april", "may", "june", "july",
			"august", "september", "october", "november", "december" };
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void mainWithoutPasswordOpensTheDiary() {
		// No password preference is set, so Main goes straight to the list.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(PrivateDiary.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstRunStoresTheWelcomeMemoWithThisMonthAndFinishes() {
		PrivateDiary diary = Robolectric.buildActivity(PrivateDiary.class).setup().get();
		// With nothing stored, the screen closes on its first run.
		assertTrue(diary.isFinishing());

		List<CDiary> memos = Steps.all(app);
		assertEquals(1, memos.size());
		CDiary welcome = memos.get(0);
		assertEquals(app.getString(R.string.titre), welcome.getTitre());
		assertEquals(app.getString(R.string.memo), welcome.getMemo());
		assertEquals("Welcome", welcome.getCategory());
		// The month is stored 1-based.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1), welcome.getDateMois());
	}

	@Test
	public void listShowsThisMonthsMemosNewestFirstWithTheCount() {
		Calendar today = Steps.daysAgo(0);
		// Two memos today, at 8 and 20, and one 400 days back that always falls outside this
		// month.
		Steps.store(app, "Older", "body one", today, 8, "Work", "2", "1");
		Steps.store(app, "Newer", "body two", today, 20, "Family", "", "");
		Steps.store(app, "Last year", "old", Steps.daysAgo(400), 8, "Work", "", "");

		PrivateDiary diary = Robolectric.buildActivity(PrivateDiary.class).setup().get();
		ListView list = diary.findViewById(R.id.list_memos);
		// Two of the three stored memos are shown.
		assertEquals("2 " + app.getString(R.string.elements) + " 3",
				((TextView) diary.findViewById(R.id.txtElements)).getText().toString());

		// Entry 1 is the first memo row; Newer at 20 comes before Older at 8.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("Newer", text(first, R.id.txt_Titre));
		assertEquals("body two", text(first, R.id.txt_Memo));
		assertEquals("Family", text(first, R.id.txt_Category));
		// Here the day is not zero-padded, unlike the memo screen's created line.
		assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(first, R.id.txt_DateJour));
		assertEquals(MONTHS[today.get(Calendar.MONTH)] + " " + today.get(Calendar.YEAR), text(first, R.id.txt_DateMois));
		assertEquals("Older", text(list.getAdapter().getView(2, null, list), R.id.txt_Titre));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
