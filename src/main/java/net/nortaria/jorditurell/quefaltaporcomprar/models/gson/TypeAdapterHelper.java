/*
 * Base for list-response adapters such as ResponseListAlimentosTypeAdapter. Subclasses create the
 * ResponseList and pass the element collection's Type. This class then reads or writes the status
 * and list keys.
 */
package net.nortaria.jorditurell.quefaltaporcomprar.models.gson;

import android.databinding.ObservableField;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

import net.nortaria.jorditurell.quefaltaporcomprar.models.ResponseList;
import net.nortaria.jorditurell.quefaltaporcomprar.utils.GsonHelper;

public class TypeAdapterHelper{

	/**
	 * typeClass must describe the whole collection, for example ArrayList<Alimentos>, because it
	 * is applied to the list element as a unit.
	 */
	protected void deserialize(ResponseList item, JsonObject jsonObject, JsonDeserializationContext context, Type typeClass) {
		// the status arrives as an integer and is stored as such in the field
		item.Status = (ObservableField<Boolean>) (ObservableField) GsonHelper.getIntegerProperty(jsonObject, "status");
		
		// A missing list key leaves item.list untouched, so it keeps the value the subclass's
		// constructor gave it.
		JsonElement list = jsonObject.get("list");
        if (list != null) {
        	item.list = context.deserialize(list, typeClass);
        }
	}
	
	protected JsonElement serialize(ResponseList item,
			JsonSerializationContext context) {
		JsonObject jsonObject = new JsonObject();
		
		// The Integer cast matches what deserialize stores. The raw-type cast above only bypasses
		// the compiler's generic check, so Status holds whatever getIntegerProperty returned.
		jsonObject.addProperty("status", (Integer) item.Status.get());
		JsonElement list = context.serialize(item.list);
		jsonObject.add("list", list);
		
		return jsonObject;
	}
}
