/*
 * Form that creates a new diary memo or edits an existing one. When the intent's "modifier" extra
 * is true, it loads the memo with the "id" extra and saves through Update, then starts
 * PrivateDiary. Otherwise it saves a new row through createMemo. Date and time start at the
 * current moment and change through picker dialogs, while category, emoticon and weather come back
 * from Dialog_Icons_Category in onActivityResult. testVide has to run before each save, because it
 * copies the widget text and the picked values into the string fields handed to CDiary.
 */
package ch.ceff.privatediary;

import LORNENO.CDiary;
import LORNENO.DAO_Diary;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewMemo extends Activity implements OnClickListener {
	private DAO_Diary datasource;
	/**
	 * Filled by testVide just before each save; category stays "None" until the category screen
	 * returns one.
	 */
	String dJour, dMois, dAnnee, dHeure, dMinute, category = "None", titre, memo;

	Button pickDate, pickHour, addCategory, saveContinue, saveExit;
	/**
	 * Keys that showDialog passes to onCreateDialog to pick the date or the time picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	int id;
	/**
	 * Stay empty unless the category screen returns a result.
	 */
	String num_emo="";
	String num_weather="";

	// variables that will grab the current date
	public int mYear, mMonth, mDay;
	/**
	 * mMonth is zero-based, as Calendar and DatePicker give it, so 1 is added wherever it is
	 * stored or shown.
	 */
	private int mHour, mMinute;

	LinearLayout new_linear;
	LinearLayout static_linear;
	private LinedEditText text_edit_titre, text_edit_memo;

	Boolean modifier=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmemo);
		datasource = new DAO_Diary(this);
		datasource.open();
		Intent thisIntent = getIntent();
		// getBoolean gives false when the key is missing, but getExtras() itself must not be null.
		modifier = thisIntent.getExtras().getBoolean("modifier");
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Balham.otf");
		pickDate = (Button) findViewById(R.id.pickDate);
		pickDate.setOnClickListener(this);
		pickHour = (Button) findViewById(R.id.pickHour);
		pickHour.setOnClickListener(this);
		addCategory = (Button) findViewById(R.id.addCategory);
		addCategory.setOnClickListener(this);
		saveExit = (Button) findViewById(R.id.saveExit);
		saveExit.setOnClickListener(this);
		saveContinue = (Button) findViewById(R.id.saveContinue);
		saveContinue.setOnClickListener(this);
		// get the current date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		static_linear = (LinearLayout) findViewById(R.id.static_layout);

		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		new_linear = new LinearLayout(this);
		new_linear.setLayoutParams(layoutParams);
		new_linear.setBackgroundColor(0x00000fff);
		new_linear.setPadding(5, 5, 5, 5);
		new_linear.setOrientation(LinearLayout.VERTICAL);

		text_edit_titre = new LinedEditText(this,null);
		
		text_edit_titre.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		text_edit_titre.setTypeface(tf);
		text_edit_titre.setHint(this.getResources().getString(R.string.votre_titre));
		text_edit_titre.setSingleLine(true);
		text_edit_titre.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		text_edit_titre.setTextColor(Color.rgb(0, 156, 213));
		text_edit_titre.setHintTextColor(Color.rgb(0, 156, 213));
		text_edit_titre.setTypeface(tf);
		text_edit_titre.setTextSize(30);
		text_edit_titre.setBackgroundColor(Color.WHITE);
		text_edit_titre.setMaxLines(1);
		text_edit_titre.setPadding(10, 15, 10, 15);
		text_edit_titre.setGravity(Gravity.TOP);
		
		text_edit_memo = new LinedEditText(this,null);
		
		text_edit_memo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	
		text_edit_memo.setTextSize(24);
		text_edit_memo.setTextColor(Color.rgb(102, 102, 102));
		text_edit_memo.setImeOptions(EditorInfo.IME_ACTION_DONE);
		text_edit_memo.setPadding(10, 15, 10, 15);
		text_edit_memo.setGravity(Gravity.TOP);
		
		text_edit_memo.setBackgroundColor(Color.WHITE);
		
		if(modifier==true){
			// The id is read only in edit mode and stays 0 otherwise.
			id = thisIntent.getExtras().getInt("id");
			text_edit_titre.setText(datasource.GetMemoById(id).getTitre());
			text_edit_memo.setText(datasource.GetMemoById(id).getMemo());
			// In edit mode, saveContinue only closes the screen without saving, as its onClick
			// branch shows.
			saveExit.setText("Valider");
			saveContinue.setText("Annuler");
		}
		
		new_linear.addView(text_edit_titre);
		new_linear.addView(text_edit_memo);
		static_linear.addView(new_linear);
		
		// Shows the starting date and time on the picker buttons before the user opens either
		// dialog.
		updateDisplay();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only request code 0, sent by the addCategory button, is handled; a cancelled result
	    // keeps the earlier values.
	    if (resultCode == RESULT_OK) {
	        switch (requestCode) {
	            case 0:
	                // Getting the result sent back from second activity
	            	category = data.getStringExtra("category");
	            	num_emo = data.getStringExtra("emoticone");
	            	num_weather = data.getStringExtra("weather");
	                break;
	        }
	    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pickDate:
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.pickHour:
			showDialog(TIME_DIALOG_ID);
			break;
		case R.id.addCategory:
			Intent dialog = new Intent(getApplicationContext(),Dialog_Icons_Category.class);
			startActivityForResult(dialog,0);
			break;

		case R.id.saveContinue:
			if(modifier==true){
				finish();
			}else{
			// testVide fills the fields used below and returns true for an empty title, so the
			// save is skipped and a toast is shown.
			if (testVide()) {
				Toast.makeText(getApplicationContext(),
						"Saisir au moins un titre", Toast.LENGTH_SHORT).show();
			} else {

				Long timestamp = Long.valueOf(0);
				String ts = "";
				// The string below is built from unpadded numbers. SimpleDateFormat is lenient by
				// default and still parses one-digit days and months. The result is local midnight
				// of that day.
				DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
				String str_date = mDay + "-" + (mMonth + 1) + "-" + mYear;
				try {
					// time-stamp date
					Date date = formatter.parse(str_date);

					// getTime() is in milliseconds, so the hour and minute offsets are too; 14:30
					// adds 52200000. If parsing fails, ts stays "" and the memo is still saved.
					timestamp = date.getTime() + (mHour * 3600 + mMinute * 60) * 1000L;
					ts = timestamp.toString();

				} catch (ParseException e) {
					e.printStackTrace();
				}
				// After a new memo is saved this way the screen stays open with its text kept, so
				// pressing the button again creates another row.
				datasource.open();
				datasource.createMemo(new CDiary(titre, memo, dJour, dMois,
						dAnnee, dHeure, dMinute, category, ts,num_emo,num_weather));
				datasource.close();
			} }
			break;
		case R.id.saveExit:
			if (testVide()) {
				Toast.makeText(getApplicationContext(),
						"Saisir au moins un titre", Toast.LENGTH_SHORT).show();
			} else {
				Long timestamp = Long.valueOf(0);
				String ts = "";
				DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
				String str_date = mDay + "-" + (mMonth + 1) + "-" + mYear;
				try {

					// time-stamp date
					Date date = formatter.parse(str_date);

					timestamp = date.getTime() + (mHour * 3600 + mMinute * 60) * 1000L;
					ts = timestamp.toString();

				} catch (ParseException e) {
					e.printStackTrace();
				}
				datasource.open();
				// In edit mode the row with this id is overwritten, and PrivateDiary is started;
				// this activity does not call finish here.
				if (modifier) {
					datasource.Update(new CDiary(titre, memo, dJour, dMois,
							dAnnee, dHeure, dMinute, category, ts,num_emo,num_weather), id);

					Intent intent = new Intent(getApplicationContext(),
							PrivateDiary.class);
					startActivity(intent);
				} else {
				// A new memo is created and the screen is closed.
				datasource.createMemo(new CDiary(titre, memo, dJour, dMois,
						dAnnee, dHeure, dMinute, category, ts,num_emo,num_weather));
				finish();
				}
				datasource.close();
			}
			
			break;
		}
	}

	/**
	 * Copies both text fields and the picked date and time into the string fields, and returns
	 * true only when the title is empty. An empty body is allowed.
	 */
	public Boolean testVide() {
		Boolean ret = false;

		titre = text_edit_titre.getText().toString();
		memo = text_edit_memo.getText().toString();
		dJour = String.valueOf(mDay);
		dMois = String.valueOf(mMonth + 1);
		dAnnee = String.valueOf(mYear);
		dHeure = String.valueOf(mHour);
		dMinute = String.valueOf(mMinute);

		if (text_edit_titre.getText().toString().equals("")) {
			ret = true;
		}
		return ret;
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Stores the picked date, month still zero-based, and refreshes the button text.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	// the callback received when the user "sets" the time in the dialog
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay();
		}
	};

	/**
	 * Pads to two digits for the time button: 7 gives "07" and 10 gives "10".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	// updates the date and time shown on the picker buttons
	private void updateDisplay() {
		// The date is not padded: day 5 with month index 2 appears as 5.3 followed by the year.
		pickDate.setText(new StringBuilder().append(mDay).append(".")
				.append(mMonth + 1).append(".").append(mYear));
		pickHour.setText(new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));
	}
	
	/**
	 * Called through showDialog. Activity caches each dialog by id, so a picker reopens with its
	 * own last state. An unknown id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		case TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, mTimeSetListener, mHour,
					mMinute, false);
			break;
		}
		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// The save branches open the datasource themselves before writing, so closing it here does
		// not block a later save.
		datasource.close();
		super.onPause();
	}
	

}
