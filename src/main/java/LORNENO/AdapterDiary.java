/*
 * Turns a list of CDiary entries into list-view rows. getView inflates a row or reuses a recycled
 * one, fills its text from the entry, turns the stored index strings into emoticon and weather
 * drawables and the month number into a name, then colours each text. Colours come from the
 * default shared preferences. color_of_app reads them again on every getView call into the four
 * nullable fields, and fixed RGB defaults cover any colour that is not set. The list reference is
 * shared with the caller and can be swapped through setMemo; getCount, getItem and getItemId all
 * read it at call time.
 */
package LORNENO;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.ceff.privatediary.R;

import java.util.List;

public class AdapterDiary extends BaseAdapter {
	private List<CDiary> listeMemos;
	private Context context;
	private LayoutInflater inflater;
	Typeface policeTitre;

	String checkYearAct;
	String checkYear;

	// null while the colour is not set in the preferences.
	Integer color_txt_memo;
	Integer color_txt_titre;
	Integer color_txt_creer;
	Integer color_txt_categorie;

	// DRAWABLES
	int[] tab_emo_normal = { R.drawable.ic_action_emo_angry, R.drawable.ic_action_emo_basic,
			R.drawable.ic_action_emo_cool, R.drawable.ic_action_emo_cry, R.drawable.ic_action_emo_err,
			R.drawable.ic_action_emo_evil, R.drawable.ic_action_emo_love, R.drawable.ic_action_emo_wink,
			R.drawable.ic_action_emo_shame, R.drawable.ic_action_emo_tongue };
	int[] tab_weather_normal = { R.drawable.weather1, R.drawable.weather2, R.drawable.weather3, R.drawable.weather4,
			R.drawable.weather5 };

	/**
	 * Indexed by the stored month minus one, so a month string must be "1" to "12". The names are
	 * English whatever the device locale.
	 */
	private String[] tabMois = { "january", "february", "march", "april", "may", "june", "july", "august", "september",
			"october", "november", "december" };

