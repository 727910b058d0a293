/*
 * Robolectric tests that drive a shopping list's products through the app's real screens against
 * the local HTTPS test server, which runs in the same JVM. Before each test, a new user is
 * registered and logged in, its session is stored in preferences, and a list called "Semana" is
 * created for it on the server. Each test then opens Inicio, taps that list's title, and adds,
 * edits or deletes products through the toolbar menu, dialog fragments and confirmation dialogs.
 * After each step the test polls the main looper until the server's reply shows on screen. The
 * last test recreates or destroys the activity while a request is still pending, and checks that
 * nothing crashes.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.dialogo;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.escribir;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperar;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperarFila;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.fila;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.pantalla;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.salirAntesDeLaRespuesta;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductosTest {
    /**
     * The list made in sesion(); Pruebas.producto uses its ID_List and ID_SES to put products on
     * the server before the activity opens.
     */
    private Compra compra;

    @Before
    public void sesion() {
        // ServidorApi.start returns at once when the server is already running, so its data
        // carries over between tests; each test stays apart because Pruebas.email makes a new
        // address from a counter plus System.nanoTime.
        Pruebas.arrancarServidor();
        compra = Pruebas.lista(Pruebas.conSesion(), "Semana");
    }

    private Inicio abrirSemana() {
        // abrirLista waits for the title row, taps it, then waits until no title row is left, so
        // the caller gets Inicio already on the product list.
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        Pruebas.abrirLista(inicio, "Semana");
        return inicio;
    }

    private static String cantidad(Inicio inicio, String producto) {
        // Waits up to 10 s for the row whose product name equals producto, so the caller gets the
        // quantity only after the server's reply has been drawn; throws AssertionError if the row
        // never appears.
        return ((TextView) esperarFila(inicio, R.id.alimento, producto).findViewById(R.id.cantidadalimento)).getText().toString();
    }

    private static void guardar(View dialogo, String producto, String cantidad) {
        escribir(dialogo, R.id.producto, producto);
        escribir(dialogo, R.id.cantidad, cantidad);
        // Only sends the request; the caller has to wait (through cantidad or esperarFila) before
        // it checks the result.
        dialogo.findViewById(R.id.save).performClick();
    }

    @Test
    public void anadeProductosAUnaListaVacia() {
        Inicio inicio = abrirSemana();
        esperar(() -> pantalla(inicio).contains("No hay nada en la lista."));
        Toolbar toolbar = inicio.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.addingrediente, 0);
        // An empty quantity field is saved and then shown as "0", as the next line asserts.
        guardar(dialogo(inicio, "addproducto"), "Leche", "");
        assertEquals("0", cantidad(inicio, "Leche"));
        toolbar.getMenu().performIdentifierAction(R.id.addingrediente, 0);
        guardar(dialogo(inicio, "addproducto"), "Huevos", "12");
        assertEquals("12", cantidad(inicio, "Huevos"));
    }

    @Test
    public void editaUnProducto() {
        // The product is put on the server before Inicio opens, so the first fetch of the list
        // already holds it.
        Pruebas.producto(compra, "Arroz", 1);
        Inicio inicio = abrirSemana();
        esperarFila(inicio, R.id.alimento, "Arroz").findViewById(R.id.editalimento).performClick();
        // Editing opens a different dialog tag from adding ("insertalimento" rather than
        // "addproducto"), filled in with the product's current name and quantity.
        View editar = dialogo(inicio, "insertalimento");
        assertEquals("Arroz", ((EditText) editar.findViewById(R.id.producto)).getText().toString());
        assertEquals("1", ((EditText) editar.findViewById(R.id.cantidad)).getText().toString());
        guardar(editar, "Arroz integral", "2");
        // The row is looked up by its new name, so the test passes only once the list shows the
        // edited product.
        assertEquals("2", cantidad(inicio, "Arroz integral"));
    }

    @Test
    public void borraProductosYSinElUltimoMuestraElTexto() {
        Pruebas.producto(compra, "Sal", 1);
        Pruebas.producto(compra, "Azucar", 1);
        Inicio inicio = abrirSemana();
        // The products are deleted one at a time, so after "Sal" goes, "Azucar" is still there and
        // the empty-list text must not be what ends the loop.
        for (String nombre : new String[]{"Sal", "Azucar"}) {
            esperarFila(inicio, R.id.alimento, nombre).findViewById(R.id.deletealimento).performClick();
            // Idling first lets the confirmation AlertDialog be shown, so that getLatestDialog
            // returns it and not an older dialog.
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            esperar(() -> fila(inicio, R.id.alimento, nombre) == null);
        }
        esperar(() -> pantalla(inicio).contains("No hay nada en la lista."));
    }

    @Test
    public void recrearOSalirAntesDeLaRespuestaNoRompeLaApp() {
        Pruebas.producto(compra, "Sal", 1);
        // A controller, unlike setupActivity, lets the test recreate and destroy the activity
        // later.
        ActivityController<Inicio> anadir = Robolectric.buildActivity(Inicio.class).setup();
        Pruebas.abrirLista(anadir.get(), "Semana");
        esperarFila(anadir.get(), R.id.alimento, "Sal");
        Toolbar toolbar = anadir.get().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.addingrediente, 0);
        dialogo(anadir.get(), "addproducto");
        // Recreated without its list screen, the dialog closes.
        anadir.recreate();
        esperar(() -> anadir.get().getSupportFragmentManager().findFragmentByTag("addproducto") == null);
        // After the recreation the list's title row is back, so the list has to be opened again
        // before the add menu item is used.
        Pruebas.abrirLista(anadir.get(), "Semana");
        esperarFila(anadir.get(), R.id.alimento, "Sal");
        ((Toolbar) anadir.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.addingrediente, 0);
        View nuevo = dialogo(anadir.get(), "addproducto");
        // The server's class lock is held while the save is sent, so the server cannot answer
        // until the activity has been paused, stopped and destroyed; any exception thrown when the
        // late reply is handled then fails the test.
        salirAntesDeLaRespuesta(anadir, () -> guardar(nuevo, "Pimienta", "1"));

        // A second, new activity is used for the delete case, because the first one is already
        // destroyed.
        ActivityController<Inicio> borrar = Robolectric.buildActivity(Inicio.class).setup();
        Pruebas.abrirLista(borrar.get(), "Semana");
        esperarFila(borrar.get(), R.id.alimento, "Sal").findViewById(R.id.deletealimento).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A bound method reference evaluates its receiver at once, so the dialog's button is
        // looked up here, before the lock is taken, while the click itself runs inside the lock.
        salirAntesDeLaRespuesta(borrar, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)::performClick);
    }
}
