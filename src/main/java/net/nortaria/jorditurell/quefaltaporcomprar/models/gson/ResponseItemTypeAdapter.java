/*
 * Holds the JSON mapping shared by the single-item response adapters. Each subclass builds its
 * concrete ResponseItem and calls deserialize with the item's Type, or calls serialize. The keys
 * status, message and item are therefore read and written in one place.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models.gson;

import android.databinding.ObservableField;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseItem;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.GsonHelper;

public class ResponseItemTypeAdapter {

	/**
	 * Fills an already created item in place. It assigns the status and message fields directly,
	 * and typeClass decides how the item key is decoded.
	 */
	protected void deserialize(ResponseItem item, JsonObject jsonObject, JsonDeserializationContext context, Type typeClass){
		item.status = GsonHelper.getBooleanProperty(jsonObject, "status");
		item.message = GsonHelper.getStringProperty(jsonObject, "message");
		
		// When the item key is absent, setItem is not called and the response keeps whatever item
		// it was constructed with.
		JsonElement objeto = jsonObject.get("item");
        if (objeto != null) {
        	item.setItem(new ObservableField<>(context.deserialize(objeto, typeClass)));
        }
	}

	protected JsonElement serialize(ResponseItem item, JsonSerializationContext context) {
		JsonObject jsonObject = new JsonObject();
		
		// The casts require the observables behind getStatus and getMessage to hold a Boolean and
		// a String.
		jsonObject.addProperty("status", (Boolean) item.getStatus().get());
		jsonObject.addProperty("message", (String) item.getMessage().get());
		
		// context.serialize uses the runtime class of whatever getItem returns, so Gson's adapter
		// for that class decides the shape written under item.
		JsonElement json = context.serialize(item.getItem());
		jsonObject.add("item", json);
		
		return jsonObject; 
	}

}
