/*
 * Converts a PushRegister to and from a flat JSON object, one property for each of its five
 * fields. deserialize creates a fresh instance and replaces each default field with an
 * ObservableField that GsonHelper builds from the matching key. serialize does the reverse,
 * reading each value with get() and adding it as a string, number or boolean property.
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

import net.nortaria.jorditurell.quefaltaporcomprar.models.PushRegister;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.GsonHelper;

public class PushRegisterTypeAdapter implements JsonDeserializer<PushRegister>, JsonSerializer<PushRegister> {
    @Override
    public PushRegister deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        PushRegister push = null;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!jsonObject.isJsonNull()) {
            push = new PushRegister();

            push.setID_User(GsonHelper.getStringProperty(jsonObject,"ID_User"));
            // The key "token" is lower-case, unlike the other keys, and serialize writes it with
            // the same spelling.
            push.setToken(GsonHelper.getStringProperty(jsonObject,"token"));
            // Activado is read through the boolean helper and replaces the true default that the
            // constructor set.
            push.setActivado(GsonHelper.getBooleanProperty(jsonObject,"Activado"));
            push.setIndice(GsonHelper.getIntegerProperty(jsonObject,"Indice"));
            push.setIDDispositivo(GsonHelper.getStringProperty(jsonObject,"IDDispositivo"));
        }

        return push;
    }

    @Override
    public JsonElement serialize(PushRegister src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("ID_User",src.getID_User().get());
        jsonObject.addProperty("token",src.getToken().get());
        // The Boolean value is written as a JSON true or false.
        jsonObject.addProperty("Activado",src.getActivado().get());
        jsonObject.addProperty("Indice",src.getIndice().get());
        jsonObject.addProperty("IDDispositivo",src.getIDDispositivo().get());

        return jsonObject;
    }
}
