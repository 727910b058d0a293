/*
 * Gson adapter for ResponsePushRegister. It reuses the single-item response mapping from
 * ResponseItemTypeAdapter, with PushRegister as the type of the nested item key. Reading fills a
 * new ResponsePushRegister in place; writing emits status, message and item.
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

import net.nortaria.jorditurell.quefaltaporcomprar.models.PushRegister;
import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponsePushRegister;

public class ResponsePushRegisterTypeAdapter extends ResponseItemTypeAdapter implements JsonDeserializer<ResponsePushRegister>, JsonSerializer<ResponsePushRegister> {

	@Override
	public ResponsePushRegister deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		
		// A non-object element fails here with IllegalStateException before any response object is
		// created.
		JsonObject jsonObject = json.getAsJsonObject();
		ResponsePushRegister response = null;
		
		if (!jsonObject.isJsonNull()) {
			response = new ResponsePushRegister();
			
			// The helper mutates response directly, so the object returned below already carries
			// status, message and the decoded PushRegister.
			deserialize(response, jsonObject, context, new TypeToken<PushRegister>(){}.getType());
		}
		
		return response;
	}

	@Override
	public JsonElement serialize(ResponsePushRegister obj, Type typeOfSrc,
			JsonSerializationContext context) {
		return serialize(obj, context);
	}
	
}
