/*
 * Handles an incoming app link. The link's path is split into segments, and when the second
 * segment is "listado" the third is taken as a list UUID. AddList decodes the saved SES session
 * and, on a background thread, sends a ShareList model with that UUID and the user name to
 * ShareListHttp.GetListado. Back on the UI thread, a non-null response finishes and opens Inicio,
 * and a null one shows a connection error. Without a saved session an error dialog says the user
 * must be logged in and closes the activity.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.ObservableField;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.nortaria.jorditurell.quefaltaporcomprar.http.ShareListHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.http.UsuarioHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseCompra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;
import net.nortaria.jorditurell.quefaltaporcomprar.myfunctions.CreateDialog;

public class ShareList extends AppCompatActivity {

    private ResponseCompra response;
    private SharedPreferences prefs;
    private Usuario ses;
    private String UUID_List;
    private ArrayList<String> parameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_list);

        Intent appLinkIntent = getIntent();
        appLinkIntent.getAction();
        Uri appLinkData = appLinkIntent.getData();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        //Parse Url and get all info from URL
        parameters = new ArrayList<String>();
        // Path segments exclude the slashes: a path /a/listado/xyz gives [a, listado, xyz], so
        // index 1 picks the action and index 2 the UUID. A path with fewer than two segments, or a
        // listado without its UUID, does nothing.
        parameters.addAll(appLinkData.getPathSegments());

        //Segun la ruta del enlace realizamos la accion
        switch(parameters.size() > 1 ? parameters.get(1) : "")
        {
            case "listado":
                if (parameters.size() < 3) break;
                //This is the UUID of the list to add
                this.UUID_List = parameters.get(2);
                // The UUID is stored in a field before AddList runs, because the background thread
                // reads UUID_List from the field.
                AddList(UUID_List);
                break;
            // Any other action does nothing and leaves this activity showing its layout.
            default:
                break;
        }
    }

    private void AddList(String uuid_list) {
        //Vamos a inicializar con las caracteristicas del usuario el objeto para que se pueda buscar
        if (!prefs.getString("SES", "").equals("")) {
            final Gson jsonSes = UsuarioHttp.getGsonLogin();
            this.ses = jsonSes.fromJson(prefs.getString("SES", ""), Usuario.class);
            //Creamos el threads para la comunicación al servidor
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //Creamos un objeto Share
                    net.nortaria.jorditurell.quefaltaporcomprar.models.ShareList compartir =
                            new net.nortaria.jorditurell.quefaltaporcomprar.models.ShareList();
                    //asignamos a compartir el UUID del list y el usuario
                    compartir.setUUID(new ObservableField<>(UUID_List));
                    compartir.setUser(new ObservableField<>(ses.getUsuario().get()));
                    //Establecemos que el admin es el mismo usuario que ya esta habeitado al terminal
                    if (ses != null) {
                        // Both User and Admin are set to the name of the user stored in the
                        // session.
                        compartir.setAdmin(new ObservableField<>(ses.getUsuario().get()));
                    }
                    //Enviamos la peticion al servidor para agregar el listado
                    response = ShareListHttp.GetListado(compartir, null);
                    //Volvemos al hilo principal para abrir la actividad de inicio
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (response != null){
                                Intent intent= new Intent(ShareList.this,Inicio.class);
                                finish();
                                // finish only marks the activity as finishing, so Inicio still
                                // starts, and ShareList is removed from the back stack.
                                startActivity(intent);
                            }else
                                CreateDialog.CreateDialogError(ShareList.this, "Error", "Error de conexión al servidor.");
                        }
                    });
                }
            }).start();
        } else
            CreateDialog.CreateDialogError("Error","Tienes que estar identificado para poder agregar el listado."
                    ,this).setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
                // Closing the dialog also finishes the activity, because nothing can be added
                // without a session.
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finish();
                }
            }).show();
    }
}
