/*
 * Robolectric tests of push handling. The tests build RemoteMessage objects themselves and hand
 * them straight to the RecivirPush service, then check what the service posts as notification id 1
 * and the Intent that tapping it would start. They also check the static RecivirPush.pushes list,
 * which all of RecivirPush, Inicio and PushActivity use. Other tests deliver that Intent to Inicio
 * or PushActivity and check which list screen opens. They also check that recreating PushActivity
 * keeps its fragment, and that a token refresh ends with the token saved in preferences. Lists and
 * products are put on the server beforehand, so the screens that open have rows to show.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperar;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperarFila;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.ListPushesFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.ListadoAlimentosFragment;
import net.nortaria.jorditurell.quefaltaporcomprar.Push.InstanceListenerService;
import net.nortaria.jorditurell.quefaltaporcomprar.Push.RecivirPush;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A new service is made for each test in limpio(); push() posts through it.
     */
    private RecivirPush recibir;

    @Before
    public void limpio() {
        Pruebas.arrancarServidor();
        // pushes is a static list, so it is emptied here; otherwise pushes from an earlier test
        // would show up in later assertions.
        RecivirPush.pushes.clear();
        recibir = Robolectric.setupService(RecivirPush.class);
    }

    /** The push host hands the service a message whose data holds "data" as JSON text. */
    private Notification push(String titulo, Object idlist, String mensaje) throws JSONException {
        // idlist is always sent as text, so an int id 7 travels as "7", and the test expects
        // exactly that back as the ID_List extra.
        JSONObject data = new JSONObject().put("title", titulo).put("idlist", String.valueOf(idlist)).put("message", mensaje);
        // The payload is one data entry, "data", holding the JSON as a string; there is no
        // notification payload (null).
        recibir.onMessageReceived(new RemoteMessage("push-host", Collections.singletonMap("data", data.toString()), null));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each post is read back as id 1, so every push replaces the previous notification; if
        // nothing was posted this returns null.
        return shadowOf(nm).getNotification(1);
    }

    private static Intent abre(Notification n) {
        // The Intent saved inside the notification's PendingIntent, which is what tapping the
        // notification would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static Compra listaConProducto(Usuario u, String titulo, String producto) {
        Compra c = Pruebas.lista(u, titulo);
        Pruebas.producto(c, producto, 1);
        return c;
    }

    @Test
    public void recibeUnPushComoNotificacionYVariosEnBandeja() throws JSONException {
        Notification n = push("Leche", 7, "Falta leche");
        assertEquals("Leche", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The push's title and message become the notification's title and text.
        assertEquals("Falta leche", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent abre = abre(n);
        assertEquals(Inicio.class.getName(), abre.getComponent().getClassName());
        assertTrue(abre.getBooleanExtra("PushEnviado", false));
        assertEquals("7", abre.getStringExtra("ID_List"));
        assertEquals("Falta leche", abre.getStringExtra("Mensaje"));

        // Tapping the notification opens the newest push, and the bundle lists each list's title.
        n = push("Pan", 8, "Falta pan");
        assertEquals("8", abre(n).getStringExtra("ID_List"));
        // Once there are two pushes, the notification gets the app's name as its big title, with
        // one line for each list.
        assertEquals("Que falta por comprar", n.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        assertArrayEquals(new CharSequence[]{"Leche", "Pan"}, n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        // A second push for list 8 under a new title adds no line and keeps the title "Pan", so
        // the lines are still ["Leche", "Pan"].
        n = push("Pan otra vez", 8, "Falta pan");
        assertArrayEquals(new CharSequence[]{"Leche", "Pan"}, n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    @Test
    public void unPushQueNoSeLeeNoSeMuestra() {
        // A data value that is not JSON must produce no notification and add nothing to pushes.
        recibir.onMessageReceived(new RemoteMessage("push-host", Collections.singletonMap("data", "no es json"), null));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(1));
        assertTrue(RecivirPush.pushes.isEmpty());
    }

    @Test
    public void laListaDePushesAguantaRecrearLaPantalla() throws JSONException {
        push("Aviso uno", 1, "Cambio en uno");
        push("Aviso dos", 2, "Cambio en dos");
        ActivityController<PushActivity> pushes = Robolectric.buildActivity(PushActivity.class).setup();
        pushes.recreate();
        // The fragment has to be found again under its tag after recreation, which needs the two
        // pushes posted above.
        assertNotNull(pushes.get().getSupportFragmentManager().findFragmentByTag(ListPushesFragment.TAG));
    }

    @Test
    public void unPushConLaAppAbiertaAbreSuLista() throws JSONException {
        // The list exists on the server with a product, so the screen opened from the push has a
        // row to wait for.
        Compra c = listaConProducto(Pruebas.conSesion(), "Avisada", "Tomates");
        ActivityController<Inicio> app = Robolectric.buildActivity(Inicio.class).setup();
        // newIntent hands the push's Intent to the Inicio that is already running, which should
        // open that list's ListadoAlimentosFragment.
        app.newIntent(abre(push("Cambios", c.getID_List().get(), "Han cambiado")));
        esperar(() -> app.get().getSupportFragmentManager().findFragmentByTag(ListadoAlimentosFragment.TAG) != null);
        esperarFila(app.get(), R.id.alimento, "Tomates");
    }

    @Test
    public void variosPushesSeListanYAbrirUnoQuitaLosDeSuLista() throws JSONException {
        Usuario yo = Pruebas.conSesion();
        Compra uno = listaConProducto(yo, "Uno", "Peras");
        Compra dos = listaConProducto(yo, "Dos", "Uvas");
        ActivityController<Inicio> app = Robolectric.buildActivity(Inicio.class).setup();
        push("Aviso uno", uno.getID_List().get(), "Cambio en uno");
        // With two pushes pending, the tap goes to Inicio, which starts PushActivity rather than
        // opening a list, as the next lines check.
        app.newIntent(abre(push("Aviso dos", dos.getID_List().get(), "Cambio en dos")));
        Intent lista = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), lista.getComponent().getClassName());

        PushActivity pushes = Robolectric.buildActivity(PushActivity.class, lista).setup().get();
        esperar(() -> Pruebas.pantalla(pushes).containsAll(Arrays.asList("Aviso uno", "Aviso dos")));
        // Opening "Aviso dos" shows list dos under TAGPush and removes that list's push, leaving
        // only "Aviso uno" in pushes.
        Pruebas.fila(pushes, R.id.pushes, R.id.titulopush, "Aviso dos").findViewById(R.id.cardpush).performClick();
        esperar(() -> pushes.getSupportFragmentManager().findFragmentByTag(ListadoAlimentosFragment.TAGPush) != null);
        esperarFila(pushes, R.id.alimento, "Uvas");
        assertEquals(1, RecivirPush.pushes.size());
        assertEquals("Aviso uno", RecivirPush.pushes.get(0).getTitulo().get());

        // The home button takes PushActivity back to the push list, which must no longer show
        // "Aviso dos".
        shadowOf(pushes).clickMenuItem(android.R.id.home);
        esperar(() -> pushes.getSupportFragmentManager().findFragmentByTag(ListPushesFragment.TAG).isVisible());
        esperar(() -> Pruebas.pantalla(pushes).contains("Aviso uno") && !Pruebas.pantalla(pushes).contains("Aviso dos"));
    }

    @Test
    public void renovarElTokenLoGuardaEnElServidor() {
        // A session is stored so that the refresh runs for a logged-in user.
        Pruebas.conSesion();
        Robolectric.setupService(InstanceListenerService.class).onTokenRefresh();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The token may be written after onTokenRefresh returns, so the test polls for it for up
        // to 10 s before it checks InsertToken and the stored value.
        esperar(() -> prefs.contains("TokenGoogle"));
        assertTrue(prefs.getBoolean("InsertToken", false));
        // The token getInstance hands out is fixed for the whole process, so it can be compared
        // with the saved value.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefs.getString("TokenGoogle", ""));
    }
}
