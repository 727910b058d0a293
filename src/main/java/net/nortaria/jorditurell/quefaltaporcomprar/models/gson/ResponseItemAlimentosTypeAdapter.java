/*
 * Converts ResponseItemAlimentos to and from JSON for Gson. Both directions defer to the inherited
 * helpers in ResponseItemTypeAdapter. This class only creates the empty response object and
 * supplies the Alimentos type used for the nested item.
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

import net.nortaria.jorditurell.quefaltaporcomprar.models.Alimentos;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseItemAlimentos;

public class ResponseItemAlimentosTypeAdapter extends ResponseItemTypeAdapter implements JsonDeserializer<ResponseItemAlimentos>, JsonSerializer<ResponseItemAlimentos> {

	@Override
	public ResponseItemAlimentos deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		
		// getAsJsonObject throws IllegalStateException for an array or primitive element, so only
		// object-shaped input reaches the mapping below.
		JsonObject jsonObject = json.getAsJsonObject();
		ResponseItemAlimentos response = null;
		
		if (!jsonObject.isJsonNull()) {
			response = new ResponseItemAlimentos();
			
			// The anonymous TypeToken subclass captures Alimentos as a Type, which the helper
			// passes to the context to decode the item key.
			deserialize(response, jsonObject, context, new TypeToken<Alimentos>(){}.getType());
		}
		
		return response;
	}

	@Override
	public JsonElement serialize(ResponseItemAlimentos obj, Type typeOfSrc,
			JsonSerializationContext context) {
		return serialize(obj, context);
	}
	
}
