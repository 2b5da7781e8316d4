/*
 * Stand-in for the maker's server-time service, which SignedManager asks for the day's time
 * (GET /UserService/ServerTime). It answers with the ServerTimeBean JSON the app reads: data.curTime,
 * now, and data.morningTime, the start of the current day in this machine's time zone, both in
 * seconds and worked out at each request.
 *
 * Run: java -cp target/test-classes timeserver.ServerTimeServer [port]   (default 8080, loopback only); then
 * start the app with -Dserver.url=http://127.0.0.1:<port>.
 */
package timeserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;

public class ServerTimeServer {

    /**
     * The server on loopback at the port (0 for any free one), not yet started.
     */
    public static HttpServer create(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/UserService/ServerTime", exchange -> {
            long now = System.currentTimeMillis() / 1000;
            long morning = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            byte[] body = ("{\"statusCode\":200,\"data\":{\"curTime\":" + now + ",\"morningTime\":" + morning
                    + "},\"timeStamp\":" + now + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = create(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("server time at http://127.0.0.1:" + server.getAddress().getPort());
    }
}
