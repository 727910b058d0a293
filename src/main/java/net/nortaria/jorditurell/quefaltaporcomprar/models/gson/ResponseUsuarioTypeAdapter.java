/*
 * Gson adapter for ResponseUsuario. It creates the response and delegates to
 * ResponseItemTypeAdapter with the Usuario type. If UsuarioTypeAdapter is registered for that
 * type, the nested item goes through it.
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

import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseUsuario;
import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;

public class ResponseUsuarioTypeAdapter extends ResponseItemTypeAdapter implements JsonDeserializer<ResponseUsuario>, JsonSerializer<ResponseUsuario> {

	@Override
	public ResponseUsuario deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		
		JsonObject jsonObject = json.getAsJsonObject();
		ResponseUsuario response = null;
		
		if (!jsonObject.isJsonNull()) {
			response = new ResponseUsuario();
			
			// The Usuario Type is handed to the context, so the item key is decoded by Gson's
			// adapter for Usuario rather than by reflection on ResponseUsuario.
			deserialize(response, jsonObject, context, new TypeToken<Usuario>(){}.getType());
		}
		
		return response;
	}

	@Override
	public JsonElement serialize(ResponseUsuario obj, Type typeOfSrc,
			JsonSerializationContext context) {
		// Uses the inherited serialize, which writes item through the context using its runtime
		// class.
		return serialize(obj, context);
	}
	
}
