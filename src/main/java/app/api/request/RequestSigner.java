package app.api.request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the weather service's request parameters: the lower-case MD5 hex of every parameter as
 * key=value, sorted by key and each followed by '&', then "secret=" and the shared secret.
 */
public final class RequestSigner {
    private static final String SECRET = "wfdt-weather-2f8c1a";

    private final Map<String, String> params = new TreeMap<>();

    public void addParams(Map<String, String> map) {
        params.putAll(map);
    }

    public String sign() {
        final StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        builder.append("secret=").append(SECRET);
        try {
            final byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            final StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
