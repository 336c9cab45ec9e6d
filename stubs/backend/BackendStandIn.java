package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the driver backend, which cannot be had here: a small HTTP server on localhost
 * answering each endpoint of unnamed.ApiService from an in-memory state seeded from
 * backend-data.json beside this file. It keeps what it is sent and answers with stored data and
 * result codes only; it computes nothing the app computes. Start: {@code start(port)} (0 picks a
 * free port), or run {@code main} with the port (default 8080).
 */
public final class BackendStandIn {
    private final JsonObject data;
    private final HttpServer server;
    /** The park socket, on the next port (a free one for port 0). */
    private final ParkSocket park;
    /** Every request body as received, by path, in arrival order ("path: body"). */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** The chat files uploaded, by name, answered at files/ and the name. */
    private final Map<String, byte[]> files = new HashMap<>();

    private BackendStandIn(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        try {
            park = new ParkSocket(port == 0 ? 0 : port + 1);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    public static BackendStandIn start(int port) throws IOException {
        String file = System.getProperty("backend.data", "stubs/backend/backend-data.json");
        String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        return new BackendStandIn(JsonParser.parseString(json).getAsJsonObject(), port);
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Where the park socket answers: AppConfig.parkSocketUrl. */
    public String socketUrl() {
        return park.url();
    }

    public void stop() {
        server.stop(0);
        try {
            park.stop();
        } catch (InterruptedException ignored) {
        }
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        received.add(path + ": " + body);
        if (path.equals("uploadChatFile")) keepFile(new String(raw, StandardCharsets.ISO_8859_1));
        byte[] file = path.startsWith("files/") ? files.get(path.substring("files/".length())) : null;
        JsonElement answer = file != null ? null : answer(path, body);
        byte[] bytes = file != null ? file : (answer == null ? "" : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null && file == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String path, String body) {
        JsonObject request = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        switch (path) {
            case "login": {
                JsonObject known = driverOf(request.get("phone"));
                if (known == null) return code(6);
                JsonArray companies = new JsonArray();
                for (JsonElement company : data.getAsJsonArray("companies")) {
                    if (known.getAsJsonArray("companyIds").contains(company.getAsJsonObject().get("id"))) companies.add(company);
                }
                return with(code(0), "companies", companies);
            }
            case "register": {
                JsonObject known = driverOf(request.get("phone"));
                if (known == null) return code(3);
                if (known.has("registerCode")) return code(known.get("registerCode").getAsInt());
                if (known.has("blockMinutes")) {
                    // Code 5: blocked for the driver's minutes from now.
                    Instant expiry = Instant.now().plus(Duration.ofMinutes(known.get("blockMinutes").getAsLong()));
                    return with(code(5), "blockExpiryTime", new JsonPrimitive(expiry.toString()));
                }
                return with(code(0), "uuid", known.get("uuid"));
            }
            case "regConfirm": {
                JsonObject known = driverOf(request.get("phone"));
                return known == null ? code(3) : with(code(0), "token", known.get("token"));
            }
            case "updateSetting": {
                // Kept by name; the answer carries every setting the driver has switched.
                if (!data.has("settings")) data.add("settings", new JsonObject());
                data.getAsJsonObject("settings").add(request.get("name").getAsString(), request.get("value"));
                return with(code(0), "settings", data.get("settings"));
            }
            case "myOrders":
                return data.get("bookedOrders");
            case "activeOrders":
                return data.get("availableOrders");
            case "takeOrder": {
                // Code 13: the order is no longer available (given to someone else).
                JsonObject order = find("availableOrders", request.get("orderId"));
                if (order == null) return code(13);
                data.getAsJsonArray("availableOrders").remove(order);
                order.addProperty("booked", true);
                data.getAsJsonArray("bookedOrders").add(order);
                return code(0);
            }
            case "cancelOrder": {
                JsonObject order = find("bookedOrders", request.get("orderId"));
                if (order == null) return code(31);
                data.getAsJsonArray("bookedOrders").remove(order);
                return code(0);
            }
            case "connectCustomerWithDriver":
                // Code 31: no booked order has that id.
                return code(find("bookedOrders", request.get("orderId")) == null ? 31 : 0);
            case "statusChange": {
                // Code 31: no booked order has that id. A step is kept on the order.
                JsonObject order = find("bookedOrders", request.get("orderId"));
                if (order == null) return code(31);
                if (request.has("status")) order.add("status", request.get("status"));
                return code(0);
            }
            case "getCustomExchangerDriver":
                return with(code(0), "companies", data.get("exchangerCompanies"));
            case "editCustomExchangerDriver":
                data.add("exchangerCompanies", request.get("companies"));
                return with(code(0), "companies", data.get("exchangerCompanies"));
            case "checkQueue":
                return data.get("queue");
            case "enterQueue": case "leaveQueue": {
                // Entering takes the next number at the end of the queue; leaving gives it up.
                JsonObject queue = data.getAsJsonObject("queue");
                boolean enter = path.equals("enterQueue");
                queue.addProperty("state", enter ? "IN_QUEUE" : "QUEUE_AVAILABLE");
                queue.add("myNumber", enter ? data.get("nextQueueNumber") : null);
                if (enter) data.addProperty("nextQueueNumber", data.get("nextQueueNumber").getAsInt() + 1);
                park.broadcast(queue.get("message").getAsString());
                return code(0);
            }
            case "paymentQr":
                // One code per payment: the pay service's address with what is paid (a date, or bonuses).
                return with(code(0), "qrData", new JsonPrimitive(data.get("payUrl").getAsString() + "qr/" + request.get("paymentType").getAsString()));
            case "expressPay":
                return with(code(0), "token", new JsonPrimitive(data.get("payUrl").getAsString() + "sbp/" + request.get("orderId").getAsLong()));
            case "history":
                return with(code(0), "items", data.get("history"));
            case "calc": {
                // A calculation the server has not stored comes back without a result.
                JsonElement result = data.getAsJsonObject("calcResults").get(request.get("calcId").getAsString());
                return result == null ? code(0) : with(code(0), "result", result);
            }
            case "balance": {
                JsonObject answer = data.getAsJsonObject("balance").deepCopy();
                answer.addProperty("resultCode", 0);
                return answer;
            }
            case "withdraw": {
                // Code 35: more than the balance, or withdrawals not allowed.
                JsonObject balance = data.getAsJsonObject("balance");
                java.math.BigDecimal amount = request.get("amount").getAsBigDecimal();
                java.math.BigDecimal left = balance.get("balance").getAsBigDecimal().subtract(amount);
                if (!balance.get("withdrawalAllowed").getAsBoolean() || left.signum() < 0) return code(35);
                balance.addProperty("balance", left);
                return code(0);
            }
            case "confirmNews": {
                JsonObject news = find("news", request.get("newsId"));
                if (news == null) return code(31);
                news.addProperty("confirmed", true);
                return code(0);
            }
            case "sendChatText":
                data.getAsJsonArray("chat").add(request.get("item"));
                return code(0);
            case "uploadChatFile": {
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(body);
                return with(code(0), "fileUrl", new Gson().toJsonTree(baseUrl() + "files/" + (name.find() ? name.group(1) : "")));
            }
            case "settings": {
                // The server's own clock goes with its settings.
                JsonObject settings = data.getAsJsonObject("settings").deepCopy();
                settings.addProperty("serverTime", System.currentTimeMillis());
                return settings;
            }
            case "checkVersion":
                return code(0);
            case "requestInspection":
                return data.get("inspection");
            case "selectCompany": case "startHitchhikerOrder": case "uploadInspection":
            case "uploadSignature": case "uploadExtraServices":
            case "confirmGoingToAirport": case "firebaseToken":
                return code(0);
            default:
                return null;
        }
    }

    /** Keeps the file part of a multipart body (read byte for byte) under its file name. */
    private void keepFile(String body) {
        // The body's first line is the boundary that closes each part.
        String boundary = body.substring(0, body.indexOf("\r\n"));
        Matcher part = Pattern.compile("filename=\"([^\"]*)\".*?\r\n\r\n(.*?)\r\n" + Pattern.quote(boundary), Pattern.DOTALL).matcher(body);
        if (part.find()) {
            String name = new String(part.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            files.put(name, part.group(2).getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    /** The driver with this phone number: the main one or one of the others. */
    private JsonObject driverOf(JsonElement phone) {
        if (data.getAsJsonObject("driver").get("phone").equals(phone)) return data.getAsJsonObject("driver");
        for (JsonElement other : data.getAsJsonArray("otherDrivers")) {
            if (other.getAsJsonObject().get("phone").equals(phone)) return other.getAsJsonObject();
        }
        return null;
    }

    private JsonObject find(String list, JsonElement id) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").equals(id)) return item.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject code(int resultCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", resultCode);
        return answer;
    }

    private static JsonObject with(JsonObject answer, String name, JsonElement value) {
        answer.add(name, value);
        return answer;
    }
}
