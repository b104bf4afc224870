/*
 * Drives the PrivateDiary list screen under Robolectric. Before each test, three memos are stored
 * and the activity is built. Each test then works one control (date pickers, search, category
 * spinner, mood and weather buttons, context menu, slide menu, shortcut buttons) and compares the
 * listed titles or a label with what it expects. titles() reads rows straight from the list
 * adapter, so the checks need no drawn frame. The counter label reads as the shown count, the
 * elements string, then the stored total.
 */
package ch.ceff.privatediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The filters, the delete, the side menu and the menu buttons of PrivateDiary. */
@RunWith(RobolectricTestRunner.class)
public class DiaryListTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PrivateDiary diary;
	private ListView list;

	@Before
	public void storeMemosAndOpenTheList() {
		// Two memos are stored today, at 9 and 14 o'clock, and one 400 days back. The mood buttons
		// match the sixth argument and the weather buttons the seventh, with button n matching
		// value n-1, so sort_emo7 finds "6" and sort_weather3 finds "2".
		Steps.store(app, "Holiday plans", "Sea and sun", Steps.daysAgo(0), 9, "Travel", "6", "0");
		Steps.store(app, "Meeting", "Budget review", Steps.daysAgo(0), 14, "Work", "1", "2");
		Steps.store(app, "Old trip", "Mountains in the snow", Steps.daysAgo(400), 9, "Travel", "1", "3");
		diary = Robolectric.buildActivity(PrivateDiary.class).setup().get();
		// Runs work posted to the main looper during setup before the tests read any view.
		shadowOf(Looper.getMainLooper()).idle();
		list = diary.findViewById(R.id.list_memos);
	}

	@Test
	public void pickedDatesNarrowTheListAndChangeTheLabels() {
		Calendar old = Steps.daysAgo(400);
		diary.findViewById(R.id.sort_from_date).performClick();
		pickDate(old.get(Calendar.YEAR), old.get(Calendar.MONTH), old.get(Calendar.DAY_OF_MONTH));
		// A from-date 400 days back lets the old memo in; rows stay newest first, so Meeting at 14
		// comes before Holiday plans at 9.
		assertEquals(Arrays.asList("Meeting", "Holiday plans", "Old trip"), titles());
		assertEquals(String.valueOf(old.get(Calendar.YEAR)), text(R.id.txt_year_from));

		diary.findViewById(R.id.sort_to_date).performClick();
		pickDate(old.get(Calendar.YEAR), old.get(Calendar.MONTH), old.get(Calendar.DAY_OF_MONTH));
		// Setting the to-date to that same day leaves only the memo of that day.
		assertEquals(Arrays.asList("Old trip"), titles());
		// The day label is padded to two digits, so a 7 reads "07".
		assertEquals(String.format("%02d", old.get(Calendar.DAY_OF_MONTH)), text(R.id.txt_day_to));
		// One memo is shown out of three stored.
		assertEquals("1 " + app.getString(R.string.elements) + " 3", text(R.id.txtElements));
	}

	@Test
	public void searchListsMemosWhoseTitleOrBodyHoldsTheText() {
		diary.findViewById(R.id.BtnSearch).performClick();
		assertEquals(View.VISIBLE, diary.findViewById(R.id.tabSearch).getVisibility());
		EditText search = diary.findViewById(R.id.inputSearch);
		search.setText("snow");
		assertEquals(Arrays.asList("Old trip"), titles());
		// Upper-case PLANS still finds "Holiday plans", and "snow" above matched only a body, so
		// the search ignores case and looks at both title and body.
		search.setText("PLANS");
		assertEquals(Arrays.asList("Holiday plans"), titles());
	}

	@Test
	public void categoryListsItsMemosAndEntryZeroGoesBackToTheDates() {
		Spinner category = diary.findViewById(R.id.sort_category);
		// The position is looked up by name in the category array, so the test does not depend on
		// where Travel sits in it.
		category.setSelection(Arrays.asList(app.getResources().getStringArray(R.array.category)).indexOf("Travel"));
		// Idled so the selection's effects run before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Holiday plans", "Old trip"), titles());
		assertEquals("2 " + app.getString(R.string.elements) + " 3", text(R.id.txtElements));
		category.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Entry 0 brings back the default list, which holds only today's two memos.
		assertEquals(Arrays.asList("Meeting", "Holiday plans"), titles());
	}

	@Test
	public void moodButtonFiltersAndASecondClickGoesBackToTheDates() {
		View basic = diary.findViewById(R.id.sort_emo2);
		// A first click turns the mood filter on and gives the button its active icon.
		basic.performClick();
		assertEquals(Arrays.asList("Meeting", "Old trip"), titles());
		assertEquals(R.drawable.ic_action_emo_basic, shadowOf(basic.getBackground()).getCreatedFromResId());
		// A different button replaces the filter instead of combining with it.
		diary.findViewById(R.id.sort_emo7).performClick();
		assertEquals(Arrays.asList("Holiday plans"), titles());
		basic.performClick();
		assertEquals(Arrays.asList("Meeting", "Old trip"), titles());
		// Clicking the active button again turns the filter off and restores the inactive icon.
		basic.performClick();
		assertEquals(Arrays.asList("Meeting", "Holiday plans"), titles());
		assertEquals(R.drawable.ic_action_emo_basic0, shadowOf(basic.getBackground()).getCreatedFromResId());
	}

	@Test
	public void weatherButtonFiltersAndASecondClickGoesBackToTheDates() {
		View rain = diary.findViewById(R.id.sort_weather3);
		rain.performClick();
		assertEquals(Arrays.asList("Meeting"), titles());
		diary.findViewById(R.id.sort_weather1).performClick();
		assertEquals(Arrays.asList("Holiday plans"), titles());
		rain.performClick();
		assertEquals(Arrays.asList("Meeting"), titles());
		rain.performClick();
		assertEquals(Arrays.asList("Meeting", "Holiday plans"), titles());
	}

	@Test
	public void contextMenuDeleteRemovesTheMemo() {
		// Child 1 holds Meeting, the first row titles() reads; after the delete only Holiday plans
		// is listed and the total drops from 3 to 2.
		list.getChildAt(1).performLongClick();
		// Item 0 of the context menu dialog is the delete.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Holiday plans"), titles());
		assertEquals("1 " + app.getString(R.string.elements) + " 2", text(R.id.txtElements));
	}

	@Test
	public void slideButtonMovesTheMenuAndPanelTitlesToggleTheirPanels() {
		// rl_app's parent is the row that initViews builds, and that row's parent is the scroller.
		MyHorizontalScrollView scroller = (MyHorizontalScrollView) diary.findViewById(R.id.rl_app).getParent().getParent();
		// initViews scrolls past the pages before the app page, so the starting offset is their
		// summed width, here the menu's.
		int menuWidth = scroller.getScrollX();
		assertTrue(menuWidth > 0);
		diary.findViewById(R.id.BtnSlide).performClick();
		// The slide button scrolls to 0 to show the menu, and a second click returns to the menu
		// width.
		assertEquals(0, scrollAfterAFrame(scroller));
		diary.findViewById(R.id.BtnSlide).performClick();
		assertEquals(menuWidth, scrollAfterAFrame(scroller));

		assertTrue(((AnimationDrawable) diary.findViewById(R.id.rl_baniere).getBackground()).isRunning());

		View periode = diary.findViewById(R.id.ll_periode);
		// Lets the panel animations run out before visibility is read; ll_periode starts out gone.
		runFrames();
		assertEquals(View.GONE, periode.getVisibility());
		diary.findViewById(R.id.txt_periode).performClick();
		runFrames();
		assertEquals(View.VISIBLE, periode.getVisibility());
		// An opened panel must have a real height, not just be VISIBLE.
		assertTrue(periode.getLayoutParams().height > 0);
		diary.findViewById(R.id.txt_periode).performClick();
		runFrames();
		assertEquals(View.GONE, periode.getVisibility());

		diary.findViewById(R.id.txt_weather).performClick();
		// Both panels are opened before a single runFrames, and both stay visible, so opening one
		// does not close the other.
		diary.findViewById(R.id.txt_mood).performClick();
		runFrames();
		assertEquals(View.VISIBLE, diary.findViewById(R.id.tl_weather).getVisibility());
		assertEquals(View.VISIBLE, diary.findViewById(R.id.tl_mood).getVisibility());
	}

	@Test
	public void marketQuitAndBackStartTheirIntents() {
		diary.findViewById(R.id.btn_market).performClick();
		Intent market = shadowOf(diary).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The market link carries the app's package id.
		assertEquals("market://details?id=ch.ceff.privatediary", market.getDataString());

		diary.findViewById(R.id.btn_quitter_app).performClick();
		assertHome(shadowOf(diary).getNextStartedActivity());

		// The back key starts the home screen just as the quit button does, while a key such as
		// volume up is reported as not consumed.
		diary.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertHome(shadowOf(diary).getNextStartedActivity());
		assertFalse(diary.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	private static void assertHome(Intent intent) {
		assertEquals(Intent.ACTION_MAIN, intent.getAction());
		assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
	}

	/**
	 * Sets the date on the newest dialog, confirms it, and idles the looper so the pick reaches
	 * the list.
	 */
	private void pickDate(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the scroller's animation run out, then computes its scroll as a drawn frame would. */
	private static int scrollAfterAFrame(MyHorizontalScrollView scroller) {
		runFrames();
		// HorizontalScrollView moves scrollX along a pending smooth scroll inside computeScroll,
		// and no draw calls it here.
		scroller.computeScroll();
		return scroller.getScrollX();
	}

	/** Lets animations and scheduled work run for two seconds of the main looper's clock. */
	private static void runFrames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private String text(int id) {
		return ((TextView) diary.findViewById(id)).getText().toString();
	}

	/**
	 * Collects titles of adapter entries 1 to count-2, skipping the first and last entries.
	 * getView with a null convertView inflates a fresh row each time, so rows need not be on
	 * screen.
	 */
	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_Titre)).getText().toString());
		}
		return titles;
	}
}
