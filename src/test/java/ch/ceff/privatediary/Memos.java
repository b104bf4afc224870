package ch.ceff.privatediary;

import LORNENO.CDiary;
import LORNENO.DAO_Diary;

import android.content.Context;

import java.util.Calendar;

/** Test helper: stores memos the way NewMemo does (month 1..12, timestamp of the day plus hour). */
final class Memos {
	private Memos() {
	}

	/** A calendar at noon, daysAgo days before today. */
	static Calendar daysAgo(int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysAgo);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	static long store(Context context, String title, String body, Calendar day, int hour, String category,
			String emo, String weather) {
		DAO_Diary dao = new DAO_Diary(context);
		dao.open();
		long ts = day.getTimeInMillis() + hour * 3600;
		long id = dao.createMemo(new CDiary(title, body, String.valueOf(day.get(Calendar.DAY_OF_MONTH)),
				String.valueOf(day.get(Calendar.MONTH) + 1), String.valueOf(day.get(Calendar.YEAR)),
				String.valueOf(hour), "0", category, String.valueOf(ts), emo, weather)).getId();
		dao.close();
		return id;
	}
}