	public AdapterDiary(Context context, List<CDiary> listeMemos) {
		this.listeMemos = listeMemos;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference. No notifyDataSetChanged happens here, so the new rows appear on
	 * the list's next redraw.
	 */
	public void setMemo(List<CDiary> listeMemos) {
		this.listeMemos = listeMemos;
	}

	@Override
	public int getCount() {
		return listeMemos.size();
	}

	@Override
	public Object getItem(int position) {
		return listeMemos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the database row id, so item ids passed to list callbacks match col_id.
		return listeMemos.get(position).getId();
	}

	@Override
	public View getView(int position, View rowview, ViewGroup viewGroup) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
		// per inflated row.
		if (rowview == null) {

			holder = new ViewHolder();

			rowview = inflater.inflate(R.layout.items_listview_memos, null);

			holder.txt_Titre = (TextView) rowview.findViewById(R.id.txt_Titre);
			holder.txt_Memo = (TextView) rowview.findViewById(R.id.txt_Memo);
			holder.txt_DateJour = (TextView) rowview.findViewById(R.id.txt_DateJour);
			holder.txt_DateMois = (TextView) rowview.findViewById(R.id.txt_DateMois);
			holder.txt_Category = (TextView) rowview.findViewById(R.id.txt_Category);
			holder.img_icon_emo = (ImageView) rowview.findViewById(R.id.img_icon_emo);
			holder.img_icon_weather = (ImageView) rowview.findViewById(R.id.img_icon_weather);
			holder.txt_creer = (TextView) rowview.findViewById(R.id.txt_creer);
			holder.txt_categorie = (TextView) rowview.findViewById(R.id.txt_category);

			// The else branch reads the holder back from this tag; without it the cast would get
			// null.
			rowview.setTag(holder);

		} else {
			holder = (ViewHolder) rowview.getTag();
		}
		policeTitre = Typeface.createFromAsset(context.getAssets(), "fonts/Balham.otf");

		holder.txt_Titre.setTypeface(policeTitre);
		holder.txt_Titre.setTextSize(22);

		// Re-reads the preferences for every row, so a colour changed in settings shows on the
		// next redraw without building a new adapter.
		color_of_app();

		holder.txt_Titre.setText(listeMemos.get(position).getTitre());
		holder.txt_Memo.setText(listeMemos.get(position).getMemo());
		holder.txt_DateJour.setText(listeMemos.get(position).getDateJour());
		// Example: a month of "3" gives index 2, "march", then a space and the year. A value
		// outside 1 to 12 throws ArrayIndexOutOfBoundsException, and a non-number throws
		// NumberFormatException.
		holder.txt_DateMois.setText(tabMois[Integer.parseInt(listeMemos.get(position).getDateMois()) - 1] + " "
				+ listeMemos.get(position).getDateAnnee());
		holder.txt_Category.setText(listeMemos.get(position).getCategory());

		if (listeMemos.get(position).getEmoticone().equals("")) {
			holder.img_icon_emo.setImageResource(R.drawable.blanc);
		} else {
			// A non-empty emoticon string must parse to an index 0..9 into tab_emo_normal; an empty
			// string means no emoticon and shows the blank drawable instead.
			holder.img_icon_emo.setImageResource(tab_emo_normal[Integer.parseInt(listeMemos.get(position).getEmoticone())]);
		}

		if (listeMemos.get(position).getWeather().equals("")) {
			holder.img_icon_weather.setImageResource(R.drawable.blanc);
		} else {
			// Same rule as the emoticon: empty shows blank, otherwise the value must parse to an
			// index 0..4 into tab_weather_normal.
			holder.img_icon_weather
					.setImageResource(tab_weather_normal[Integer.parseInt(listeMemos.get(position).getWeather())]);
		}

		// COLORS
		if (color_txt_titre == null) {
			// Both branches set a colour, even for defaults, because a recycled row keeps whatever
			// colour the previous entry gave it.
			holder.txt_Titre.setTextColor(Color.rgb(0, 153, 204));
		} else {
			holder.txt_Titre.setTextColor(color_txt_titre);
		}
		if (color_txt_memo == null) {
			holder.txt_Memo.setTextColor(Color.rgb(0, 0, 0));
		} else {
			holder.txt_Memo.setTextColor(color_txt_memo);
		}
		// One preference colours three views together: the day, the month line and the txt_creer
		// label.
		if (color_txt_creer == null) {
			holder.txt_DateJour.setTextColor(Color.rgb(43, 45, 65));
			holder.txt_DateMois.setTextColor(Color.rgb(43, 45, 65));
			holder.txt_creer.setTextColor(Color.rgb(43, 45, 65));
		} else {
			holder.txt_DateJour.setTextColor(color_txt_creer);
			holder.txt_DateMois.setTextColor(color_txt_creer);
			holder.txt_creer.setTextColor(color_txt_creer);
		}
		if (color_txt_categorie == null) {
			holder.txt_Category.setTextColor(Color.rgb(0, 153, 204));
			holder.txt_categorie.setTextColor(Color.rgb(0, 153, 204));
		} else {
			holder.txt_Category.setTextColor(color_txt_categorie);
			holder.txt_categorie.setTextColor(color_txt_categorie);
		}

		return rowview;
	}

	/**
	 * Caches a row's child views; one instance is stored in the tag of each inflated row.
	 */
	private class ViewHolder {
		public TextView txt_Titre, txt_Memo, txt_DateJour, txt_DateMois, txt_Category, txt_creer, txt_categorie;
		public ImageView img_icon_emo, img_icon_weather;
	}

	public void color_of_app() {
		SharedPreferences Preferences = PreferenceManager.getDefaultSharedPreferences(context);
		color_txt_titre = colorPreference(Preferences, "color_text_title");
		color_txt_memo = colorPreference(Preferences, "color_text_note");
		color_txt_creer = colorPreference(Preferences, "color_text_creer");
		color_txt_categorie = colorPreference(Preferences, "color_text_categorie");
	}

	/** The colour stored under key, or null while it is not set. */
	private static Integer colorPreference(SharedPreferences preferences, String key) {
		// The stored value is a decimal string such as "-16777216" that is parsed to an int
		// colour. A non-numeric string throws NumberFormatException.
		return preferences.contains(key) ? Integer.valueOf(preferences.getString(key, null)) : null;
	}
}
