package de.talnolor.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A value that is being loaded, was loaded or failed to load. Data may stay attached while loading
 * again or after an error, and an error carries its message.
 */
public class Resource<T> {

    @NonNull
    public final ResourceStatus status;
    @Nullable
    public final T data;
    @Nullable
    public final String message;

    private Resource(@NonNull ResourceStatus status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(ResourceStatus.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String message, @Nullable T data) {
        return new Resource<>(ResourceStatus.ERROR, data, message);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(ResourceStatus.LOADING, data, null);
    }
}
