package net.nortaria.jorditurell.quefaltaporcomprar;

import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.dialogo;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.escribir;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperar;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperarDialogo;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.esperarFila;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.fila;
import static net.nortaria.jorditurell.quefaltaporcomprar.Pruebas.pantalla;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.nortaria.jorditurell.quefaltaporcomprar.http.ItemsListadoHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.http.ShareListHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Alimentos;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListadosTest {
    private Usuario yo;

    @Before
    public void sesion() {
        Pruebas.arrancarServidor();
        yo = Pruebas.conSesion();
    }

    /** A list that another user made and shared with me. */
    private Compra compartidaConmigo(String titulo) {
        Compra ajena = Pruebas.lista(Pruebas.usuario(Pruebas.email(), "clave"), titulo);
        ShareList share = new ShareList();
        share.setListado(new ObservableField<>(ajena.getID_List().get().toString()));
        share.setUser(new ObservableField<>(yo.getUsuario().get()));
        ShareListHttp.GetListado(share, null);
        return ajena;
    }

    private static void pulsar(Inicio inicio, String titulo, int boton) {
        esperarFila(inicio, R.id.nombrecompra, titulo).findViewById(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void veSusListasYLasCompartidasYElMenuLasVuelveAMostrar() {
        Pruebas.lista(yo, "Propia");
        compartidaConmigo("Ajena");
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        esperar(() -> pantalla(inicio).containsAll(Arrays.asList("Propia", "Ajena")));
        Pruebas.abrirLista(inicio, "Propia");
        ((NavigationView) inicio.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.listado, 0);
        esperar(() -> pantalla(inicio).containsAll(Arrays.asList("Propia", "Ajena")));
    }

    @Test
    public void sinListasMuestraElTexto() {
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        esperar(() -> pantalla(inicio).contains("No tienes ningún listado."));
    }

    @Test
    public void creaUnaListaYRechazaUnTituloDe50() {
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        esperar(() -> inicio.findViewById(R.id.addlista).getVisibility() == View.VISIBLE);
        inicio.findViewById(R.id.addlista).performClick();
        View crear = dialogo(inicio, "AddList");
        escribir(crear, R.id.compra, "Mercado");
        crear.findViewById(R.id.save).performClick();
        esperarFila(inicio, R.id.nombrecompra, "Mercado");
        esperar(() -> inicio.getSupportFragmentManager().findFragmentByTag("AddList") == null);

        inicio.findViewById(R.id.addlista).performClick();
        View largo = dialogo(inicio, "AddList");
        escribir(largo, R.id.compra, "x".repeat(50));
        largo.findViewById(R.id.save).performClick();
        esperarDialogo("Hay que escrivir el título de la lista. Una vez insertado el titulo y guardado la lista, haz click en dicho titulo y podras poner los productos de dicha lista.");
    }

    @Test
    public void renombraUnaLista() {
        Pruebas.lista(yo, "Viejo");
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        pulsar(inicio, "Viejo", R.id.editcompra);
        View editar = dialogo(inicio, "EditarCompra");
        assertEquals("Viejo", ((EditText) editar.findViewById(R.id.compra)).getText().toString());
        escribir(editar, R.id.compra, "Nuevo");
        editar.findViewById(R.id.save).performClick();
        esperarFila(inicio, R.id.nombrecompra, "Nuevo");
    }

    @Test
    public void soloSuCreadorBorraUnaLista() {
        Pruebas.lista(yo, "Mia");
        compartidaConmigo("De otro");
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        pulsar(inicio, "De otro", R.id.delcompra);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> "Este listado solamente lo puede eliminar su creador.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(fila(inicio, R.id.nombrecompra, "De otro"));

        pulsar(inicio, "Mia", R.id.delcompra);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> fila(inicio, R.id.nombrecompra, "Mia") == null);
    }

    @Test
    public void abreUnaListaConSusProductosOElTextoSinProductos() {
        Compra llena = Pruebas.lista(yo, "Llena");
        Pruebas.lista(yo, "Vacia");
        Alimentos pan = new Alimentos();
        pan.setID_List(new ObservableField<>(llena.getID_List().get()));
        pan.setNombre(new ObservableField<>("Pan"));
        pan.setCantidad(new ObservableField<>(3));
        ItemsListadoHttp.AddAlimento(pan, null);
        Inicio inicio = Robolectric.setupActivity(Inicio.class);
        Pruebas.abrirLista(inicio, "Llena");
        assertEquals("3", ((TextView) esperarFila(inicio, R.id.alimento, "Pan").findViewById(R.id.cantidadalimento)).getText().toString());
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
        assertEquals("https://www.shopping-list.example/quefaltaporcomprar/listado/" + lista.getGUID().get() + "/",
                enviado.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pulsar(inicio, "Compartida", R.id.share);
        assertEquals("Se nececita tener el Whatsapp instalado en tu movil.", ShadowToast.getTextOfLatestToast());
    }
}
