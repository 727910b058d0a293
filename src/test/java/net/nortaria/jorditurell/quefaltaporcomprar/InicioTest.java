package net.nortaria.jorditurell.quefaltaporcomprar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void abreLaAppEnLaPantallaDeInicio() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        assertEquals(Inicio.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Inicio inicio = Robolectric.buildActivity(Inicio.class, siguiente).setup().get();
        assertEquals("ACCEDER", ((Button) inicio.findViewById(R.id.login)).getText().toString());
        assertEquals("REGISTRARSE", ((Button) inicio.findViewById(R.id.registro)).getText().toString());
    }

    @Test
    public void sinConexionMuestraElErrorYOkCierra() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error de conexión", shadowOf(dialogo).getTitle().toString());
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(inicio.isFinishing());
    }
}
