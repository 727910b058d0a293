/*
 * Tests for registering and logging in from Inicio. rellenar drives the registro and acceso
 * dialogs by tag and field ids. Each test then checks the screen after success, the session saved
 * in preferences, or the message dialog shown for a rejected input, a wrong password or a stopped
 * server.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperar;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperarDialogo;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.pantalla;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.salirAntesDeLaRespuesta;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import net.nortaria.jorditurell.quefaltaporcomprar.http.UsuarioHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CuentaTest {

    @Before
    public void servidor() {
        Pruebas.arrancarServidor();
    }

    /** Opens the dialog behind the button, fills its fields in order and presses its button. */
    private static void rellenar(Inicio inicio, int boton, String tag, int guardar, int[] campos, String... valores) {
        // The click only starts the fragment transaction; running the main looper commits it so
        // that findFragmentByTag can see the dialog.
        inicio.findViewById(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // These dialogs live in the framework fragment manager, not the support one that
        // ShareDialog uses in the other tests.
        DialogFragment dialogo = (DialogFragment) inicio.getFragmentManager().findFragmentByTag(tag);
        // Fields and values are paired by index, so valores needs at least campos.length entries
        // or an ArrayIndexOutOfBoundsException is thrown.
        for (int i = 0; i < campos.length; i++)
            ((EditText) dialogo.getView().findViewById(campos[i])).setText(valores[i]);
        dialogo.getView().findViewById(guardar).performClick();
    }

    private static void registrar(Inicio inicio, String email, String clave, String repetir) {
        rellenar(inicio, R.id.registro, "registro", R.id.guardar,
                new int[]{R.id.logintext, R.id.passtext, R.id.repetirpasstext}, email, clave, repetir);
    }

    private static void entrar(Inicio inicio, String email, String clave) {
        rellenar(inicio, R.id.login, "acceso", R.id.loginbtn, new int[]{R.id.user, R.id.pass}, email, clave);
    }

    @Test
    public void registraEntraYGuardaLaSesion() {
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        String email = Pruebas.email();
        registrar(inicio, email, "secreta", "secreta");
        // A newly registered account has no lists, so this empty-state text shows only once
        // registering and entering have finished.
        esperar(() -> pantalla(inicio).contains("No tienes ningún listado."));
        // The session is kept as JSON under "SES" and is read with the app's own login Gson. A
        // missing key gives "", for which Gson returns null, and the next line then fails with a
        // NullPointerException.
        Usuario ses = UsuarioHttp.getGsonLogin().fromJson(
                PreferenceManager.getDefaultSharedPreferences(inicio).getString("SES", ""), Usuario.class);
        assertEquals(email, ses.getUsuario().get());
    }

    @Test
    public void registroRechazaLoQueNoVale() {
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        String existente = Pruebas.email();
        Pruebas.usuario(existente, "clave");
        // Each row holds email, password, repeated password and the expected message. Fresh emails
        // keep the middle rows from clashing with existing users, and the last row reuses the
        // account made just above.
        String[][] casos = {
                {"no-es-un-email", "a", "a", "El usuario no es un Email."},
                {Pruebas.email(), "", "a", "Hay que rellenar el campo de contraseña."},
                {Pruebas.email(), "a", "", "Hay que rellenar el campo de repetir la contraseña."},
                {Pruebas.email(), "a", "b", "Las Contraseñas no coinciden."},
                {existente, "a", "a", "El usuario ya existe."}};
        for (String[] caso : casos) {
            registrar(inicio, caso[0], caso[1], caso[2]);
            // Dismissing each dialog clears it before the next case runs in the same Inicio.
            esperarDialogo(caso[3]).dismiss();
        }
    }

    @Test
    public void entraYVeSusListas() {
        String email = Pruebas.email();
        Pruebas.lista(Pruebas.usuario(email, "clave"), "Fruta");
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        entrar(inicio, email, "clave");
        esperar(() -> pantalla(inicio).contains("Fruta"));
    }

    @Test
    public void claveErroneaMuestraElMensajeDelServidor() {
        String email = Pruebas.email();
        Pruebas.usuario(email, "clave");
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        entrar(inicio, email, "otra");
        esperarDialogo("Usuario o contraseña incorrectos.");
    }

    @Test
    public void salirAntesDeLaRespuestaDeEntrarORegistrarseNoRompeLaApp() {
        String email = Pruebas.email();
        Pruebas.usuario(email, "clave");
        ActivityController<Inicio> entrando = Robolectric.buildActivity(Inicio.class).setup();
        // Entering and registering each get their own controller, so each leaves its own activity
        // before its reply.
        salirAntesDeLaRespuesta(entrando, () -> entrar(entrando.get(), email, "clave"));
        ActivityController<Inicio> registrando = Robolectric.buildActivity(Inicio.class).setup();
        salirAntesDeLaRespuesta(registrando, () -> registrar(registrando.get(), Pruebas.email(), "clave", "clave"));
    }

    @Test
    public void sinServidorMuestraElErrorDeConexion() {
        Pruebas.pararServidor();
        try {
            Inicio inicio = Robolectric.setupActivity(Inicio.class);
            entrar(inicio, Pruebas.email(), "clave");
            esperarDialogo("Error de conexión al servidor");
        } finally {
            Pruebas.arrancarServidor();
        }
    }
}
