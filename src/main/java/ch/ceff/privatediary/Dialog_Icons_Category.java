/*
 * Lets the user pick a category from a spinner, at most one of ten emoticons and at most one of
 * five weather icons, then hands the picks back to the caller as result extras. Each icon button
 * carries view tags: a type tag ("emo" or "weather"), a selected flag of 0 or 1, and a plain tag
 * holding its index into the parallel drawable arrays. One shared onClick handles validate, cancel
 * and icon clicks. An icon click redraws its whole group in grey and colours only the newly
 * selected button, and numEmo and numWeather keep the current picks between clicks.
 */
package ch.ceff.privatediary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;

public class Dialog_Icons_Category extends Activity implements OnClickListener {

	Button btn_annuler, btn_valider, emo1, emo2, emo3, emo4, emo5, emo6, emo7, emo8, emo9, emo10, weather1, weather2, weather3, weather4, weather5;
	Spinner spinner_category;
	
	/**
	 * Entry i of the grey and coloured arrays belongs to the i-th button in tab_buttons_emo, so
	 * all three arrays must keep the same length and order; the weather arrays follow the same
	 * rule.
	 */
	int[] tab_emo_gris = {R.drawable.ic_action_emo_angry0, R.drawable.ic_action_emo_basic0, R.drawable.ic_action_emo_cool0, R.drawable.ic_action_emo_cry0, R.drawable.ic_action_emo_err0, R.drawable.ic_action_emo_evil0, R.drawable.ic_action_emo_love0, R.drawable.ic_action_emo_wink0, R.drawable.ic_action_emo_shame0, R.drawable.ic_action_emo_tongue0};
	int[] tab_emo_normal = {R.drawable.ic_action_emo_angry, R.drawable.ic_action_emo_basic, R.drawable.ic_action_emo_cool, R.drawable.ic_action_emo_cry, R.drawable.ic_action_emo_err, R.drawable.ic_action_emo_evil, R.drawable.ic_action_emo_love, R.drawable.ic_action_emo_wink, R.drawable.ic_action_emo_shame, R.drawable.ic_action_emo_tongue};
	
	int[] tab_weather_gris = {R.drawable.weather1_22, R.drawable.weather2_22, R.drawable.weather3_22, R.drawable.weather4_22, R.drawable.weather5_22};
	int[] tab_weather_normal = {R.drawable.weather1, R.drawable.weather2, R.drawable.weather3, R.drawable.weather4, R.drawable.weather5};
	
	/**
	 * onCreate fills these with the same views as emo1..emo10 and weather1..weather5; onClick
	 * walks the arrays, while the single fields serve the tag and listener setup.
	 */
	Button tab_buttons_emo[] = null;
	Button tab_buttons_weather[] = null;
	
