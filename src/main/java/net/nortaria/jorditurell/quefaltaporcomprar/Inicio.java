/*
 * Starts the app. Without a network connection it shows a blocking dialog that closes the
 * activity. Otherwise it reads the session JSON saved under the preference key "SES" and shows
 * either the login and registration screen (Principal) or the main drawer screen (ChangeView).
 * ChangeView saves the session again and places a listado fragment built from that JSON in the
 * container. The drawer handler then loads fragments, logs out by clearing SES and restarting, or
 * shares an invite text. Push intents reaching the running activity are sent through ProcesarPush,
 * which reads the static RecivirPush.pushes list shared with the push code.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.databinding.ObservableField;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.UUID;

import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.Ayuda_Fragment;
import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.ListadoAlimentosFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.listado;
import net.nortaria.jorditurell.quefaltaporcomprar.FragmentDialogs.DialogAcceso;
import net.nortaria.jorditurell.quefaltaporcomprar.FragmentDialogs.DialogRegistro;
import net.nortaria.jorditurell.quefaltaporcomprar.Push.RecivirPush;
import net.nortaria.jorditurell.quefaltaporcomprar.http.CompraHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.http.UsuarioHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.PushRecived;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;

/**
 * Descripcion: Comprueba la conexion y la sesion guardada; si el usuario ya esta identificado
 *              se va a la vista principal que muestra un listado con todas las listas de
 *              productos, si no se muestra la vista de registro y acceso.
 *
 * Salidas:     Vistas -> Las vistas son distintas segun el usuario este identificado o no.
 */
