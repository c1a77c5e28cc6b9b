package co.tallato.sdk.Serializers;

import co.tallato.sdk.Api.ApiUtility;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Calendar;

/**
 * Writes a Calendar as the API writes times ("yyyy-MM-dd HH:mm:ss Z"), e.g. for the passes handed
 * to an HTML visual pass template.
 */
public class CalendarSerializer implements JsonSerializer<Calendar> {
    @Override
    public JsonElement serialize(Calendar src, Type typeOfSrc, JsonSerializationContext context) {
        String time = ApiUtility.getSFromCalendar(src);
        return time == null ? JsonNull.INSTANCE : new JsonPrimitive(time);
    }
}
