package net.nortaria.jorditurell.quefaltaporcomprar.myfunctions;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Datos del terminal.
 */
public class Dispositivo {

    /**
     * Identificador del terminal como UUID, sacado del ANDROID_ID; siempre el mismo en el mismo
     * terminal.
     */
    public static UUID GetId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(id).getBytes(StandardCharsets.UTF_8));
    }
}
