package net.nortaria.jorditurell.quefaltaporcomprar.utils;

import android.databinding.ObservableField;
import android.support.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Static helpers that turn Gson JSON trees into ObservableField values for data binding and that
 * format dates. Every property getter treats an absent key and a JSON null the same way.
 */
public final class GsonHelper {
    /**
     * Generics serialization fields
     */
    protected static final SimpleDateFormat format = new SimpleDateFormat( "dd-MM-yyyy'T'HH:mm:ssZ", Locale.US );

    //region Data manipulation methods

    /**
     * Convert from String to Date type
     *
     * @param str String to convert
     * @return Returns Date object with String
     */
    public static Date stringToDate(String str) {
        // Returns null when the text does not match the pattern. A null str is not caught here,
        // because only ParseException is handled.
        Date date = null;
        // Holding the lock on the shared formatter keeps concurrent parses from corrupting its
        // internal Calendar.
        synchronized( format ) {
            try {
                date = format.parse( str );
            } catch (ParseException e) {
                date = null;
            }
        }
        return date;
    }

    /**
     * Convert from Date to String type
     *
     * @param date Date to convert
     * @return Returns String object with Date
     */
    public static String dateToString(Date date) {
        String str = null;
        // A null date gives a null string instead of an exception.
        if( date != null ) {
            synchronized( format ) {
                str = format.format( date );
            }
        }
        return str;
    }

    /**
     * Convert from Date to Json's String type
     *
     * @param date Date to convert
     * @return Returns String object with Date Json's format
     */
    public static String dateToJsonString(Date date) {
        String str = null;
        if( date != null ) {
            // This uses epoch milliseconds, not the pattern in format. For example, a time of 1500
            // ms gives "/Date(1500)/".
            str = String.format( Locale.US, "/Date(%d)/", date.getTime() );
        }
        return str;
    }

    //endregion

    //region Common properties methods

    /**
     * Gets the value of a property from Json data
     *
     * @param data     Json data to read
     * @param property Property name
     * @return Observable holding the data value, or null
     */
    @NonNull
    public static ObservableField<String> getStringProperty(JsonObject data, String property) {
        // The result holds null, never a default value, when the key is absent or JSON null.
        return GsonHelper.getStringProperty(data, property, null);
    }

    @NonNull
    public static ObservableField<String> getStringProperty(JsonObject data, String property, String defValue) {
        ObservableField<String> str;
        // JsonObject.get returns Java null for a missing key. A present key with a null value
        // returns JsonNull, hence the two checks.
        JsonElement element = data.get( property );
        if( element == null )
            str = new ObservableField<>( defValue );
        else if( element.isJsonNull() )
            str = new ObservableField<>( defValue );
        else
            str = new ObservableField<>( element.getAsString() );
        return str;
    }

    @NonNull
    public static ObservableField<Integer> getIntegerProperty(JsonObject data, String property) {
        return GsonHelper.getIntegerProperty(data, property, null );
    }

    @NonNull
    public static ObservableField<Integer> getIntegerProperty(JsonObject data, String property, Integer defValue) {
        ObservableField<Integer> num;
        JsonElement element = data.get( property );
        if( element == null )
            num = new ObservableField<>( defValue );
        else if( element.isJsonNull() )
            num = new ObservableField<>( defValue );
        else
            num = new ObservableField<>( element.getAsInt() );
        return num;
    }

    @NonNull
    public static ObservableField<UUID> getUUIDProperty(JsonObject data, String property) {
        ObservableField<UUID> uuid;
        JsonElement element = data.get( property );
        if( element == null )
            uuid = new ObservableField<>( (UUID)null );
        else if( element.isJsonNull() )
            uuid = new ObservableField<>( (UUID)null );
        else
            uuid = new ObservableField<>( UUID.fromString( element.getAsString() ) );
        return uuid;
    }

    @NonNull
    public static ObservableField<Boolean> getBooleanProperty(JsonObject data, String property) {
        ObservableField<Boolean> bool;
        JsonElement element = data.get( property );
        if( element == null )
            bool = new ObservableField<>((Boolean) null);
        else if( element.isJsonNull() )
            bool = new ObservableField<>((Boolean) null);
        else
            bool = new ObservableField<>( element.getAsBoolean() );
        return bool;
    }

    @NonNull
    public static ObservableField<BigDecimal> getBigDecimalProperty(JsonObject data, String property) {
        ObservableField<BigDecimal> num;
        JsonElement element = data.get( property );
        if( element == null )
            num = new ObservableField<>((BigDecimal) null);
        else if( element.isJsonNull() )
            num = new ObservableField<>((BigDecimal) null);
        else
            num = new ObservableField<>( element.getAsBigDecimal() );
        return num;
    }

    @NonNull
    public static ObservableField<Date> getDateProperty(JsonObject data, String property) {
        ObservableField<Date> date;
        JsonElement element = data.get( property );
        if( element == null )
            date = new ObservableField<>( (Date)null );
        else if( element.isJsonNull() )
            date = new ObservableField<>( (Date)null );
        else
            date = new ObservableField<>( GsonHelper.stringToDate( element.getAsString() ) );
        return date;
    }

    //endregion

    //region Generic methods

    /**
     * Gets value of generic property from Json data
     *
     * @param data            Json data to read
     * @param property        Property name
     * @param context         Generic deserilization method
     * @param <T>             Generic property type
     * @return Genric object's property
     */
    public static <T> ObservableField<T> getProperty(JsonObject data, String property, Class<T> tClass, JsonDeserializationContext context) {
        ObservableField<T> op;
        JsonElement e = data.get( property );
        // Missing and JSON-null both give an ObservableField holding null. Only real values go
        // through the context.
        if( e != null ) {
            if( e.isJsonNull() )
                op = new ObservableField<>( (T)null );
            else
                op = new ObservableField<>( context.deserialize( e, tClass ) );
        } else
            op = new ObservableField<>( (T)null );
        return op;
    }

    /**
     * Gets value of generic property from Json data
     *
     * @param data            Json data to read
     * @param property        Property name
     * @param context         Generic deserilization method
     * @param <T>             Generic property type
     * @return Genric object's property
     */
    public static <T> T getPropertyObject(JsonObject data, String property, Class<T> type, JsonDeserializationContext context) {
        // Returns null, not an empty field, when the key is absent or JSON null.
        T item = null;
        JsonElement element = data.get( property );
        if( element != null ) {
            if( !element.isJsonNull() )
                item = context.deserialize( element, type );
        }
        return item;
    }

    /**
     * Get a generic array of objects
     *
     * @param data            Json data
     * @param property        Property objects to read
     * @param context         Generic deserilization method
     * @param <T>             Generic property type
     * @return Genric objects get
     */
    public static <T> List<T> getList(JsonObject data, String property, JsonDeserializationContext context, Type type) {
        List<T> list = null;
        JsonElement element = data.get( property );
        // Here a JSON null is passed on to the context, unlike the other getters. An absent key
        // gives null, not an empty list.
        if( element != null )
            list = context.deserialize( element, type );
        return list;
    }

    /**
     * Set a generic array of objects
     *
     * @param data            Json data
     * @param property        Property objects to set
     * @param listObject            List of generix objects
     * @param context         Generic serilization method
     */
    public static void addProperty(JsonObject data, String property, Object listObject, JsonSerializationContext context) {
        // A null listObject is passed to the context as it is.
        JsonElement jsonObjects = context.serialize( listObject );
        data.add( property, jsonObjects );
    }

    //#endregion
}
