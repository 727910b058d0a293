/*
 * Gson deserializer and serializer for ResponseItemCompra. Reading creates an empty response and
 * lets ResponseItemTypeAdapter fill status, message and the item, decoded as Compra. Writing
 * forwards to the inherited serialize, so both directions use the same three keys.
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

import net.nortaria.jorditurell.quefaltaporcomprar.models.Compra;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseItemCompra;

public class ResponseItemCompraTypeAdapter extends ResponseItemTypeAdapter implements JsonDeserializer<ResponseItemCompra>, JsonSerializer<ResponseItemCompra> {

	@Override
	public ResponseItemCompra deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		
		JsonObject jsonObject = json.getAsJsonObject();
		ResponseItemCompra response = null;
		
		if (!jsonObject.isJsonNull()) {
			response = new ResponseItemCompra();
			
			// Passing the Compra Type is what makes the nested item decode through whatever
			// adapter Gson has for Compra.
			deserialize(response, jsonObject, context, new TypeToken<Compra>(){}.getType());
		}
		
		return response;
	}

	@Override
	public JsonElement serialize(ResponseItemCompra obj, Type typeOfSrc,
			JsonSerializationContext context) {
		// Calls the protected two-argument overload in the superclass, not this method, so there
		// is no recursion.
		return serialize(obj, context);
	}
	
}
