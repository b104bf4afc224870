package ch.ceff.privatediary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import LORNENO.CDiary;
import LORNENO.DAO_Diary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.List;

/** Test helpers: memos stored the way NewMemo stores them, and the activity that another one started. */
final class Steps {
	private Steps() {
	}

	/** A calendar at noon, daysAgo days before today. */
	static Calendar daysAgo(int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		// The day starts at midnight, so the hour that store adds lands on that clock hour of the
		// day.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** Stores a memo as NewMemo does: month 1..12, timestamp of the day plus the hour. */
	static long store(Context context, String title, String body, Calendar day, int hour, String category,
			String emo, String weather) {
		DAO_Diary dao = new DAO_Diary(context);
		dao.open();
		// For example, hour 14 adds 50,400,000 ms. The 1000L makes the last product a long.
		long ts = day.getTimeInMillis() + hour * 3600 * 1000L;
		// Calendar months run 0..11, so the +1 gives NewMemo's 1..12.
		long id = dao.createMemo(new CDiary(title, body, String.valueOf(day.get(Calendar.DAY_OF_MONTH)),
				String.valueOf(day.get(Calendar.MONTH) + 1), String.valueOf(day.get(Calendar.YEAR)),
				String.valueOf(hour), "0", category, String.valueOf(ts), emo, weather)).getId();
		dao.close();
		return id;
	}

	/** Every stored memo. */
	static List<CDiary> all(Context context) {
		DAO_Diary dao = new DAO_Diary(context);
		dao.open();
		List<CDiary> memos = dao.getAllMemos();
		dao.close();
		return memos;
	}

	/** Starts the activity that the given one started last, with its intent. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// If from started nothing, next is null and the component check throws
		// NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup() takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(type, next).setup().get();
	}
}
