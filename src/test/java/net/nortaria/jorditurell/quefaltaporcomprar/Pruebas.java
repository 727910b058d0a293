package net.nortaria.jorditurell.quefaltaporcomprar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.databinding.ObservableField;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.nortaria.jorditurell.quefaltaporcomprar.http.CompraHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.http.ItemsListadoHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.http.UsuarioHttp;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Alimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** What the tests share: the server stand-in, waiting for the app's requests, users and lists. */
final class Pruebas {
    private static final AtomicInteger usuarios = new AtomicInteger();

    static void arrancarServidor() {
        servidor("start");
    }

    static void pararServidor() {
        servidor("stop");
    }

    /**
     * The stand-in runs outside Robolectric's sandbox, from the JVM's own class loader, and is made
     * inside a test (not @BeforeClass), once Robolectric has put its TLS provider in place.
     */
    private static void servidor(String accion) {
        try {
            claseServidor().getMethod(accion).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Class<?> claseServidor() {
        try {
            return Class.forName("servidor.ServidorApi", true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Takes the step, then leaves the screen before the server answers it (the stand-in replies
     * under a lock on its class, held here meanwhile). Fails if the app's threads, or what they
     * hand back to the main thread, crash once the reply comes.
     */
    static void salirAntesDeLaRespuesta(ActivityController<?> app, Runnable paso) {
        List<Throwable> fallos = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler antes = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((hilo, e) -> fallos.add(e));
        Set<Thread> previos = Thread.getAllStackTraces().keySet();
        try {
            synchronized (claseServidor()) {
                paso.run();
                shadowOf(Looper.getMainLooper()).idle();
                app.pause().stop().destroy();
            }
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (!previos.contains(t) && t.getName().startsWith("Thread-")) t.join(10_000);
            shadowOf(Looper.getMainLooper()).idle();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(antes);
        }
        if (!fallos.isEmpty()) throw new AssertionError(fallos.get(0));
    }

    /** Runs the main looper, frames included, until the condition holds (10 s at most). */
    static void esperar(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 10_000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) throw new AssertionError("No llegó a pasar");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible views, as a person sees them. */
    static List<String> textos(View v) {
        List<String> t = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return t;
        if (v instanceof TextView) t.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) t.addAll(textos(((ViewGroup) v).getChildAt(i)));
        return t;
    }

    static List<String> pantalla(Activity a) {
        return textos(a.getWindow().getDecorView());
    }

    static String email() {
        return "usuario" + usuarios.incrementAndGet() + "." + System.nanoTime() + "@ejemplo.com";
    }

    /** A user registered and logged in on the server, as the app keeps it in SES. */
    static Usuario usuario(String email, String clave) {
        Usuario u = new Usuario();
        u.setUsuario(new ObservableField<>(email));
        u.setContrasenya(new ObservableField<>(clave));
        u.setIndice(new ObservableField<>(0));
        u.setID_Usuario(new ObservableField<>(""));
        UsuarioHttp.Registro(u, null);
        return UsuarioHttp.Login(u, null).getItem().get();
    }

    static Usuario conSesion() {
        Usuario u = usuario(email(), "clave");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("SES", UsuarioHttp.getGsonLogin().toJson(u)).commit();
        return u;
    }

    static Compra lista(Usuario u, String titulo) {
        Compra c = new Compra();
        c.setTitulo(new ObservableField<>(titulo));
        c.setID_SES(new ObservableField<>(u.getID_Usuario().get()));
        return CompraHttp.AddList(c, null).getItem().get();
    }

    /** A product of the list, added on the server by the list's creator. */
    static void producto(Compra lista, String nombre, int cantidad) {
        Alimentos a = new Alimentos();
        a.setID_List(new ObservableField<>(lista.getID_List().get()));
        a.setID_SES(new ObservableField<>(lista.getID_SES().get()));
        a.setNombre(new ObservableField<>(nombre));
        a.setCantidad(new ObservableField<>(cantidad));
        ItemsListadoHttp.AddAlimento(a, null);
    }

    static AlertDialog esperarDialogo(String mensaje) {
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && mensaje.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The row, shown, of the list on screen whose view textoId holds the text, or null. */
    static View fila(Activity a, int textoId, String texto) {
        return fila(a, R.id.listado, textoId, texto);
    }

    static View fila(Activity a, int listaId, int textoId, String texto) {
        RecyclerView lista = a.findViewById(listaId);
        if (lista == null || !lista.isShown()) return null;
        for (int i = 0; i < lista.getChildCount(); i++) {
            TextView t = lista.getChildAt(i).findViewById(textoId);
            if (t != null && texto.equals(t.getText().toString())) return lista.getChildAt(i);
        }
        return null;
    }

    static View esperarFila(Activity a, int textoId, String texto) {
        esperar(() -> fila(a, textoId, texto) != null);
        return fila(a, textoId, texto);
    }

    /** Taps the list's title, as a person opens it. */
    static void abrirLista(Inicio inicio, String titulo) {
        esperarFila(inicio, R.id.nombrecompra, titulo).findViewById(R.id.nombrecompra).performClick();
        esperar(() -> fila(inicio, R.id.nombrecompra, titulo) == null);
    }

    /** The support dialog fragment shown under the tag, once it is there. */
    static View dialogo(FragmentActivity a, String tag) {
        esperar(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static void escribir(View dialogo, int campo, String texto) {
        ((EditText) dialogo.findViewById(campo)).setText(texto);
    }
}
