package co.tallato.sdk.Api;

/**
 * Receives the outcome of a {@link JsonRestRequest} on the main thread.
 */
public interface JsonRestRequestListener {
    void onSuccessfulResponse(JsonResponse response);

    void onErroneousResponse(JsonResponse response);
}