public class Inicio extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    private ImageView imgfondos;
    private int count=0;
    private SharedPreferences prefs;
    /**
     * Session user decoded from SES in onCreate; it stays null when no session was saved or when
     * the no-connection branch ran.
     */
    private Usuario ses;
    /**
     * Raw SES JSON as read in onCreate. ProcesarPush passes it on unchanged, so it holds whatever
     * was stored when the activity was created, not what ChangeView saved later.
     */
    private String jsonSES;
    private PushRecived notificacion;
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked first, so rotating the device does not recreate the activity and
        // repeat the checks below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Comprovamos si el terminal tiene conexion a internet
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null test must come
        // first; a network that is still connecting also counts as connected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (!isConnected){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error de conexión");
            builder.setMessage("Debes de tener conexión a internet para el funcionamiento de la App.");
            // The dialog can't be dismissed, so OK is the only way out and it finishes the
            // activity; no content view is set in this branch.
            builder.setCancelable(false);
            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.show();
        }
        else {
            //Cargamos las preferencias e de SES compartidas
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            //Recogemos la ses pero deserializados para poder utlizarla.
            jsonSES = prefs.getString("SES", "");
            //Comprovamos si la ses existe (si aun no ha sido inicializada no deberia de dar error)
            if (!"".equals(jsonSES)) {
                Gson json = UsuarioHttp.getGsonLogin();
                // The same login Gson setup that ChangeView uses to write SES is used to read it,
                // so both sides agree on field names. ChangeView runs only when ses is non-null,
                // its ID_Usuario is non-null and the ID string differs from the fixed UUID
                // compared below; every other outcome, including an empty SES, shows Principal.
                ses = json.fromJson(jsonSES, Usuario.class);
            }
            //Comprovamos si ya hemos podido ejecutar el programa con algun registro y logueo
            if (ses != null) {
                //Comprovamos si existe el usuario en la ses
                if (ses.getID_Usuario() != null) {
                    //Comprovamos si ID es nulo pero el usuario ya es conocido
                    if (!ses.getID_Usuario().get().equals(
                            UUID.fromString("00000000-0000-0000-0000-000000000000").toString())) {
                        //Si esta perfectamente identificado entonces abrimos el fragmento principal
                        ChangeView(ses);
                    }
                    else{
                        //Si ID es el mismo que al principio entonces empezamos con el registrado
                        //o logueo
                        Principal();
                    }
                }
                else {
                    //Si no existen las preferencias entonces empezamos con el registrado o logueo
                    Principal();
                }
            } else {
                //Si no se pudo hacer la primera ses tampoco podra deserializar
                Principal();
            }
        }
    }

    /**
     * Shows the login and registration layout. Each button opens a new dialog fragment through the
     * platform fragment manager (getFragmentManager), not the support manager that the list
     * fragments use, tagged "acceso" and "registro".
     */
    private void Principal() {
        //Mostramos la vista para poder interaccionar con el registro y logueo
        this.setContentView(R.layout.principal);
        //Recogemos los botones de la vista
        Button login=(Button) findViewById(R.id.login);
        Button registro=(Button) findViewById(R.id.registro);
        //Asignamos las acciones cuando se aprietn los botones
        //Cuando aprietas login se abre el DialogoAcceso
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //El Dialog acceso sera el que que procese las acciones (Dialogo de acceso y lo asigna
                //a la variable dialogo
                DialogAcceso dialogo=new DialogAcceso();
                //Hacemos visible en la vista el dialogo y lo asociamos al manager de fragmentos y
                //al fragmento de acceso
                dialogo.show(getFragmentManager(), "acceso");
            }
        });
        //Lo mismo pero DialogoRegistro
        registro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogRegistro reg=new DialogRegistro();
                reg.show(getFragmentManager(), "registro");
            }
        });
        //Recogemos la imagen de fondo de la portada
        imgfondos= (ImageView)findViewById(R.id.fondosportada);
    }

    /**
     * Public so the main screen can be shown for a user who is already identified. It replaces the
     * whole content view, wires the toolbar, the drawer toggle and this activity as the navigation
     * listener, then writes ses back to SES so later reads see any changes. The same JSON is then
     * handed to listado.newInstance.
     */
    public void ChangeView(Usuario ses) {
        //Escondemos la vista anterior y mostramos la principal
        this.setContentView(R.layout.activity_inicio);
        //Carga de la barra de acciones.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        //Carga del boton del menu lateral
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match whether the drawer is currently open or
        // closed.
        toggle.syncState();

        //Carga del navigationview pr si se selecciona realizar alguna operación al ser tocada
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer item taps arrive in onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        //Aquí serializamos el objeto por si hay cambios.
        Gson jsonSES = UsuarioHttp.getGsonLogin();
        //Aqui guardamos la ses serializada
        prefs.edit().putString("SES", jsonSES.toJson(ses)).apply();
        //Y aquí realizamos la carga de los listados.
        //Cargamos el fragment manager y empezamos una transacción para el cambio.
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        //Cargamos el listado con los valores de la ses en el fragment listado y lo realizamos
        fragment =listado.newInstance(jsonSES.toJson(ses));
        //Propiedades de la transacion
        ft.setCustomAnimations(R.anim.enter_from_up,R.anim.enter_from_down).show(fragment);
        //Del container sustituine la vista actual por la del fragmento listado
        ft.replace(R.id.container, fragment,"listado");
        // commit is asynchronous: the listado fragment appears when the transaction runs on the
        // main thread. Committing after the activity state has been saved throws
        // IllegalStateException.
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; the default back handling runs when the drawer is
        // already closed or, on the login and registration layout, there is none.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //No mostramos opciones en la barra de acciones para que quede mas limpio
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles drawer items. listado and ayuda each load their fragment through their own static
     * Load helper. logout removes SES, finishes and restarts this activity with its original
     * intent, so onCreate finds no session and shows Principal. invitar sends a share text. The
     * drawer is closed in every case, and returning true marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        boolean flag=false;
        Fragment fragment=null;
        // Handle navigation view item clicks here.
        switch (item.getItemId()){
            case R.id.listado:
                // The list is rebuilt from the stored SES JSON, not from the ses field, so it
                // reflects what ChangeView last saved.
                listado.Load(this.getSupportFragmentManager(),prefs.getString("SES",""));
                break;
            case R.id.logout:
                // apply writes to disk asynchronously but updates the in-memory preferences at
                // once, so the restarted onCreate already reads an empty SES.
                prefs.edit().remove("SES").apply();
                this.finish();
                startActivity(getIntent());
                break;
            case R.id.invitar:
                String url = "https://play.google.com/store/apps/details?id=net.nortaria.jorditurell.quefaltaporcomprar&hl=es";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "Haz click para descargarte la app. " + '\n'+ url);
                sendIntent.setType("text/plain");
                // setPackage limits the share to a single app package; if that app is missing,
                // startActivity throws ActivityNotFoundException, which is caught below and shown
                // as a toast.
                sendIntent.setPackage("com.whatsapp");

                try {
                    startActivity(sendIntent);
                }catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "Se nececita tener el Whatsapp instalado en tu movil.", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ayuda:
                Ayuda_Fragment.Load(getSupportFragmentManager());
                break;
        }
        //Aqu realizamos la carga del fragmento si es que delvelve algo con una transacion

        if(flag) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Metodo con la accion a realizar cuando se ha recivido un push desde el servidor y la app ya
     * estaba abierta.
     *
     * @param intent El intent que ha causado que se abra la actividad principal.
     */
    @Override
    protected void onNewIntent(Intent intent){
        // Called for an intent delivered to the instance that is already running. getIntent is not
        // updated here, so ProcesarPush works on the parameter instead.
        super.onNewIntent(intent);

        //Sustituimos por el intent actual
        ProcesarPush(intent);
    }

    /**
     * Funcion para que se escoja una accion u otra depende si se ha recivido solo una push de
     * interaccion o mas. Si hay mas de un push apilado se envia al Activity Push para que muestre
     * el historial de los pushes apilados.
     * @param intent Intent con los valores para mostrar
     */
    private void ProcesarPush(Intent intent) {

        //Comprovamos si nos ha llegado un mensaje push para entrar a mirar el pedido
        if (intent.getBooleanExtra("PushEnviado", false)) {

            //Comprobamos si tenemos mas de 1 notificacion push para mostrarlas todas
            if (RecivirPush.pushes.size() > 1) {
                //Cuando sean mas entonces enviaremos al usuario a otra actividad
                Intent intentpush=new Intent(this,PushActivity.class);
                // With more than one pending push, the title, message and list ID extras are
                // copied to PushActivity, which shows the accumulated pushes.
                intentpush.putExtra("Titulo",intent.getStringExtra("Titulo"));
                intentpush.putExtra("Mensaje",intent.getStringExtra("Mensaje"));
                intentpush.putExtra("ID_List",intent.getStringExtra("ID_List"));
                this.startActivity(intentpush);
            }
            //Si no fuese deberiamos tan solo llamar al Fragmento que se llamo con el unico push que
            //habia en la lista
            else {
                // Otherwise the first pending entry is kept in notificacion, while the list that
                // opens comes from the intent's ID_List extra, parsed as an int; a non-numeric
                // value throws NumberFormatException.
                notificacion=  RecivirPush.pushes.get(0);
                //Cogemos el objeto con las propiedades necesarias para mostrar el listado
                Compra listcompra = new Compra();
                //Cogemos la ID de la lista de compra para pedir el json con los productos
                listcompra.setID_List(new ObservableField<>(Integer.parseInt(intent.getStringExtra("ID_List"))));
                //Serializamos el objeto con el listado
                Gson GsonList = CompraHttp.getGsonCompra();
                // Only ID_List is set on the Compra before it is serialized, so
                // ListadoAlimentosFragment receives that list ID together with the session JSON
                // read in onCreate.
                String jsonList = GsonList.toJson(listcompra);
                //Cargamos el fragmento donde an pulsado directamente
                ListadoAlimentosFragment.Load(getSupportFragmentManager(), jsonSES, jsonList);
            }
        }
    }
}
