// Stand-in for the app's API server, which can't be had here: serves APIInterface on loopback.
package apiserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    static class User {
        String UserId, Password;
        List<String> Projects;
    }

    private final Gson gson = new Gson();
    private final User[] users;
    private final HttpServer http;
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    public final List<Map<String, String>> locations = new CopyOnWriteArrayList<>(), reports = new CopyOnWriteArrayList<>();
    public final List<List<Map<String, String>>> batches = new CopyOnWriteArrayList<>();

    public ApiServer(int port) throws IOException {
        users = gson.fromJson(Files.readString(Path.of("stubs/users.json")), User[].class);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                p.put(kv[0], URLDecoder.decode(kv[1], UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath(), userId = p.getOrDefault("UserId", p.get("User_ID"));
        User user = Arrays.stream(users).filter(u -> u.UserId.equals(userId)).findFirst().orElse(null);
        Object answer;
        if (path.equals("/login")) {
            boolean ok = exchange.getRequestMethod().equals("POST") && user != null && user.Password.equals(p.get("Password"));
            answer = List.of(status(ok, ok ? "Welcome" : "Wrong user id or password"));
        } else if (path.equals("/Insert_CheckDeviceId")) {
            String device = p.get("AndroidDeviceId");
            boolean ok = user != null && device != null && device.equals(devices.computeIfAbsent(userId, id -> device));
            answer = List.of(status(ok, ok ? "Device accepted" : "This user is registered on another device"));
        } else if (path.equals("/GetProjectList")) {
            answer = user == null ? List.of() : user.Projects.stream().map(name -> Map.of("ProjectName", name)).toArray();
        } else if (path.equals("/InsUpTrackingData2")) {
            locations.add(p);
            answer = status(true, "Location stored");
        } else if (path.equals("/offlinedata")) {
            Map<String, String>[] rows = gson.fromJson(p.get("data"), Map[].class);
            batches.add(List.of(rows));
            answer = Map.of("Status", "true", "Count", rows.length);
        } else if (path.equals("/ProgressTrackingDetail")) {
            reports.add(p);
            answer = List.of(Map.of("Message", "Progress of " + p.get("ProjectName") + " saved"));
        } else {
            answer = status(false, "No such path");
        }
        byte[] json = gson.toJson(answer).getBytes(UTF_8);
        exchange.sendResponseHeaders(200, json.length);
        exchange.getResponseBody().write(json);
        exchange.close();
    }

    private static Map<String, String> status(boolean ok, String message) {
        return Map.of("Status", String.valueOf(ok), "Message", message);
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(8085);
    }
}
