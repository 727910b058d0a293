/*
 * Converts a PushRecived to and from a flat JSON object with the keys Titulo, Mensaje, ID_List and
 * ID. deserialize reads each key through GsonHelper into a new ObservableField and sets it on a
 * fresh instance. serialize unwraps each field with get() and writes the plain value back under
 * the same key, in a different order that does not matter because JSON object keys are matched by
 * name.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import net.nortaria.jorditurell.quefaltaporcomprar.models.PushRecived;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.GsonHelper;

public class PushRecivedTypeAdapter implements JsonDeserializer<PushRecived>, JsonSerializer<PushRecived> {
    @Override
    public PushRecived deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        PushRecived recived = null;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!jsonObject.isJsonNull()) {
            recived = new PushRecived();

            recived.setTitulo(GsonHelper.getStringProperty(jsonObject,"Titulo"));
            recived.setMensaje(GsonHelper.getStringProperty(jsonObject,"Mensaje"));
            // ID_List goes through the string helper to match PushRecived's String field; only ID
            // is read as an integer.
            recived.setID_List(GsonHelper.getStringProperty(jsonObject,"ID_List"));
            recived.setID(GsonHelper.getIntegerProperty(jsonObject,"ID"));
        }

        return recived;
    }

    @Override
    public JsonElement serialize(PushRecived src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("ID_List",src.getID_List().get());
        jsonObject.addProperty("Titulo",src.getTitulo().get());
        // ID is written as a JSON number and the other three values as strings.
        jsonObject.addProperty("ID",src.getID().get());
        jsonObject.addProperty("Mensaje",src.getMensaje().get());

        return jsonObject;
    }
}
