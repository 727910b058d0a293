/*
 * Turns a JSON response object into a ResponseAlimentos, whose list holds Alimentos, and back
 * again. The shared work is done by the deserialize and serialize methods inherited from
 * TypeAdapterHelper; this class only creates the concrete response and supplies the list's element
 * type.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.nortaria.jorditurell.quefaltaporcomprar.models.Alimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseAlimentos;

public class ResponseAlimentosTypeAdapter extends TypeAdapterHelper implements JsonDeserializer<ResponseAlimentos>, JsonSerializer<ResponseAlimentos> {
    @Override
    public ResponseAlimentos deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ResponseAlimentos responseAlimentos = null;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!jsonObject.isJsonNull()) {
            responseAlimentos = new ResponseAlimentos();
            // Indicamos el tipo de objeto que se tiene que deserializar
            Type listAlimentos = new TypeToken<ArrayList<Alimentos>>(){}.getType();
            deserialize(responseAlimentos, jsonObject, context, listAlimentos);
        }
        return responseAlimentos;
    }

    @Override
    public JsonElement serialize(ResponseAlimentos src, Type typeOfSrc, JsonSerializationContext context) {
        // Calls the inherited two-argument serialize, not this three-argument method, so there is
        // no recursion.
        return serialize(src, context);
    }
}
