/*
 * Follows a memo through its screens under Robolectric. It is written in NewMemo with a date, a
 * time and a Dialog_Icons_Category pick, then opened from the PrivateDiary list into Memo. From
 * Memo it is edited, deleted or shared through the satellite menu. Results of activities started
 * for a result are passed back by hand with handBack. Saved memos are checked by reading them back
 * through stored() or Steps.all, and form fields are reached by position with field().
 */
package ch.ceff.privatediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import LORNENO.CDiary;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Write a memo, pick its category, mood and weather, view, edit, share and delete it. */
@RunWith(RobolectricTestRunner.class)
public class MemoTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void newMemoIsStoredBySaveAndContinueThenBySaveAndExit() {
		// One memo is stored first, because a PrivateDiary started with none stores its welcome
		// memo and finishes.
		Steps.store(app, "Existing", "memo", Steps.daysAgo(0), 8, "Work", "", "");
		PrivateDiary diary = Robolectric.buildActivity(PrivateDiary.class).setup().get();
		diary.findViewById(R.id.txt_nouveau).performClick();
		NewMemo newMemo = Steps.follow(diary, NewMemo.class);

		// Only the class bits are compared, so any flags added to the title's text type do not
		// matter.
		assertEquals(InputType.TYPE_CLASS_TEXT, field(newMemo, R.id.static_layout, 0).getInputType() & InputType.TYPE_MASK_CLASS);
		field(newMemo, R.id.static_layout, 0).setText("Picnic");
		field(newMemo, R.id.static_layout, 1).setText("By the lake");
		newMemo.findViewById(R.id.pickDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar first = Steps.daysAgo(0);
		// Day 1 of the current month keeps the memo inside this month's list.
		date.updateDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1);
		clickButton(date, DialogInterface.BUTTON_POSITIVE);
		newMemo.findViewById(R.id.pickHour).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 10:30 becomes hour "10" and minute "30" in the stored memo.
		time.updateTime(10, 30);
		clickButton(time, DialogInterface.BUTTON_POSITIVE);

		newMemo.findViewById(R.id.addCategory).performClick();
		Dialog_Icons_Category picker = Steps.follow(newMemo, Dialog_Icons_Category.class);
		// Clicked buttons are stored one lower: emo7 gives mood "6", weather2 gives weather "1",
		// and spinner position 5 gives the sixth category name.
		picker.findViewById(R.id.emo7).performClick();
		picker.findViewById(R.id.weather2).performClick();
		((Spinner) picker.findViewById(R.id.spinnerCategory)).setSelection(5);
		picker.findViewById(R.id.btn_valider).performClick();
		// The picker was started for a result, so its code and data must be handed back before
		// saving.
		handBack(newMemo, picker);

		// Save-and-continue stores the memo and keeps the form open. Save-and-exit then stores
		// again under the new title and finishes, giving two memos that differ only in title.
		newMemo.findViewById(R.id.saveContinue).performClick();
		assertFalse(newMemo.isFinishing());
		field(newMemo, R.id.static_layout, 0).setText("Picnic 2");
		newMemo.findViewById(R.id.saveExit).performClick();
		assertTrue(newMemo.isFinishing());

