package de.talnolor.net;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import de.talnolor.app.ConfigException;
import de.talnolor.app.ConfigProvider;
import de.talnolor.data.request.RequestOptions;
import de.talnolor.loader.RequestHandle;

/**
 * Turns a request line into the timetable server's answer: the line is a request path with its
 * query (e.g. "/stationboard?station=8000001"), sent as a GET to the server named by the setting
 * TIMETABLE_SERVER_URL; the answer is the JSON the server sends.
 */
public class ResponseDecoder {

    private final String serverUrl;

    ResponseDecoder(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public static ResponseDecoder create(Context context) {
        return new ResponseDecoder(ConfigProvider.getInstance().getString("TIMETABLE_SERVER_URL"));
    }

    /**
     * A handle for one request that can be cancelled from another thread.
     */
    public static RequestHandle createHandle(Context context) {
        return new RequestHandle(create(context));
    }

    /**
     * @return the server's answer to the request line, its error answer as well
     * @throws ConfigException if no server is set
     * @throws IOException     if the server cannot be reached
     */
    public byte[] decode(String request) throws ConfigException, IOException {
        try {
            return new RequestHandle(this).load(request, new RequestOptions().getTimeout());
        } catch (ServerException e) {
            return e.getBody();
        }
    }

    /**
     * Opens the connection for a request line.
     */
    public HttpURLConnection open(String request, int timeout) throws ConfigException, IOException {
        if (serverUrl == null || serverUrl.isEmpty()) {
            throw new ConfigException("TIMETABLE_SERVER_URL is not set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + request).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return connection;
    }

    /**
     * The server answered with an error status; the message is the server's text, the body its answer.
     */
    public static class ServerException extends IOException {

        private final int status;
        private final byte[] body;

        public ServerException(int status, String message, byte[] body) {
            super(message);
            this.status = status;
            this.body = body;
        }

        public int getStatus() {
            return status;
        }

        public byte[] getBody() {
            return body;
        }
    }
}
