/*
 * Stand-in for the SDK's servers, for tests and the example: one small HTTP server on 127.0.0.1.
 *  - plugins/checksdk, the licence check: always refuses (code "1").
 *  - plugins/scan: looks the submitted code up in the product table given at start; a known code
 *    answers code "0" with its erpip, an unknown one a non-zero code with msg.
 *  - decodeinfos/insert, the decode statistics: keeps what it receives and answers code "0".
 * Every request body is kept, by path. Point NetBaseUrl's setting at url().
 */
package com.priberio.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer implements AutoCloseable {

    private final HttpServer mServer;
    private final Map<String, String> mProducts;
    private final Map<String, List<JSONObject>> mReceived = new HashMap<>();

    /**
     * @param products erpip by code, for plugins/scan
     */
    public StubServer(Map<String, String> products) throws IOException {
        mProducts = products;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/plugins/checksdk", exchange -> {
            receive(exchange);
            answer(exchange, result("1", "msg", "licence refused"));
        });
        mServer.createContext("/plugins/scan", exchange -> {
            String erpip = mProducts.get(receive(exchange).getString("code"));
            answer(exchange, erpip != null ? result("0", "erpip", erpip) : result("1", "msg", "unknown code"));
        });
        mServer.createContext("/decodeinfos/insert", exchange -> {
            receive(exchange);
            answer(exchange, result("0", "msg", "saved"));
        });
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** The bodies received on a path, such as "plugins/scan", oldest first. */
    public synchronized List<JSONObject> received(String path) {
        return new ArrayList<>(mReceived.getOrDefault(path, Collections.emptyList()));
    }

    private synchronized JSONObject receive(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject json = JSON.parseObject(body);
        mReceived.computeIfAbsent(exchange.getRequestURI().getPath().substring(1), path -> new ArrayList<>()).add(json);
        return json;
    }

    private static String result(String code, String field, String value) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put(field, value);
        return json.toJSONString();
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        mServer.stop(0);
    }
}
