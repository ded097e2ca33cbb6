package app.api.request;

/**
 * Receives a weather service result on the main thread: the response's data, or the reason there
 * is none (an error code, no data, or a network failure).
 */
public interface ResultCallback {
    void onSuccess(Object data);

    void onError(Exception exc);
}