		String travel = app.getResources().getStringArray(R.array.category)[5];
		first.set(Calendar.DAY_OF_MONTH, 1);
		for (String title : new String[] { "Picnic", "Picnic 2" }) {
			CDiary memo = stored(title);
			assertEquals("By the lake", memo.getMemo());
			assertEquals("1", memo.getDateJour());
			// Months are stored 1-based, so Calendar.MONTH 0 is stored as "1".
			assertEquals(String.valueOf(first.get(Calendar.MONTH) + 1), memo.getDateMois());
			assertEquals("10", memo.getDateHeure());
			assertEquals("30", memo.getDateMinute());
			// The timestamp is day 1's millis plus 10 h 30 min, that is 37,800,000 ms.
			assertEquals(String.valueOf(first.getTimeInMillis() + (10 * 3600 + 30 * 60) * 1000L), memo.getTimestamp());
			assertEquals(travel, memo.getCategory());
			assertEquals("6", memo.getEmoticone());
			assertEquals("1", memo.getWeather());
		}
		diary = Robolectric.buildActivity(PrivateDiary.class).setup().get();
		// Existing plus both picnics, all in this month, so three are shown of three.
		assertEquals("3 " + app.getString(R.string.elements) + " 3",
				((TextView) diary.findViewById(R.id.txtElements)).getText().toString());
	}

	@Test
	public void emptyTitleShowsTheToastAndStoresNothing() {
		// Started directly, without PrivateDiary, so storage begins empty and the count below can
		// be 0.
		NewMemo newMemo = Robolectric.buildActivity(NewMemo.class, new Intent().putExtra("modifier", false))
				.setup().get();
		field(newMemo, R.id.static_layout, 1).setText("Body without a title");
		newMemo.findViewById(R.id.saveExit).performClick();
		// An empty title keeps the form open and stores nothing, even when a body is present.
		assertEquals("Saisir au moins un titre", ShadowToast.getTextOfLatestToast());
		assertFalse(newMemo.isFinishing());
		assertEquals(0, Steps.all(app).size());
	}

	@Test
	public void pickerHandsBackItsLastTogglesAndCancelHandsBackNothing() {
		NewMemo newMemo = Robolectric.buildActivity(NewMemo.class, new Intent().putExtra("modifier", false))
				.setup().get();
		newMemo.findViewById(R.id.addCategory).performClick();
		Dialog_Icons_Category picker = Steps.follow(newMemo, Dialog_Icons_Category.class);
		// Each mood click replaces the previous one: emo3, emo10, then emo3 again leaves mood 3,
		// stored as "2".
		picker.findViewById(R.id.emo3).performClick();
		picker.findViewById(R.id.emo10).performClick();
		picker.findViewById(R.id.emo3).performClick();
		picker.findViewById(R.id.weather4).performClick();
		picker.findViewById(R.id.weather2).performClick();
		// weather4, weather2, weather4 leaves weather4 on, as its active icon shows; one more
		// click turns it off, so the result's weather is empty.
		picker.findViewById(R.id.weather4).performClick();
		assertEquals(R.drawable.weather4, shadowOf(picker.findViewById(R.id.weather4).getBackground()).getCreatedFromResId());
		picker.findViewById(R.id.weather4).performClick();
		((Spinner) picker.findViewById(R.id.spinnerCategory)).setSelection(2);
		picker.findViewById(R.id.btn_valider).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("2", result.getStringExtra("emoticone"));
		assertEquals("", result.getStringExtra("weather"));
		assertEquals(app.getResources().getStringArray(R.array.category)[2], result.getStringExtra("category"));
		// emo10 was replaced, so it shows its inactive icon again.
		assertEquals(R.drawable.ic_action_emo_tongue0,
				shadowOf(picker.findViewById(R.id.emo10).getBackground()).getCreatedFromResId());

		newMemo.findViewById(R.id.addCategory).performClick();
		Dialog_Icons_Category cancelled = Steps.follow(newMemo, Dialog_Icons_Category.class);
		cancelled.findViewById(R.id.emo1).performClick();
		// Cancel finishes the picker, and the earlier emo1 click must not reach the memo.
		cancelled.findViewById(R.id.btn_annuler).performClick();
		assertTrue(cancelled.isFinishing());
		handBack(newMemo, cancelled);
		field(newMemo, R.id.static_layout, 0).setText("Plain");
		newMemo.findViewById(R.id.saveExit).performClick();
		CDiary memo = stored("Plain");
		// The first pick was never handed back and the second was cancelled, so the memo keeps
		// category "None" and an empty mood.
		assertEquals("None", memo.getCategory());
		assertEquals("", memo.getEmoticone());
	}

	@Test
	public void tappedRowOpensTheMemoWithItsCreatedLine() {
		Calendar day = Steps.daysAgo(0);
		Steps.store(app, "Dentist", "At nine", day, 9, "Personal", "", "");
		Memo memo = openFromTheList();
		assertEquals("Dentist", field(memo, R.id.static_linear, 0).getText().toString());
		// The body is shown with a trailing line break.
		assertEquals("At nine\n", field(memo, R.id.static_linear, 1).getText().toString());
		// The created line is joined from three labels: the creer string, the day padded to two
		// digits, the lowercase English month name and the year, separated by spaces.
		assertEquals(app.getString(R.string.creer) + " " + String.format("%02d", day.get(Calendar.DAY_OF_MONTH))
				+ " " + new java.text.SimpleDateFormat("MMMM", java.util.Locale.ENGLISH).format(day.getTime())
						.toLowerCase() + " " + day.get(Calendar.YEAR),
				text(memo, R.id.txtDateJour) + text(memo, R.id.txtDateMois) + text(memo, R.id.txtDateAnnee));
		memo.findViewById(R.id.btnBack).performClick();
		assertTrue(memo.isFinishing());
	}

	@Test
	public void editFromTheSatelliteMenuUpdatesOnValiderAndNotOnAnnuler() {
		Steps.store(app, "Draft", "first words", Steps.daysAgo(0), 9, "Work", "", "");
		Memo memo = openFromTheList();
		// Satellite item 3 opens the memo in NewMemo with its title and body filled in.
		satelliteItem(memo, 3);
		NewMemo edit = Steps.follow(memo, NewMemo.class);
		assertEquals("Draft", field(edit, R.id.static_layout, 0).getText().toString());
		assertEquals("first words", field(edit, R.id.static_layout, 1).getText().toString());
		field(edit, R.id.static_layout, 0).setText("Final");
		edit.findViewById(R.id.saveExit).performClick();
		// Saving an edit starts PrivateDiary and rewrites the memo, which keeps its body under the
		// new title.
		assertEquals(PrivateDiary.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		assertEquals("first words", stored("Final").getMemo());

		satelliteItem(memo, 3);
		NewMemo cancel = Steps.follow(memo, NewMemo.class);
		field(cancel, R.id.static_layout, 0).setText("Not kept");
		// In edit mode saveContinue closes the form without writing, so the stored title stays
		// "Final".
		cancel.findViewById(R.id.saveContinue).performClick();
		assertTrue(cancel.isFinishing());
		assertEquals("Final", Steps.all(app).get(0).getTitre());
	}

	@Test
	public void deleteFromTheSatelliteMenuAsksFirst() {
		Steps.store(app, "Secret", "to forget", Steps.daysAgo(0), 9, "Personal", "", "");
		Memo memo = openFromTheList();
		// Item 2 opens a confirm dialog. Button02 closes it and keeps the memo; Button01 deletes
		// the memo and finishes Memo.
		satelliteItem(memo, 2);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.Button02).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(1, Steps.all(app).size());

		satelliteItem(memo, 2);
		confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.Button01).performClick();
		assertTrue(memo.isFinishing());
		assertFalse(confirm.isShowing());
		assertEquals(0, Steps.all(app).size());
	}

	@Test
	public void shareSendsTitleBodyAndDateAsText() {
		Steps.store(app, "Recipe", "Flour and eggs", Steps.daysAgo(0), 9, "Ideas", "", "");
		Memo memo = openFromTheList();
		// Item 1 wraps an ACTION_SEND in a chooser.
		satelliteItem(memo, 1);
		Intent chooser = shadowOf(memo).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the title, a blank line, the body, two blank lines, then
		// day.month.year from the date labels.
		assertEquals("Recipe\n\nFlour and eggs\n\n\n" + text(memo, R.id.txtDateJour) + "." + text(memo, R.id.txtDateMois)
				+ "." + text(memo, R.id.txtDateAnnee), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private Memo openFromTheList() {
		PrivateDiary diary = Robolectric.buildActivity(PrivateDiary.class).setup().get();
		ListView list = diary.findViewById(R.id.list_memos);
		// Position 1 is the first memo row; performItemClick runs the list's click listener as a
		// tap would.
		list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
		return Steps.follow(diary, Memo.class);
	}

	/** Opens the satellite menu with its main button, then clicks the item in that position. */
	private static void satelliteItem(Memo memo, int position) {
		ViewGroup menu = memo.findViewById(R.id.menu);
		// Child 0 is the menu's main button, which opens the items before one of them is clicked.
		menu.getChildAt(0).performClick();
		menu.getChildAt(position).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the picker's result back to the activity that started it for a result. */
	private static void handBack(Activity caller, Activity picker) {
		// getNextStartedActivityForResult takes the request made by caller, so its request code
		// goes back together with the picker's result code and intent.
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * DatePickerDialog and TimePickerDialog are AlertDialogs, so both expose their buttons this
	 * way; the idle lets the set callback run.
	 */
	private static void clickButton(Dialog dialog, int which) {
		((android.app.AlertDialog) dialog).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static EditText field(Activity activity, int container, int index) {
		// The container's first child holds the fields: 0 is the title and 1 the body.
		return (EditText) ((ViewGroup) ((ViewGroup) activity.findViewById(container)).getChildAt(0)).getChildAt(index);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private CDiary stored(String title) {
		for (CDiary memo : Steps.all(app)) {
			if (memo.getTitre().equals(title)) {
				return memo;
			}
		}
		// Reached only when no stored title matches; with duplicates the first match is returned.
		throw new AssertionError("no memo " + title);
	}
}
