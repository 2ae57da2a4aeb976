/*
 * Stand-in for the wallet-pay gateway that the SDK posts its Alipay orders to: a small HTTP server
 * on 127.0.0.1 at a free port. It reads the posted order JSON and answers
 * {"Succeed":90,"qrCode":...}, the qrCode made from the order's BillNo and Amount.
 * Point the system property goopay.host at url(). It stays out of the packaged jar.
 */
package com.paygate;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class WalletPayGateway {

	private final HttpServer server;

	public WalletPayGateway() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/walletpay", exchange -> {
			int status = 200;
			String answer;
			try {
				JSONObject order = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				answer = new JSONObject().put("Succeed", 90)
						.put("qrCode", "qr:" + order.getString("BillNo") + ":" + order.getString("Amount")).toString();
			} catch (Exception e) {
				status = 400;
				answer = String.valueOf(e.getMessage());
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/walletpay";
	}

	public void stop() {
		server.stop(0);
	}
}
