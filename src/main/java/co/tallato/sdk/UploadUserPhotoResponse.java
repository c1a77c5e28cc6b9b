/*
 * Gson fills both fields from the response body by their names; a key missing from the JSON leaves
 * its field null, so callers check both.
 */
package co.tallato.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of POST/GET users/self/photos: {"data":{"user_photo":{...}},"errors":[...]} (Gson).
 */
public class UploadUserPhotoResponse {
    private PhotoUploadData data;
    private ArrayList<BMError> errors;

    public PhotoUploadData getData() {
        return data;
    }

    public List<BMError> getErrors() {
        return errors;
    }
}
