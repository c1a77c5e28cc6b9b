package de.talnolor.utils;

import android.util.Base64;

import de.talnolor.tracking.event.TrackingEvent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads an object that was written with Java serialization and sent as Base64 text. Only a
 * tracking event and the plain values it carries (numbers, booleans, characters; strings need
 * no class) are read; a stream naming any other class is refused.
 */
public class Serializer {

    private static final Set<String> ALLOWED_CLASSES = new HashSet<>(Arrays.asList(
            TrackingEvent.class.getName(), Number.class.getName(), Integer.class.getName(),
            Long.class.getName(), Short.class.getName(), Byte.class.getName(), Double.class.getName(),
            Float.class.getName(), Boolean.class.getName(), Character.class.getName()));

    public static Object deserialize(String serialized) throws IOException, ClassNotFoundException {
        byte[] bytes = Base64.decode(serialized, Base64.DEFAULT);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!ALLOWED_CLASSES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "class not allowed");
                }
                return super.resolveClass(desc);
            }
        }) {
            return in.readObject();
        }
    }
}
