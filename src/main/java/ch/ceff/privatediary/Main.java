package ch.ceff.privatediary;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Activité affichée au lancement de l'application.
 * Si le mot-de-passe est activé renvoie vers l'activité Login.java
 * Si le mot-de-passe n'est pas activé renvoi vers PrivateDiary.java
 */

public class Main extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
     // Lire les données du SharedPreferences (fichier xml)
     		SharedPreferences Preferences = PreferenceManager.getDefaultSharedPreferences(this);
     		// Keys written by AddPassword.
     		Boolean login = Preferences.getBoolean("checkbox_mdp", false);
     		String mdp = Preferences.getString("edit_mdp", "");
     		
     		// Login is shown only when the flag is set and a password is stored; an enabled flag
     		// with an empty password opens the diary directly.
     		if (login && !mdp.equals("")) {
     			Intent launch_login = new Intent(getApplicationContext(), Login.class);
				startActivity(launch_login);
     		} else {
     			Intent launch_activity = new Intent(getApplicationContext(), PrivateDiary.class);
				startActivity(launch_activity);
     		}
        
    }
}
