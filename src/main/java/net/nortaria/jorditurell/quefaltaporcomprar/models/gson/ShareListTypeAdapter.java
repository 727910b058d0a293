/*
 * Reads and writes ShareList JSON with four string keys: Listado, User, Admin and UUID. Unlike the
 * response adapters it has no base class. Deserialize copies each key into the matching public
 * field through GsonHelper. Serialize reads each value back through the getters' get(), using the
 * same key names, so a written object can be read again.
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

import net.nortaria.jorditurell.quefaltaporcomprar.models.ShareList;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.GsonHelper;

public class ShareListTypeAdapter implements JsonDeserializer<ShareList>, JsonSerializer<ShareList> {

	@Override
	public ShareList deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		
		// getAsJsonObject throws IllegalStateException when the element is not a JSON object.
		JsonObject jsonObject = json.getAsJsonObject();
		ShareList response = null;
		
		if (!jsonObject.isJsonNull()) {
			response = new ShareList();
			
			// Key names are case-sensitive and must match the JSON exactly; the same literals are
			// used in serialize.
			response.Listado = GsonHelper.getStringProperty(jsonObject, "Listado");
			response.User = GsonHelper.getStringProperty(jsonObject, "User");
			response.Admin = GsonHelper.getStringProperty(jsonObject, "Admin");
			response.UUID = GsonHelper.getStringProperty(jsonObject, "UUID");
		}
		
		return response;
	}

	@Override
	public JsonElement serialize(ShareList src, Type typeOfSrc,
			JsonSerializationContext context) {
		JsonObject jsonObject = new JsonObject();
		
		// Each getter must return a non-null observable, since get() is called on it. A null
		// string inside is written by addProperty as a JSON null.
		jsonObject.addProperty("Listado", src.getListado().get());
		jsonObject.addProperty("User", src.getUser().get());
		jsonObject.addProperty("Admin", src.getAdmin().get());
		jsonObject.addProperty("UUID", src.getUUID().get());
		
		return jsonObject;
	}

}
