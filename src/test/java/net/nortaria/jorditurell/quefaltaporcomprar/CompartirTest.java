/*
 * Tests for sharing lists. One group opens a list's share link through ShareList, with and without
 * a saved session and with links that carry no list. Another shares a list by email through
 * ShareDialog, including after Inicio is recreated and when the activity is left before the reply.
 * The @Before method starts the server before each test, and all data is made through Pruebas
 * helpers.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperar;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperarDialogo;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.pantalla;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import net.nortaria.jorditurell.quefaltaporcomprar.FragmentDialogs.ShareDialog;
import net.nortaria.jorditurell.quefaltaporcomprar.http.CompraHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CompartirTest {

    @Before
    public void servidor() {
        Pruebas.arrancarServidor();
    }

    /** The link a list's share icon sends, opened as the system opens it: by the manifest's filter. */
    private static ShareList abrirEnlace(Compra lista) {
        // The link is built from the list's GUID, not its ID_List; ListadosTest checks that the
        // share icon sends exactly this format.
        Intent ver = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://www.shopping-list.example/quefaltaporcomprar/listado/" + lista.getGUID().get() + "/"));
        ver.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest maps this link to
        // ShareList before the activity is built directly from the same Intent.
        assertEquals(ShareList.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(ver, 0).activityInfo.name);
        return Robolectric.buildActivity(ShareList.class, ver).setup().get();
    }

    @Test
    public void conSesionElEnlaceAnadeLaListaYAbreInicio() {
        Compra ajena = Pruebas.lista(Pruebas.usuario(Pruebas.email(), "clave"), "Del enlace");
        Pruebas.conSesion();
        ShareList share = abrirEnlace(ajena);
        // Finishing is how ShareList signals it has added the list; only after that is the next
        // started activity read.
        esperar(share::isFinishing);
        Intent siguiente = shadowOf(share).getNextStartedActivity();
        assertEquals(Inicio.class.getName(), siguiente.getComponent().getClassName());
        Inicio inicio = Robolectric.buildActivity(Inicio.class, siguiente).setup().get();
        // The list belongs to another user, so it can only appear in this user's Inicio because
        // opening the link added it.
        esperar(() -> pantalla(inicio).contains("Del enlace"));
    }

    @Test
    public void unEnlaceSinListaNoHaceNada() {
        Pruebas.conSesion();
        // The first link is the site root and the second is the listado path with nothing after
        // it, so neither has a list part to act on.
        for (String enlace : new String[]{"https://www.shopping-list.example/", "https://www.shopping-list.example/quefaltaporcomprar/listado/"}) {
            ShareList share = Robolectric.buildActivity(ShareList.class, new Intent(Intent.ACTION_VIEW, Uri.parse(enlace))).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Staying open after queued work has run shows that neither link triggered any add or
            // redirect.
            assertFalse(share.isFinishing());
        }
    }

    @Test
    public void sinSesionElEnlaceAvisaYCerrarTermina() {
        Compra ajena = Pruebas.lista(Pruebas.usuario(Pruebas.email(), "clave"), "Sin sesion");
        ShareList share = abrirEnlace(ajena);
        AlertDialog aviso = esperarDialogo("Tienes que estar identificado para poder agregar el listado.");
        // Without a session only the warning is shown; its negative button is what ends ShareList.
        aviso.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
    }

    @Test
    public void compartePorEmailConOtroUsuario() {
        Compra mia = Pruebas.lista(Pruebas.conSesion(), "Para compartir");
        String email = Pruebas.email();
        Usuario otro = Pruebas.usuario(email, "clave");
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        new ShareDialog(mia, null).show(inicio.getSupportFragmentManager(), ShareDialog.TAG);
        View dialogo = Pruebas.dialogo(inicio, ShareDialog.TAG);
        Pruebas.escribir(dialogo, R.id.email_share, email);
        dialogo.findViewById(R.id.sahrebtn).performClick();
        esperarDialogo("Listado compartido con " + email);
        // The other user was created just above with no lists, so the first list the server
        // returns for them must be the shared one.
        assertEquals("Para compartir", CompraHttp.GetListado(otro, null).getList().get(0).getTitulo().get());
    }

    @Test
    public void compartirAguantaRecrearLaPantallaYAvisaSiNoSeComparte() {
        Compra mia = Pruebas.lista(Pruebas.conSesion(), "Para compartir");
        ActivityController<Inicio> app = Robolectric.buildActivity(Inicio.class).setup();
        new ShareDialog(mia, null).show(app.get().getSupportFragmentManager(), ShareDialog.TAG);
        Pruebas.dialogo(app.get(), ShareDialog.TAG);
        // Recreating rebuilds the activity, so the dialog's view is looked up again in the new
        // activity instead of reusing the old one.
        app.recreate();
        View dialogo = Pruebas.dialogo(app.get(), ShareDialog.TAG);
        // A fresh email has no account behind it, so the share fails and the failure dialog names
        // that email.
        String desconocido = Pruebas.email();
        Pruebas.escribir(dialogo, R.id.email_share, desconocido);
        dialogo.findViewById(R.id.sahrebtn).performClick();
        esperarDialogo("No se ha podido compartir el listado con " + desconocido).dismiss();

        // A separate Inicio with its own controller is used, so leaving before the reply does not
        // touch the recreated activity above.
        ActivityController<Inicio> saliendo = Robolectric.buildActivity(Inicio.class).setup();
        new ShareDialog(mia, null).show(saliendo.get().getSupportFragmentManager(), ShareDialog.TAG);
        View compartir = Pruebas.dialogo(saliendo.get(), ShareDialog.TAG);
        Pruebas.escribir(compartir, R.id.email_share, Pruebas.email());
        Pruebas.salirAntesDeLaRespuesta(saliendo, compartir.findViewById(R.id.sahrebtn)::performClick);
    }
}
