/*
 * Maps a Compra to and from a flat JSON object with the keys ID_List, Titulo, GUID and ID_SES.
 * deserialize wraps each property in an ObservableField through GsonHelper and installs it with
 * the setters, replacing the defaults. serialize reads each field's value with get() and writes it
 * back under the same key, so a round trip keeps the same key set.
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

import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.GsonHelper;

public class CompraTypeAdapter implements JsonDeserializer<Compra>, JsonSerializer<Compra> {
    @Override
    public Compra deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Compra compra = null;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!jsonObject.isJsonNull()) {
            compra = new Compra();

            // ID_List is read as an integer here, while PushRecivedTypeAdapter reads its own
            // ID_List as a string.
            compra.setID_List(GsonHelper.getIntegerProperty(jsonObject,"ID_List"));
            compra.setTitulo(GsonHelper.getStringProperty(jsonObject,"Titulo"));
            compra.setGUID(GsonHelper.getStringProperty(jsonObject,"GUID"));
            compra.setID_SES(GsonHelper.getStringProperty(jsonObject,"ID_SES"));
        }

        return compra;
    }

    @Override
    public JsonElement serialize(Compra src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();

        // The Integer ID_List becomes a JSON number; the other three fields become JSON strings.
        jsonObject.addProperty("ID_List",src.getID_List().get());
        jsonObject.addProperty("Titulo",src.getTitulo().get());
        jsonObject.addProperty("GUID",src.getGUID().get());
        jsonObject.addProperty("ID_SES",src.getID_SES().get());

        return jsonObject;
    }
}
