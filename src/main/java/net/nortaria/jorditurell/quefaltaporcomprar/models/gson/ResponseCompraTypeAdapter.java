/*
 * Turns a JSON response object into a ResponseCompra, whose list holds Compra entries, and back
 * again. The inherited TypeAdapterHelper methods do the shared work; this class only picks the
 * concrete response class and the element type of its list.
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

import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseCompra;

public class ResponseCompraTypeAdapter extends TypeAdapterHelper implements JsonDeserializer<ResponseCompra>, JsonSerializer<ResponseCompra> {
    @Override
    public ResponseCompra deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ResponseCompra responseCompra = null;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!jsonObject.isJsonNull()) {
            responseCompra = new ResponseCompra();
            // Indicamos el tipo de objeto que se tiene que deserializar
            Type listCompras = new TypeToken<ArrayList<Compra>>(){}.getType();
            deserialize(responseCompra, jsonObject, context, listCompras);
        }
        return responseCompra;
    }

    @Override
    public JsonElement serialize(ResponseCompra src, Type typeOfSrc, JsonSerializationContext context) {
        // Resolves to the inherited two-argument serialize, so this method does not call itself.
        return serialize(src, context);
    }
}
