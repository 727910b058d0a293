/*
 * Launch screen that forwards straight to Inicio and finishes. When a non-empty "url" extra is
 * present, its path segments are parsed into parameters. OpenApp then starts Inicio with a plain
 * intent that carries no extras, on both branches.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class SplashScreen extends AppCompatActivity {

    private SharedPreferences prefs;
    private ArrayList<String> parameters;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        prefs = PreferenceManager.getDefaultSharedPreferences( this );

        //If the url exists then parse and get the values
        if (url!=null && !"".equals(url))
        {
            UrlQuerySanitizer.getAllButNulLegal();
            //Parse Url and get all info from URL
            Uri uri = Uri.parse( url );
            parameters = new ArrayList<String>();
            parameters.addAll( uri.getPathSegments() );
        }

        //In both cases the app is launched
        if (parameters != null) {
            OpenApp();
        }
        else {
            OpenApp();
        }
    }

    /*
    Method to launch the main activity
     */
    private void OpenApp() {
        // finish after startActivity removes the splash screen from the back stack, so pressing
        // back in Inicio leaves the app instead of returning here.
        Intent intent = new Intent(this, Inicio.class);
        this.startActivity(intent);
        this.finish();
    }
}
