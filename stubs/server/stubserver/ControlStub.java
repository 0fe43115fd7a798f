// Stand-in for the IoT control socket used by ControlService: plain text, one reply per message.
// "loginId|passwordHash|pin|controlcode" -> Success/Failed; "NXT01"+cc+op+address+flag+"00000" ->
// 36-char state frame: "NXT01"+cc+op+address, then one char per channel (1, 2, …) holding the state
// of the device on that channel ('0' off, else the last flag sent), padded with '0'. Commands no device.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class ControlStub {

    static void start(int port) throws Exception {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    daemon(() -> serve(s));
                } catch (Exception e) {
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stubserver-control");
        t.setDaemon(true);
        t.start();
    }

    private static void serve(Socket s) {
        String cc = null;
        byte[] buf = new byte[1024];
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                String msg = new String(buf, 0, n, StandardCharsets.UTF_8), reply;
                synchronized (Main.LOCK) {
                    if (msg.contains("|")) {
                        cc = login(msg.split("\\|", -1));
                        reply = cc != null ? "Success" : "Failed";
                    } else {
                        reply = command(cc, msg);
                    }
                }
                out.write(reply.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (Exception ignored) {
        }
    }

    private static String login(String[] p) {
        if (p.length != 4) return null;
        for (JsonElement e : Main.db.getAsJsonObject("iot").getAsJsonArray("controllers")) {
            JsonObject c = e.getAsJsonObject();
            if (p[0].equals(str(c, "loginId")) && p[1].equals(str(c, "password")) && p[2].equals(str(c, "pin"))
                    && p[3].equals(str(c, "controlcode"))) return p[3];
        }
        return null;
    }

    private static String command(String cc, String msg) {
        String head = "NXT01" + cc;
        if (cc == null || !msg.startsWith(head) || msg.length() < head.length() + 8) return "Failed";
        char op = msg.charAt(head.length());
        String address = msg.substring(head.length() + 1, msg.length() - 6);
        char flag = msg.charAt(msg.length() - 6);
        if (op == '2') {
            JsonObject device = null;
            for (JsonObject c : controls(cc)) if (address.equals(str(c, "address"))) device = c;
            if (device == null) return "Failed";
            device.addProperty("state", String.valueOf(flag));
        } else if (op != '1') {
            return "Failed";
        }
        return frame(head + op + address, cc);
    }

    private static String frame(String head, String cc) {
        char[] states = new char[Math.max(0, 36 - head.length())];
        Arrays.fill(states, '0');
        for (JsonObject c : controls(cc)) {
            int ch = Integer.parseInt(str(c, "channel"));
            if (ch >= 1 && ch <= states.length) states[ch - 1] = str(c, "state").charAt(0);
        }
        return (head + new String(states)).substring(0, 36);
    }

    private static Iterable<JsonObject> controls(String cc) {
        return HttpStub.where(Main.db.getAsJsonObject("iot").getAsJsonArray("controls"), "controlcode", cc);
    }

    private static String str(JsonObject o, String k) {
        return HttpStub.str(o, k);
    }
}
