package de.talnolor.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads an object that was written with Java serialization and sent as Base64 text.
 */
public class Serializer {

    public static Object deserialize(String serialized) throws IOException, ClassNotFoundException {
        byte[] bytes = Base64.decode(serialized, Base64.DEFAULT);
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        }
    }
}
