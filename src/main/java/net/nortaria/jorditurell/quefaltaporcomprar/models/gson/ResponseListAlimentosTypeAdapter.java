/*
 * Maps ListAlimentos to and from JSON for Gson through the list-response helpers in
 * TypeAdapterHelper. Deserialize creates an empty ListAlimentos and lets the helper read the
 * status and list keys. Serialize writes them back the same way.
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
import net.nortaria.jorditurell.quefaltaporcomprar.models.ListAlimentos;

public class ResponseListAlimentosTypeAdapter extends TypeAdapterHelper implements JsonDeserializer<ListAlimentos>, JsonSerializer<ListAlimentos> {

	@Override
	public ListAlimentos deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		
		JsonObject jsonObject = json.getAsJsonObject();
		ListAlimentos response = null;
		
		if (!jsonObject.isJsonNull()) {
			response = new ListAlimentos();
			
			// The TypeToken keeps the generic argument ArrayList<Alimentos>. This lets the context
			// decode each array element as Alimentos; a raw ArrayList type would lose the element
			// type.
			deserialize(response, jsonObject, context, new TypeToken<ArrayList<Alimentos>>(){}.getType());
		}
		
		return response;
	}

	@Override
	public JsonElement serialize(ListAlimentos src, Type typeOfSrc,
			JsonSerializationContext context) {
		// Resolves to the protected overload in TypeAdapterHelper, which writes status as an
		// Integer and the list through the context.
		return serialize(src, context);
	}
	
}
