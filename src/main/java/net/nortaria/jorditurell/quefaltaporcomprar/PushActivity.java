/*
 * Shows pending push notifications as a list. onCreate sets up the toolbar with an up arrow, locks
 * portrait and decodes the saved SES session. onResume reads Titulo, Mensaje and ID_List from the
 * launching intent, tries to add them to the static RecivirPush.pushes list, and loads
 * ListPushesFragment when that list holds more than one entry. onDestroy empties the shared list,
 * so the collected pushes last only as long as this activity.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.Gson;

import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.ListPushesFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.Push.RecivirPush;
import net.nortaria.jorditurell.quefaltaporcomprar.http.UsuarioHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.PushRecived;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;

public class PushActivity extends AppCompatActivity{

    private Fragment fragment;
    private String title;
    private String Mensaje;
    private String ID_List;
    private int ID=0;
    private PushRecived notificacion;
    private SharedPreferences prefs;
    private Usuario ses;

    private ListPushesFragment fragmentListPushes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        Toolbar mytoolbar = (Toolbar) findViewById(R.id.toolbarpush);
        setSupportActionBar(mytoolbar);
        //Add back arrow to toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //Evitar que se pueda rotar el dispositivo
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Cargamos las preferencias e de SES compartidas
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        //Recogemos la ses pero deserializados para poder utlizarla.
        String jsonSES = prefs.getString("SES", "");
        //Comprovamos si la ses existe (si aun no ha sido inicializada no deberia de dar error)
        if (!"".equals(jsonSES)) {
            Gson json = UsuarioHttp.getGsonLogin();
            // Uses the login Gson setup, matching the format Inicio writes to SES.
            ses = json.fromJson(jsonSES, Usuario.class);
        }
    }

    /**
     * Runs on every return to the foreground and re-reads the same launching intent each time. The
     * insertion step therefore checks IDs so the same push is not added twice, and the list
     * fragment is loaded again on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //Cogemos los datos de la push del intent
        Intent intent = getIntent();
        title = intent.getStringExtra("Titulo");
        Mensaje = intent.getStringExtra("Mensaje");
        ID_List = intent.getStringExtra("ID_List");
        //Now insert this info in the list of pushes
        InsertarNotificacionEnPushes();

        //Load the new fragment to show the list of the notification
        if (RecivirPush.pushes.size() > 1)
            ListPushesFragment.Load(getSupportFragmentManager(), RecivirPush.pushes);

    }

    /**
     * Metodo que inserta la informacion del nuevo mensaje que ha llegado en la lista de push vivos,
     * con este metodo podremos mostrar varios mensajes y asi poder clickar en el interesante.
     */
    private void InsertarNotificacionEnPushes(){
        //Set the control
        boolean encontrado=false;
        // Only IDs above 1 are inserted. A linear scan over the shared list sets encontrado when
        // any stored ID matches, so duplicates are skipped; for example, with stored IDs 5 and 7,
        // an ID of 7 finds a match and nothing is added.
        if (ID > 1) {
            //Check if there is already a push with the same ID
            for (int i = 0; i < RecivirPush.pushes.size(); i++) {
                if (ID == RecivirPush.pushes.get(i).getID().get()) {
                    encontrado = true;
                }
            }
            //If not able to find to the actual insert a new one to the pushlist
            if (!encontrado) {
                notificacion.setMensaje(new ObservableField<>(Mensaje));
                notificacion.setID_List(new ObservableField<>(ID_List));
                notificacion.setTitulo(new ObservableField<>(title));
                notificacion.setID(new ObservableField<>(ID));
                // The notificacion object itself is added, not a copy, so later changes to it
                // would also show in the list.
                RecivirPush.pushes.add(notificacion);
            }
        }
    }

    /**
     * Metodo estandart de la activity para destruir la instancia y limpiar la seccion de pushes
     * (primero borrara la lista static y despues llamara al padre.
     */
    @Override
    protected void onDestroy() {

        //First we are going to clear the array of pushes
        RecivirPush.pushes.clear();
        //Now we path the destruction the father
        super.onDestroy();
    }

    /**
     * Metodo que recoje el boton para salir de la actividad y volver atrás.
     * @param item El item para saber con cual de los botones actuamos (usamos el switch
     * @return Despues lo devulvemos a su padre para que se ejecute y termine la funcion
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            // The toolbar's up arrow acts like the back button; the super call still runs
            // afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
