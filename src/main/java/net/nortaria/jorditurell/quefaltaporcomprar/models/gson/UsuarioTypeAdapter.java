/*
 * Converts Usuario to and from JSON for Gson. Deserialize copies Usuario, ID_Usuario and
 * Contrasenya as strings and Indice as an integer, all through GsonHelper. Serialize writes those
 * four keys from the getters' observables and adds a push key via GsonHelper with the context.
 * Deserialize does not read push, so a round trip does not restore it.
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

import net.nortaria.jorditurell.quefaltaporcomprar.models.Usuario;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.GsonHelper;

public class UsuarioTypeAdapter implements JsonDeserializer<Usuario>, JsonSerializer<Usuario> {

	@Override
	public Usuario deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		
		JsonObject jsonObject = json.getAsJsonObject();
		Usuario usuario = null;
		
		// When this branch is skipped, null is returned and the caller receives no Usuario.
		if (!jsonObject.isJsonNull()) {
			usuario = new Usuario();
			
			usuario.Usuario = GsonHelper.getStringProperty(jsonObject, "Usuario");
			usuario.ID_Usuario = GsonHelper.getStringProperty(jsonObject, "ID_Usuario");
			usuario.Contrasenya = GsonHelper.getStringProperty(jsonObject, "Contrasenya");
			// Indice is the only numeric key here; the others go through getStringProperty.
			usuario.Indice = GsonHelper.getIntegerProperty(jsonObject, "Indice");
		}
		
		return usuario;
	}

	@Override
	public JsonElement serialize(Usuario src, Type typeOfSrc,
			JsonSerializationContext context) {
		JsonObject jsonObject = new JsonObject();
		
		// Each getter must return a non-null observable because get() is called on it directly.
		jsonObject.addProperty("Usuario", src.getUsuario().get());
		jsonObject.addProperty("ID_Usuario", src.getID_Usuario().get());
		jsonObject.addProperty("Contrasenya", src.getContrasenya().get());
		jsonObject.addProperty("Indice", src.getIndice().get());
		// The context is passed on so GsonHelper can serialize the push value with Gson's
		// registered adapters.
		GsonHelper.addProperty(jsonObject, "push", src.getPush(), context);
		
		return jsonObject;
	}

}
