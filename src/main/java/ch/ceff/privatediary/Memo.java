/*
 * Shows one stored diary memo read-only, loaded by the id passed in the launching intent. A
 * satellite menu lets the user edit it in NewMemo, delete it after a confirmation dialog, or share
 * it as plain text. The memo row is fetched again through the DAO for each field, and the results
 * fill two disabled LinedEditText views and three date labels. The datasource is opened in
 * onCreate and closed in onPause, and DeleteItem opens and closes it again around its own delete.
 * A banner ad is added at the end of onCreate and destroyed in onDestroy.
 */
package ch.ceff.privatediary;

import LORNENO.DAO_Diary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.ext.SatelliteMenu;
import android.view.ext.SatelliteMenu.SateliteClickedListener;
import android.view.ext.SatelliteMenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class Memo extends Activity implements
OnClickListener{
	/**
	 * All reads happen in onCreate, so after onPause closes this, only DeleteItem uses it again,
	 * and it reopens the datasource first.
	 */
	private DAO_Diary datasource;
	TextView txtDateJour, txtDateMois, txtDateAnnee;
	Button btnBack;
	String dateJ;
	private LinedEditText text_edit_titre, text_edit_memo;
	RelativeLayout static_linear;
	LinearLayout new_linear;
	private AdView adView;
	/**
	 * Id of the memo on screen, taken from the "id_list" extra; it is passed as "id" to NewMemo
	 * for editing and given to DeleteItem.
	 */
	int id_list;
	/**
	 * Indexed by the stored month minus one, so month "1" gives "january" and "12" gives
	 * "december".
	 */
	private String[] tabMois = { "january","february","march", "april", "may", "june",
			"july", "august", "september", "october","november","december" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memo);
		datasource = new DAO_Diary(this);
		datasource.open();

		Intent thisIntent = getIntent();
		// getExtras() is used without a check, so this activity must be started with an extras
		// bundle holding "id_list".
		id_list = thisIntent.getExtras().getInt("id_list");
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Balham.otf");
		txtDateJour = (TextView) findViewById(R.id.txtDateJour);
		txtDateMois = (TextView) findViewById(R.id.txtDateMois);
		txtDateAnnee = (TextView) findViewById(R.id.txtDateAnnee);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		txtDateJour.setTypeface(tf);
		txtDateMois.setTypeface(tf);
		txtDateAnnee.setTypeface(tf);

		SatelliteMenu menu = (SatelliteMenu) findViewById(R.id.menu);
		List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>();
		// These item ids are the cases of the switch below: 3 shares, 2 asks to delete, 1 opens
		// the editor.
		items.add(new SatelliteMenuItem(3, R.drawable.circle_black2));
		items.add(new SatelliteMenuItem(2, R.drawable.circle_black));
		items.add(new SatelliteMenuItem(1, R.drawable.circle_black3));
		menu.addItems(items);
		menu.setOnItemClickedListener(new SateliteClickedListener() {
			public void eventOccured(int id) {

				switch(id){
				// Passing "modifier" true with the same id makes NewMemo load this memo and save
				// through Update instead of creating a new row.
				case 1:Intent intent = new Intent(getApplicationContext(),NewMemo.class);
				intent.putExtra("modifier", true);
				intent.putExtra("id", id_list);
				startActivity(intent);
				break;
				case 2: confirmDialog();
				break;
				// The shared text is the title, a blank line, the body, a blank line, then the
				// three date labels joined by dots. The day label already carries the
				// R.string.creer prefix and trailing spaces, so these are shared too.
				case 3:Intent MessIntent = new Intent(android.content.Intent.ACTION_SEND);
				MessIntent.setType("text/plain");
				MessIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
						text_edit_titre.getText().toString()+"\n"+"\n"+
								text_edit_memo.getText().toString()+"\n"+"\n"+
								txtDateJour.getText().toString()+"."
								+ txtDateMois.getText().toString()+"."
								+ txtDateAnnee.getText().toString());
				startActivity(Intent.createChooser(MessIntent,
						getResources().getString(R.string.partager)));
				break;
				}

			}
		});

		static_linear = (RelativeLayout) findViewById(R.id.static_linear);

		LayoutParams layoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		new_linear = new LinearLayout(this);
		new_linear.setLayoutParams(layoutParams);
		new_linear.setBackgroundColor(0x00000fff);
		new_linear.setPadding(5, 5, 5, 5);
		new_linear.setOrientation(LinearLayout.VERTICAL);

		

		text_edit_titre = new LinedEditText(this,null);
		
		text_edit_titre.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		text_edit_titre.setText(datasource.GetMemoById(id_list).getTitre());
		text_edit_titre.setSingleLine(true);
		text_edit_titre.setTextColor(Color.rgb(0, 156, 213));
		text_edit_titre.setHintTextColor(Color.rgb(0, 156, 213));
		text_edit_titre.setTypeface(tf);
		text_edit_titre.setTextSize(30);
		text_edit_titre.setPadding(10, 15, 10, 15);
		text_edit_titre.setGravity(Gravity.TOP);
		
		text_edit_memo = new LinedEditText(this,null);
		
		text_edit_memo.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// A newline is appended after the stored body before it is shown.
		text_edit_memo.setText(datasource.GetMemoById(id_list).getMemo()+"\n");
		
		text_edit_memo.setTextSize(22);
		text_edit_memo.setTextColor(Color.rgb(102, 102, 102));
		text_edit_memo.setHintTextColor(Color.rgb(102, 102, 102));
		text_edit_memo.setPadding(10, 15, 10, 15);
		text_edit_memo.setGravity(Gravity.TOP);
		
		text_edit_titre.setBackgroundColor(0x0fffffff);
		text_edit_memo.setBackgroundColor(Color.WHITE);
		
		// Both fields are disabled, so the memo cannot be edited here; changes go through NewMemo.
		text_edit_titre.setEnabled(false);
		text_edit_memo.setEnabled(false);

		new_linear.addView(text_edit_titre);
		new_linear.addView(text_edit_memo);
		static_linear.addView(new_linear);		

		// Pads the day to two digits, so "7" becomes "07" and "12" stays as it is. parseInt throws
		// if the stored day is not numeric.
		if (Integer.parseInt(datasource.GetMemoById(id_list).getDateJour()) <= 9) {
			dateJ = "0" + datasource.GetMemoById(id_list).getDateJour();
		} else {
			dateJ = datasource.GetMemoById(id_list).getDateJour();
		}

		txtDateJour.setText(this.getResources().getString(R.string.creer) + " "
				+ dateJ + " ");

		// Stored month "3" gives index 2, which is "march". A value outside 1 to 12 throws
		// ArrayIndexOutOfBoundsException.
		txtDateMois.setText(tabMois[Integer.parseInt(datasource.GetMemoById(
				id_list).getDateMois()) - 1] + " ");

		txtDateAnnee.setText(datasource.GetMemoById(id_list).getDateAnnee());
		
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");

		LinearLayout layout = (LinearLayout)findViewById(R.id.pub);
		layout.addView(adView);

		adView.loadAd(new AdRequest());
	}
	
	@Override
	public void onDestroy() {
	  // Releases the banner created at the end of onCreate.
	  adView.destroy();
	  super.onDestroy();
	}

	public void confirmDialog() {
		final Dialog dialog = new Dialog(Memo.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdial);
		// Back cannot dismiss the dialog, so the user has to choose one of its two buttons.
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.header);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		text.setTypeface(tf);
		text.setText(getResources().getString(R.string.supprimer));
		Button button1 = (Button) dialog.findViewById(R.id.Button01);
		Button button2 = (Button) dialog.findViewById(R.id.Button02);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deletes, dismisses the dialog and leaves this screen.
				DeleteItem(id_list);
				dialog.dismiss();
				finish();
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		

		case R.id.btnBack:

			finish();
			break;
		}
	}
	/**
	 * Opens the datasource before deleting because onPause may already have closed it, then closes
	 * it again.
	 */
	public void DeleteItem(int id) {

		datasource.open();
		datasource.deleteMemo(id);
		datasource.close();
	}

	@Override
	protected void onPause() {
		datasource.close();
		super.onPause();
	}

}
