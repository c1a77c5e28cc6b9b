package co.tallato.sdk;

/**
 * The "data" of a user photo answer: {"user_photo":{...}} (Gson).
 */
public class PhotoUploadData {
    private UserPhoto user_photo;

    public UserPhoto getUserPhoto() {
        return user_photo;
    }
}
