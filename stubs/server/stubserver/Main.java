// Stand-in for the servers the app talks to (farm back end, CMS, portals, weather, IoT API and its
// control socket): starts HttpStub and ControlStub on local ports over the records in data.json.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Main {
    static final Object LOCK = new Object();
    static JsonObject db;
    private static boolean started;

    public static void main(String[] args) throws Exception {
        int http = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.httpPort", 18080);
        int socket = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("stubserver.socketPort", 18081);
        start(http, socket);
        System.out.println("stubserver: http " + http + ", control socket " + socket);
    }

    public static synchronized void start(int httpPort, int socketPort) throws Exception {
        if (started) return;
        reset();
        HttpStub.start(httpPort);
        ControlStub.start(socketPort);
        started = true;
    }

    /** Puts every record back to the state in the data file and forgets sessions and uploads. */
    public static void reset() throws Exception {
        String path = System.getProperty("stubserver.data", "stubs/server/data.json");
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            JsonObject fresh = new JsonParser().parse(r).getAsJsonObject();
            synchronized (LOCK) {
                db = fresh;
                HttpStub.clear();
            }
        }
    }
}
