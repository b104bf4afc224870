/*
 * Lets the user switch the diary password on or off and, when it is on, store the password, a
 * chosen security question and its answer in the default SharedPreferences. onCreate loads the
 * stored values into the form, and the check box listener enables the three input fields only
 * while the box is checked. The validate button writes the preferences with a synchronous commit
 * and then starts PrivateDiary. The keys written here are the ones Login and Main read back.
 */
package ch.ceff.privatediary;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class AddPassword extends Activity implements OnClickListener {
	Button btn_annuler, btn_valider;
	/**
	 * Stored values are read once in onCreate and used only to prefill the form.
	 */
	Boolean use_psw;
	String mdp, reponse;
	int num_question;
	
	EditText edit_psw, edit_question;
	CheckBox check_psw;
	Spinner spinner_question;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_add_mdp);
		
		// Affectation de nos boutons
	    btn_annuler = (Button)this.findViewById(R.id.btn_annuler);
	    btn_valider = (Button)this.findViewById(R.id.btn_valider);
	    
	    // Affection du click listener sur les boutons créés
	    btn_annuler.setOnClickListener(this);
		btn_valider.setOnClickListener(this);
		
		edit_psw = (EditText) findViewById(R.id.edit_psw);
		check_psw = (CheckBox) findViewById(R.id.check_psw);
		spinner_question = (Spinner) findViewById(R.id.spinner_question);
		edit_question = (EditText) findViewById(R.id.edit_questionn);
		
		// The fields start disabled and are enabled only when the box is checked, either by the
		// layout default just below or by the stored flag restored later.
		edit_psw.setEnabled(false);
		spinner_question.setEnabled(false);
		edit_question.setEnabled(false);
		
		if (check_psw.isChecked()) {
			edit_psw.setEnabled(true);
			spinner_question.setEnabled(true);
			edit_question.setEnabled(true);
		}
		
		// The listener is registered before setChecked(use_psw), so restoring a stored true flag
		// fires it and enables the fields.
		check_psw.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (buttonView.isChecked()) {
					edit_psw.setEnabled(true);
					spinner_question.setEnabled(true);
					edit_question.setEnabled(true);
				} else {
					edit_psw.setEnabled(false);
					spinner_question.setEnabled(false);
					edit_question.setEnabled(false);
				}				
			}
			
		});
		
		SharedPreferences Preferences = PreferenceManager.getDefaultSharedPreferences(this);
		use_psw = Preferences.getBoolean("checkbox_mdp", false);
		mdp = Preferences.getString("edit_mdp", "");
		reponse = Preferences.getString("edit_question", "");
		// The question index is kept as a string, so whatever is saved under this key must be a
		// plain integer, or parseInt throws.
		num_question = Integer.parseInt(Preferences.getString("num_question", "0"));
		
		edit_psw.setText(mdp);
		check_psw.setChecked(use_psw);
		edit_question.setText(reponse);
		spinner_question.setSelection(num_question);
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btn_annuler:
			finish();
			break;
			
		case R.id.btn_valider:

			// With the box checked, both the password and the answer must be non-empty; otherwise
			// a toast is shown and nothing is saved.
			if (check_psw.isChecked()) {
				if (edit_psw.getText().toString().equals("") || edit_question.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.completer), Toast.LENGTH_LONG).show();
				} else {
					SharedPreferences Preferences = PreferenceManager.getDefaultSharedPreferences(this);

					Editor editor = Preferences.edit();
					editor.putBoolean("checkbox_mdp", check_psw.isChecked());
					editor.putString("edit_mdp", edit_psw.getText().toString());
					// The question's display text is stored so Login can show it, while
					// num_question keeps the spinner position that onCreate restores.
					editor.putString("question", spinner_question.getSelectedItem().toString());
					editor.putString("edit_question", edit_question.getText().toString());
					editor.putString("num_question", String.valueOf(spinner_question.getSelectedItemId()));

					editor.commit();
					
					Intent intent = new Intent(getApplicationContext(), PrivateDiary.class);
					startActivity(intent);
				}
			} else {
				// Turning the password off writes only the flag, so the old password, question and
				// answer stay stored.
				SharedPreferences Preferences = PreferenceManager.getDefaultSharedPreferences(this);

				Editor editor = Preferences.edit();
				editor.putBoolean("checkbox_mdp", check_psw.isChecked());

				editor.commit();
				
				Intent intent = new Intent(getApplicationContext(), PrivateDiary.class);
				startActivity(intent);
			}

			
			break;
		}
	}

}
