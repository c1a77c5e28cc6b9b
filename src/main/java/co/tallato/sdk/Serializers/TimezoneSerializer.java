/*
 * Gson serializer that writes each TimeZone as its id string, a form that TimeZone.getTimeZone
 * reads back into the same zone.
 */
package co.tallato.sdk.Serializers;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.TimeZone;

/**
 * Writes a TimeZone as its id, e.g. "America/New_York".
 */
public class TimezoneSerializer implements JsonSerializer<TimeZone> {
    @Override
    public JsonElement serialize(TimeZone src, Type typeOfSrc, JsonSerializationContext context) {
        // The id keeps the zone's daylight-saving rules, which a fixed offset would lose.
        return new JsonPrimitive(src.getID());
    }
}
