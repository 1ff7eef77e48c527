// Stand-in for the platform server: part of the test server in stubs/server, not the real one.
package portalstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request as the SDK sends it: parameters in the query string (and, to be safe, in a form
 * body), or an XML body built by string concatenation.
 */
final class PortalRequest {

    /** Path of the action, e.g. "/tpf/i/init.action". */
    final String path;

    final String method;

    /** Scheme, host and port the request came to, for links in replies. */
    final String base;

    /** The body as text (the SDK writes it in the device charset, UTF-8 on Android). */
    final String body;

    private final Map<String, String> params = new HashMap<String, String>();

    PortalRequest(HttpExchange exchange) throws IOException {
        path = exchange.getRequestURI().getPath();
        method = exchange.getRequestMethod();
        base = (exchange instanceof HttpsExchange ? "https://" : "http://")
                + exchange.getRequestHeaders().getFirst("Host");
        body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        readParams(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            readParams(body);
        }
    }

    /**
     * A parameter's value, "" when absent. Values are mostly sent without URL encoding and a null
     * field arrives as the text "null", which counts as absent.
     */
    String param(String name) {
        String value = params.get(name);
        return value == null || "null".equals(value) ? "" : value;
    }

    /** Text of the first element of that name in the XML body, "" when absent or "null". */
    String element(String name) {
        List<String> values = elements(name);
        return values.isEmpty() || "null".equals(values.get(0)) ? "" : values.get(0);
    }

    /** Texts of every element of that name in the XML body. */
    List<String> elements(String name) {
        List<String> values = new ArrayList<String>();
        Matcher matcher = Pattern.compile("<" + Pattern.quote(name) + ">(.*?)</" + Pattern.quote(name) + ">",
                Pattern.DOTALL).matcher(body);
        while (matcher.find()) {
            values.add(unescape(matcher.group(1)));
        }
        return values;
    }

    private void readParams(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                params.put(pair.substring(0, index), decode(pair.substring(index + 1)));
            }
        }
    }

    /** URL-decodes values sent encoded; a raw value that isn't valid encoding stays as it is. */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