	/**
	 * Each holds the selected button's plain tag text; an empty string means nothing is selected
	 * and is sent to the caller as-is.
	 */
	String numEmo = "";
	String numWeather = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_icons_category);
		
		// Affectation de nos boutons
	    btn_annuler = (Button)this.findViewById(R.id.btn_annuler);
	    btn_valider = (Button)this.findViewById(R.id.btn_valider);
	    tab_buttons_emo = new Button[]{(Button)findViewById(R.id.emo1), (Button)findViewById(R.id.emo2), (Button)findViewById(R.id.emo3), (Button)findViewById(R.id.emo4), (Button)findViewById(R.id.emo5), (Button)findViewById(R.id.emo6), (Button)findViewById(R.id.emo7), (Button)findViewById(R.id.emo8), (Button)findViewById(R.id.emo9), (Button)findViewById(R.id.emo10)};
	    tab_buttons_weather = new Button[]{(Button)findViewById(R.id.weather1), (Button)findViewById(R.id.weather2), (Button)findViewById(R.id.weather3), (Button)findViewById(R.id.weather4), (Button)findViewById(R.id.weather5)};
	    
	    emo1 = (Button)this.findViewById(R.id.emo1);
	    emo2 = (Button)this.findViewById(R.id.emo2);
	    emo3 = (Button)this.findViewById(R.id.emo3);
	    emo4 = (Button)this.findViewById(R.id.emo4);
	    emo5 = (Button)this.findViewById(R.id.emo5);
	    emo6 = (Button)this.findViewById(R.id.emo6);
	    emo7 = (Button)this.findViewById(R.id.emo7);
	    emo8 = (Button)this.findViewById(R.id.emo8);
	    emo9 = (Button)this.findViewById(R.id.emo9);
	    emo10 = (Button)this.findViewById(R.id.emo10);
	    
	    weather1 = (Button)this.findViewById(R.id.weather1);
	    weather2 = (Button)this.findViewById(R.id.weather2);
	    weather3 = (Button)this.findViewById(R.id.weather3);
	    weather4 = (Button)this.findViewById(R.id.weather4);
	    weather5 = (Button)this.findViewById(R.id.weather5);
	    
	    // A keyed setTag needs a resource id, so string resource ids serve as keys. The flag is
	    // stored as an Integer, which is why onClick tests it with equals(0).
	    emo1.setTag(R.string.key_item_is_set, 0);
	    emo2.setTag(R.string.key_item_is_set, 0);
	    emo3.setTag(R.string.key_item_is_set, 0);
	    emo4.setTag(R.string.key_item_is_set, 0);
	    emo5.setTag(R.string.key_item_is_set, 0);
	    emo6.setTag(R.string.key_item_is_set, 0);
	    emo7.setTag(R.string.key_item_is_set, 0);
	    emo8.setTag(R.string.key_item_is_set, 0);
	    emo9.setTag(R.string.key_item_is_set, 0);
	    emo10.setTag(R.string.key_item_is_set, 0);
	    emo1.setTag(R.string.key_type, "emo");
	    emo2.setTag(R.string.key_type, "emo");
	    emo3.setTag(R.string.key_type, "emo");
	    emo4.setTag(R.string.key_type, "emo");
	    emo5.setTag(R.string.key_type, "emo");
	    emo6.setTag(R.string.key_type, "emo");
	    emo7.setTag(R.string.key_type, "emo");
	    emo8.setTag(R.string.key_type, "emo");
	    emo9.setTag(R.string.key_type, "emo");
	    emo10.setTag(R.string.key_type, "emo");
	    
	    weather1.setTag(R.string.key_item_weather_is_set, 0);
	    weather2.setTag(R.string.key_item_weather_is_set, 0);
	    weather3.setTag(R.string.key_item_weather_is_set, 0);
	    weather4.setTag(R.string.key_item_weather_is_set, 0);
	    weather5.setTag(R.string.key_item_weather_is_set, 0);
	    weather1.setTag(R.string.key_type, "weather");
	    weather2.setTag(R.string.key_type, "weather");
	    weather3.setTag(R.string.key_type, "weather");
	    weather4.setTag(R.string.key_type, "weather");
	    weather5.setTag(R.string.key_type, "weather");
		
		spinner_category = (Spinner) findViewById(R.id.spinnerCategory);
		
		// Affection du click listener sur les boutons créés
	    btn_annuler.setOnClickListener(this);
		btn_valider.setOnClickListener(this);
		
		emo1.setOnClickListener(this);
		emo2.setOnClickListener(this);
		emo3.setOnClickListener(this);
		emo4.setOnClickListener(this);
		emo5.setOnClickListener(this);
		emo6.setOnClickListener(this);
		emo7.setOnClickListener(this);
		emo8.setOnClickListener(this);
		emo9.setOnClickListener(this);
		emo10.setOnClickListener(this);
		
		weather1.setOnClickListener(this);
		weather2.setOnClickListener(this);
		weather3.setOnClickListener(this);
		weather4.setOnClickListener(this);
		weather5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_annuler:
			finish();
			
			break;
			
		case R.id.btn_valider:
			// setResult keeps this same Intent object, so the extras added after it still reach
			// the caller when finish() delivers the result.
			Intent intent = new Intent(getApplicationContext(), NewMemo.class);
			setResult(Activity.RESULT_OK, intent);
			intent.putExtra("category", spinner_category.getSelectedItem().toString());
			intent.putExtra("emoticone", numEmo);
			intent.putExtra("weather", numWeather);

			finish();
			break;
		
		default:
			// Any other clicked view is treated as an icon: "emo" selects the emoticon group and
			// every other type goes to the weather branch, so each listened view needs a key_type
			// tag.
			if(v.getTag(R.string.key_type).toString().equals("emo")) {
				// Greys every button in the group and clears the flag of all but the clicked one;
				// the clicked button keeps its flag so the test below can tell a first click from
				// a second.
				for (int i = 0; i < tab_buttons_emo.length; i++) {
					tab_buttons_emo[i].setBackgroundResource(tab_emo_gris[i]);
					if (tab_buttons_emo[i] != v) tab_buttons_emo[i].setTag(R.string.key_item_is_set, 0);
				}
				
				// Toggle example: clicking a button whose plain tag is "2" with flag 0 shows
				// tab_emo_normal[2], sets the flag to 1 and sets numEmo to "2"; clicking it again
				// finds flag 1, greys it and clears numEmo.
				if (v.getTag(R.string.key_item_is_set).equals(0)) {
					// The plain tag, not set in this class, must parse as a zero-based index below
					// the array length, or parseInt or the array access throws.
					v.setBackgroundResource(tab_emo_normal[Integer.parseInt(v.getTag().toString())]);
					v.setTag(R.string.key_item_is_set, 1);
					numEmo = v.getTag().toString();
				} else {
					v.setBackgroundResource(tab_emo_gris[Integer.parseInt(v.getTag().toString())]);
					v.setTag(R.string.key_item_is_set, 0);
					numEmo = "";
				}
			} else {
				// Uses the same grey-all-then-toggle steps as the emoticon branch, with the
				// weather arrays, the weather flag key and numWeather.
				for (int i = 0; i < tab_buttons_weather.length; i++) {
					tab_buttons_weather[i].setBackgroundResource(tab_weather_gris[i]);
					if (tab_buttons_weather[i] != v) tab_buttons_weather[i].setTag(R.string.key_item_weather_is_set, 0);
				}
				
				if (v.getTag(R.string.key_item_weather_is_set).equals(0)) {
					v.setBackgroundResource(tab_weather_normal[Integer.parseInt(v.getTag().toString())]);
					v.setTag(R.string.key_item_weather_is_set, 1);
					numWeather = v.getTag().toString();
				} else {
					v.setBackgroundResource(tab_weather_gris[Integer.parseInt(v.getTag().toString())]);
					v.setTag(R.string.key_item_weather_is_set, 0);
					numWeather = "";
				}
			}
			break;
		}
	}
}
