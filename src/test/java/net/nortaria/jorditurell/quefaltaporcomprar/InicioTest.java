/*
 * Tests for Inicio as a whole: the launch from SplashScreen, the no-network dialog, going straight
 * to the lists with a saved session, the back key with the drawer open, and the navigation menu's
 * logout, invite and help items. conSesion saves a session before building Inicio. menu fires a
 * navigation item as a tap would and then runs queued main-thread work, so its effects can be
 * checked right away.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperar;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.pantalla;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.nortaria.jorditurell.quefaltaporcomprar.Fragment.Ayuda_Fragment;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Before
    public void servidor() {
        Pruebas.arrancarServidor();
    }

    private static Inicio conSesion() {
        // The session must be saved before setupActivity, because Inicio decides while starting
        // whether to show the login buttons or the lists.
        Pruebas.conSesion();
        return Robolectric.setupActivity(Inicio.class);
    }

    private static void menu(Inicio inicio, int item) {
        ((NavigationView) inicio.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void abreLaAppEnLaPantallaDeInicio() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        assertEquals(Inicio.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Inicio inicio = Robolectric.buildActivity(Inicio.class, siguiente).setup().get();
        assertEquals("ACCEDER", ((Button) inicio.findViewById(R.id.login)).getText().toString());
        assertEquals("REGISTRARSE", ((Button) inicio.findViewById(R.id.registro)).getText().toString());
        // With no drawer open, a single back press finishes Inicio.
        inicio.onBackPressed();
        assertTrue(inicio.isFinishing());
    }

    @Test
    public void sinConexionMuestraElErrorYOkCierra() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes Inicio show its connection dialog as soon as it is set
        // up, before anything else is tried.
        shadowOf(cm).setActiveNetworkInfo(null);
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error de conexión", shadowOf(dialogo).getTitle().toString());
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(inicio.isFinishing());
    }

    @Test
    public void conSesionGuardadaVaDirectoASusListas() {
        Pruebas.lista(Pruebas.conSesion(), "Casa");
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        // With a session the login button is not in the layout, so findViewById returns null.
        assertNull(inicio.findViewById(R.id.login));
        esperar(() -> pantalla(inicio).contains("Casa"));
    }

    @Test
    public void cerrarSesionBorraLaSesionYVuelveAlInicio() {
        Inicio inicio = conSesion();
        menu(inicio, R.id.logout);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(inicio).contains("SES"));
        assertTrue(inicio.isFinishing());
        // Logging out finishes this Inicio and starts a new one, which, with no SES key, shows
        // ACCEDER again.
        Inicio otra = Robolectric.buildActivity(Inicio.class, shadowOf(inicio).getNextStartedActivity()).setup().get();
        assertEquals("ACCEDER", ((Button) otra.findViewById(R.id.login)).getText().toString());
    }

    @Test
    public void atrasCierraPrimeroElMenu() {
        Inicio inicio = conSesion();
        DrawerLayout drawer = inicio.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is already open when back is
        // pressed.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        inicio.onBackPressed();
        // Robolectric draws no frames: computeScroll, which drawing calls, moves the drawer.
        esperar(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        // The first back press only closes the drawer, and only the second one finishes the
        // activity.
        assertFalse(inicio.isFinishing());
        inicio.onBackPressed();
        assertTrue(inicio.isFinishing());
    }

    @Test
    public void invitarEnviaElEnlaceDeLaTiendaAWhatsapp() {
        Inicio inicio = conSesion();
        menu(inicio, R.id.invitar);
        Intent enviado = shadowOf(inicio).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, enviado.getAction());
        // The invite Intent is sent to a set package with the store link at the end of its text.
        assertEquals("com.whatsapp", enviado.getPackage());
        assertTrue(enviado.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=net.nortaria.jorditurell.quefaltaporcomprar&hl=es"));
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity matches, as on a phone without that package. The second invite then has to end
        // in the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(inicio, R.id.invitar);
        assertEquals("Se nececita tener el Whatsapp instalado en tu movil.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ayudaMuestraNuevePaginasConImagenYTexto() {
        Inicio inicio = conSesion();
        menu(inicio, R.id.ayuda);
        Fragment ayuda = inicio.getSupportFragmentManager().findFragmentByTag(Ayuda_Fragment.TAG);
        RecyclerView paginas = ayuda.getView().findViewById(R.id.recicler_ayuda);
        RecyclerView.Adapter adapter = paginas.getAdapter();
        assertEquals(9, adapter.getItemCount());
        Set<String> textos = new HashSet<>();
        for (int i = 0; i < 9; i++) {
            // Every page is created with view type 0 and bound to its position, so each image and
            // text is read from a real bound view.
            RecyclerView.ViewHolder pagina = adapter.createViewHolder(paginas, 0);
            adapter.bindViewHolder(pagina, i);
            assertNotNull(((ImageView) pagina.itemView.findViewById(R.id.img)).getDrawable());
            textos.add(((TextView) pagina.itemView.findViewById(R.id.desc)).getText().toString());
        }
        // Nine distinct texts means no two of the nine pages share a description.
        assertEquals(9, textos.size());
    }
}
