/*
 * Tests for the list screens in Inicio for the logged-in user yo. They cover showing own and
 * shared lists, creating, renaming and deleting lists, opening a list's products, sharing its
 * link, and leaving before each server reply. compartidaConmigo makes a list under a fresh user
 * and shares it with yo through ShareListHttp. pulsar presses a button inside the row whose title
 * matches.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.dialogo;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.escribir;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperar;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperarDialogo;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperarFila;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.fila;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.pantalla;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.salirAntesDeLaRespuesta;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.nortaria.jorditurell.quefaltaporcomprar.http.CompraHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.http.ShareListHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ShareList;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListadosTest {
    /**
     * Set before every test and used both to own lists and as the receiver of shared ones.
     */
    private Usuario yo;

    @Before
    public void sesion() {
        Pruebas.arrancarServidor();
        // The server is started first because the returned user is then used for server requests
        // in the tests.
        yo = Pruebas.conSesion();
    }

    /** A list that another user made and shared with me. */
    private Compra compartidaConmigo(String titulo) {
        Compra ajena = Pruebas.lista(Pruebas.usuario(Pruebas.email(), "clave"), titulo);
        ShareList share = new ShareList();
        // This is the ShareList model, not the activity: it carries the list's numeric ID_List as
        // a string and yo's email as the receiver.
        share.setListado(new ObservableField<>(ajena.getID_List().get().toString()));
        share.setUser(new ObservableField<>(yo.getUsuario().get()));
        ShareListHttp.GetListado(share, null);
        return ajena;
    }

    private static void pulsar(Inicio inicio, String titulo, int boton) {
        // Looking the button up inside the matching row presses the right list's button when
        // several lists are on screen.
        esperarFila(inicio, R.id.nombrecompra, titulo).findViewById(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void veSusListasYLasCompartidasYElMenuLasVuelveAMostrar() {
        Pruebas.producto(Pruebas.lista(yo, "Propia"), "Pan", 1);
        compartidaConmigo("Ajena");
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        esperar(() -> pantalla(inicio).containsAll(Arrays.asList("Propia", "Ajena")));
        Pruebas.abrirLista(inicio, "Propia");
        esperarFila(inicio, R.id.alimento, "Pan");
        ((NavigationView) inicio.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.listado, 0);
        esperar(() -> pantalla(inicio).containsAll(Arrays.asList("Propia", "Ajena")));
        // The list opened now is shown, not the one left behind in the back stack.
        Pruebas.abrirLista(inicio, "Ajena");
        esperar(() -> pantalla(inicio).contains("No hay nada en la lista."));
    }

    @Test
    public void sinListasMuestraElTexto() {
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        esperar(() -> pantalla(inicio).contains("No tienes ningún listado."));
    }

    @Test
    public void creaUnaListaYRechazaUnTituloVacioODe50() {
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        // The add button shows only once the lists have loaded, so the test waits for it before
        // clicking.
        esperar(() -> inicio.findViewById(R.id.addlista).getVisibility() == View.VISIBLE);
        inicio.findViewById(R.id.addlista).performClick();
        View crear = dialogo(inicio, "AddList");
        escribir(crear, R.id.compra, "Mercado");
        crear.findViewById(R.id.save).performClick();
        esperarFila(inicio, R.id.nombrecompra, "Mercado");
        // After a good save the AddList dialog must close, not just add the row.
        esperar(() -> inicio.getSupportFragmentManager().findFragmentByTag("AddList") == null);

        // A 50-character title gets the same message as an empty one; String.repeat needs Java 11
        // or later.
        for (String titulo : new String[]{"", "x".repeat(50)}) {
            inicio.findViewById(R.id.addlista).performClick();
            View mal = dialogo(inicio, "AddList");
            escribir(mal, R.id.compra, titulo);
            mal.findViewById(R.id.save).performClick();
            esperarDialogo("Hay que escrivir el título de la lista. Una vez insertado el titulo y guardado la lista, haz click en dicho titulo y podras poner los productos de dicha lista.").dismiss();
        }
    }

    @Test
    public void renombraUnaLista() {
        Pruebas.lista(yo, "Viejo");
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        pulsar(inicio, "Viejo", R.id.editcompra);
        View editar = dialogo(inicio, "EditarCompra");
        // The edit dialog opens prefilled with the list's current title.
        assertEquals("Viejo", ((EditText) editar.findViewById(R.id.compra)).getText().toString());
        escribir(editar, R.id.compra, "Nuevo");
        editar.findViewById(R.id.save).performClick();
        esperarFila(inicio, R.id.nombrecompra, "Nuevo");
    }

    @Test
    public void renombrarAguantaRecrearLaPantallaYUnaListaYaBorrada() {
        Compra borrada = Pruebas.lista(yo, "Viejo");
        ActivityController<Inicio> app = Robolectric.buildActivity(Inicio.class).setup();
        pulsar(app.get(), "Viejo", R.id.editcompra);
        dialogo(app.get(), "EditarCompra");
        app.recreate();
        View editar = dialogo(app.get(), "EditarCompra");
        // The title typed in must still be there after the activity is recreated.
        assertEquals("Viejo", ((EditText) editar.findViewById(R.id.compra)).getText().toString());
        esperarFila(app.get(), R.id.nombrecompra, "Viejo");
        // The list is deleted on the server before the rename is saved. The dialog still closes,
        // and the row keeps its old title.
        CompraHttp.DeleteCompra(borrada, null);
        escribir(editar, R.id.compra, "Nuevo");
        editar.findViewById(R.id.save).performClick();
        esperar(() -> app.get().getSupportFragmentManager().findFragmentByTag("EditarCompra") == null);
        assertNotNull(fila(app.get(), R.id.nombrecompra, "Viejo"));
    }

    @Test
    public void salirAntesDeLaRespuestaNoRompeLaApp() {
        Compra mia = Pruebas.lista(yo, "Mia");
        ActivityController<Inicio> cargar = Robolectric.buildActivity(Inicio.class);
        // The controller is not set up beforehand, so setup itself runs inside
        // salirAntesDeLaRespuesta and the first load of the lists is the request that is left
        // unanswered.
        salirAntesDeLaRespuesta(cargar, cargar::setup);

        ActivityController<Inicio> abrir = Robolectric.buildActivity(Inicio.class).setup();
        // Tapping a row's title is what opens that list, so this click is the request that is
        // left.
        View titulo = esperarFila(abrir.get(), R.id.nombrecompra, "Mia").findViewById(R.id.nombrecompra);
        salirAntesDeLaRespuesta(abrir, titulo::performClick);

        ActivityController<Inicio> crear = Robolectric.buildActivity(Inicio.class).setup();
        esperar(() -> crear.get().findViewById(R.id.addlista).getVisibility() == View.VISIBLE);
        crear.get().findViewById(R.id.addlista).performClick();
        View nueva = dialogo(crear.get(), "AddList");
        escribir(nueva, R.id.compra, "Otra");
        salirAntesDeLaRespuesta(crear, nueva.findViewById(R.id.save)::performClick);

        ActivityController<Inicio> renombrar = Robolectric.buildActivity(Inicio.class).setup();
        pulsar(renombrar.get(), "Mia", R.id.editcompra);
        View editar = dialogo(renombrar.get(), "EditarCompra");
        salirAntesDeLaRespuesta(renombrar, editar.findViewById(R.id.save)::performClick);

        ActivityController<Inicio> borrar = Robolectric.buildActivity(Inicio.class).setup();
        pulsar(borrar.get(), "Mia", R.id.delcompra);
        salirAntesDeLaRespuesta(borrar, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)::performClick);
        // Although the activity was left before the reply, the delete still reached the server: no
        // list with mia's ID_List remains among yo's lists.
        assertTrue(CompraHttp.GetListado(yo, null).getList().stream().noneMatch(c -> c.getID_List().get().equals(mia.getID_List().get())));
    }

    @Test
    public void soloSuCreadorBorraUnaLista() {
        Pruebas.lista(yo, "Mia");
        compartidaConmigo("De otro");
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        pulsar(inicio, "De otro", R.id.delcompra);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A list shared with yo cannot be deleted by yo. A toast says so and the row stays.
        esperar(() -> "Este listado solamente lo puede eliminar su creador.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(fila(inicio, R.id.nombrecompra, "De otro"));

        pulsar(inicio, "Mia", R.id.delcompra);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Yo's own list is deleted and its row disappears.
        esperar(() -> fila(inicio, R.id.nombrecompra, "Mia") == null);
    }

    @Test
    public void abreUnaListaConSusProductosOElTextoSinProductos() {
        Pruebas.producto(Pruebas.lista(yo, "Llena"), "Pan", 3);
        Pruebas.lista(yo, "Vacia");
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        Pruebas.abrirLista(inicio, "Llena");
        // The quantity view in the product row shows the 3 given when the product was made.
        assertEquals("3", ((TextView) esperarFila(inicio, R.id.alimento, "Pan").findViewById(R.id.cantidadalimento)).getText().toString());
        // Back returns from the open list to the lists, so the second list can be opened from the
        // same Inicio.
        inicio.onBackPressed();
        Pruebas.abrirLista(inicio, "Vacia");
        esperar(() -> pantalla(inicio).contains("No hay nada en la lista."));
    }

    @Test
    public void compartirEnviaElEnlaceDeLaListaAWhatsapp() {
        Compra lista = Pruebas.lista(yo, "Compartida");
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        pulsar(inicio, "Compartida", R.id.share);
        Intent enviado = shadowOf(inicio).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, enviado.getAction());
        assertEquals("com.whatsapp", enviado.getPackage());
        // The sent text is exactly the link with the GUID and trailing slash, the same link that
        // CompartirTest opens.
        assertEquals("https://www.shopping-list.example/quefaltaporcomprar/listado/" + lista.getGUID().get() + "/",
                enviado.getStringExtra(Intent.EXTRA_TEXT));
        // As in the invite test, with no matching activity the share must end in the same toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pulsar(inicio, "Compartida", R.id.share);
        assertEquals("Se nececita tener el Whatsapp instalado en tu movil.", ShadowToast.getTextOfLatestToast());
    }
}
