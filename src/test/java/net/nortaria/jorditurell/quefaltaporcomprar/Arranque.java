/*
 * Prints a text outline of the app's first screen. The Intent that SplashScreen fires is used to
 * build Inicio, queued main-thread work is run, and then mostrar walks the window's view tree
 * depth first.
 */
package net.nortaria.jorditurell.quefaltaporcomprar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not one of the tests): starts the server stand-in, opens the app from its launcher,
 * SplashScreen, under Robolectric and prints what the screen shows. See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() {
        Pruebas.arrancarServidor();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Inicio is built from the Intent SplashScreen started, so it gets what the launch really
        // passes.
        Inicio inicio = Robolectric.buildActivity(Inicio.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + inicio.getTitle());
        mostrar(inicio.getWindow().getDecorView(), "");
    }

    private static void mostrar(View v, String sangria) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Only ids in the app's own resource package get a name: 0x7f0a0012 >>> 24 is 0x7f, while
        // a framework id such as 0x01020002 gives 0x01 and is left unnamed.
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        String texto = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !texto.isEmpty()) {
            System.out.println(sangria + v.getClass().getSimpleName() + id + texto);
            // The indent grows only below a printed view, so unnamed wrapper layouts add no depth.
            sangria += "  ";
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) mostrar(((ViewGroup) v).getChildAt(i), sangria);
    }
}
