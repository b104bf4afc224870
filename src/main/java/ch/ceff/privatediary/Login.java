/*
 * Unlock screen shown when the password is on: four wheels each show a digit from 0 to 9 at a
 * random start, and the open button compares them with the stored password. onCreate reads the
 * password under "edit_mdp" and keeps its first four characters as the digits n1 to n4.
 * updateStatus checks the wheels through testPin and either starts PrivateDiary or briefly shows a
 * red error. The forgot button opens a dialog with the stored question, and an exact match of the
 * stored answer also starts PrivateDiary.
 */
package ch.ceff.privatediary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Login affiché si l'utilisateur a activé son mot-de-passe.
 * Permet de rentrer le mot-de-passe par le biais de wheel (roues)
 */

public class Login extends Activity implements OnClickListener {
	
	Button btn_open, btn_forgot;
	TextView txt_titre;
	Typeface policeTitre;
	/**
	 * Expected digit for each wheel, from left to right.
	 */
	int n1,n2,n3,n4;
	String mdp;
	Boolean oneTime = false;
	char mdp_char[];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		policeTitre = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/RebelRedux_v01.otf");
		
		// Affectation de nos boutons
	    btn_open = (Button)this.findViewById(R.id.btn_open);
	    btn_forgot = (Button)this.findViewById(R.id.btn_forgot);
	    txt_titre = (TextView) findViewById(R.id.titre);
	    txt_titre.setTypeface(policeTitre);
	    
	    // Affection du click listener sur les boutons créés
	    btn_open.setOnClickListener(this);
	    btn_forgot.setOnClickListener(this);       
	        
	    // The stored password must have at least four characters, each a decimal digit, or the
	    // indexing or parseInt below throws; e.g. "4071" gives n1=4, n2=0, n3=7, n4=1, and any
	    // characters after the fourth are ignored.
	    mdp = PreferenceManager.getDefaultSharedPreferences(this).getString("edit_mdp", "");	    
	    char mdp_char[] = mdp.toCharArray();
 
	    n1 = Integer.parseInt(mdp_char[0]+"");
	    n2 = Integer.parseInt(mdp_char[1]+"");
	    n3 = Integer.parseInt(mdp_char[2]+"");
	    n4 = Integer.parseInt(mdp_char[3]+"");
	    
	    initWheel(R.id.passw_1);
	    initWheel(R.id.passw_2);
	    initWheel(R.id.passw_3);
	    initWheel(R.id.passw_4);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btn_forgot:
			getResources().getStringArray(R.array.questions);
			
			// Lire les données du SharedPreferences (fichier xml)
			SharedPreferences Preferences = PreferenceManager.getDefaultSharedPreferences(this);
			
			// AddPassword writes both values: the question's display text and the expected answer.
			// A missing key gives an empty string.
			final String question = Preferences.getString("question", "");			
			final String edit_reponse = Preferences.getString("edit_question", "");
	
			final Dialog dialog = new Dialog(this);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.forgot_dial);
	        // Not cancelable, so the dialog closes only through Button02.
	        dialog.setCancelable(false);
	        
	        final TextView text = (TextView) dialog.findViewById(R.id.question);
	        final EditText reponse = (EditText) dialog.findViewById(R.id.edit_question);
	        
	        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
	        
	        text.setTypeface(tf);
	        text.setText(question);
	        
	        Button button1 = (Button) dialog.findViewById(R.id.Button01);
	        Button button2 = (Button) dialog.findViewById(R.id.Button02);
	        
	        // if the answer is correct, open the diary
	        button1.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                	// The comparison is exact and case-sensitive; a wrong answer shows a toast
	                	// and leaves the dialog open for another try.
	                	if (edit_reponse.equals(reponse.getText().toString())) {
		                	Intent launch_activity = new Intent(getApplicationContext(), PrivateDiary.class);
							startActivity(launch_activity);
	                	} else {
	                		Toast.makeText(getApplicationContext(), getResources().getString(R.string.mauvaise), Toast.LENGTH_LONG).show();
	                	}	                                        
	                }
	        });
	        // if button is clicked, close the custom dialog
	        button2.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
                        dialog.dismiss();
	                }
	        });
	        		
	        dialog.show();
			break;
		case R.id.btn_open:			
			updateStatus();
			break;
		}
	}
	
	private void updateStatus() {
        final TextView text = (TextView)findViewById(R.id.pwd_status);  

        // Compare Wheels value & View Status
        if (testPin(n1, n2, n3, n4)) {
        	// Reached only when all four wheels, read at click time, show the stored digits.
        	Intent launch_activity = new Intent(getApplicationContext(), PrivateDiary.class);
			startActivity(launch_activity);
        }
        else
        {
        	text.setText(getResources().getString(R.string.bad_mdp));
        	
        	text.setTextColor(Color.RED);
        	// A one-second timer with a single tick, used only to clear the error text in
        	// onFinish; the red colour stays set.
        	CountDownTimer timer = new CountDownTimer(1000, 1000){

				@Override
				public void onFinish() {
					text.setText("");
				}

				@Override
				public void onTick(long millisUntilFinished) {
				}                
			};
			timer.start();
        }
    }
	
	private void initWheel(int id) {
	    WheelView wheel = getWheel(id);
	    // The adapter starts at 0, so a wheel's item index equals the digit it shows, which
	    // testWheelValue relies on.
	    wheel.setViewAdapter(new NumericWheelAdapter(this, 0, 9));
	    // Math.random()*10 lies in [0, 10), so the cast gives a starting digit between 0 and 9.
	    wheel.setCurrentItem((int)(Math.random()*10));
	    wheel.setCyclic(true);
	    wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	private WheelView getWheel(int id) {
	    return (WheelView) findViewById(id);
	}

	private boolean testPin(int n1, int n2, int n3, int n4) {
	    // Short-circuits at the first wheel that does not match.
	    return testWheelValue(R.id.passw_1, n1)
	        && testWheelValue(R.id.passw_2, n2)
	        && testWheelValue(R.id.passw_3, n3)
	        && testWheelValue(R.id.passw_4, n4);
	}

	private boolean testWheelValue(int id, int value) {
	    return getWheel(id).getCurrentItem() == value; 
	}

	private void mixWheel(int id) {
	    WheelView wheel = getWheel(id);
	    // Scrolls by a random offset of -25 to 24 items over 2000 ms.
	    wheel.scroll(-25 + (int)( Math.random() * 50), 2000);
	}
}
