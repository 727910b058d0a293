/*
 * Converts Alimentos to and from a flat JSON object for Gson, one property per field under the
 * same key names. deserialize builds each ObservableField through GsonHelper and installs it with
 * the setters, replacing the defaults; serialize unwraps each field with get() and adds the value
 * as a primitive property. Integer fields go through the integer helper and String fields through
 * the string helper, so the JSON types must match.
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

import net.nortaria.jorditurell.quefaltaporcomprar.models.Alimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.GsonHelper;

public class AlimentosTypeAdapter implements JsonDeserializer<Alimentos>, JsonSerializer<Alimentos> {
    @Override
    public Alimentos deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Alimentos alimentos = null;
        JsonObject jsonObject = json.getAsJsonObject();
        if (!jsonObject.isJsonNull()) {
            alimentos = new Alimentos();

            // Keys are case-sensitive and must match exactly, for example "Cantidad" and
            // "ID_Item"; serialize writes back the same strings.
            alimentos.setCantidad(GsonHelper.getIntegerProperty(jsonObject,"Cantidad"));
            alimentos.setNombre(GsonHelper.getStringProperty(jsonObject,"Nombre"));
            alimentos.setFechaC(GsonHelper.getStringProperty(jsonObject,"FechaC"));

            alimentos.setID_Item(GsonHelper.getIntegerProperty(jsonObject,"ID_Item"));
            alimentos.setID_List(GsonHelper.getIntegerProperty(jsonObject,"ID_List"));
            alimentos.setID_SES(GsonHelper.getStringProperty(jsonObject,"ID_SES"));
        }

        return alimentos;
    }

    @Override
    public JsonElement serialize(Alimentos src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();

        // Integer values are written as JSON numbers and String values as JSON strings.
        jsonObject.addProperty("Cantidad",src.getCantidad().get());
        // getProducto returns the same Nombre field that deserialize fills through setNombre, so
        // the name survives a round trip.
        jsonObject.addProperty("Nombre",src.getProducto().get());
        jsonObject.addProperty("FechaC",src.getFechaC().get());
        jsonObject.addProperty("ID_Item",src.getID_Item().get());
        jsonObject.addProperty("ID_List",src.getID_List().get());
        jsonObject.addProperty("ID_SES",src.getID_SES().get());

        return jsonObject;
    }
}
