/*
 * Stand-in for a caller's callback endpoint, used to try the asynchronous verification job by hand.
 * It prints each request's path, query and body and answers 200.
 * Run: java stubs/CallbackReceiver.java [port]   (default port 8090)
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CallbackReceiver {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                    + " query: " + exchange.getRequestURI().getQuery() + System.lineSeparator() + body);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("callback receiver listening on port " + port);
    }
}
