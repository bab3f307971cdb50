/*
 * Checks MainActivity's HTTP traffic against a LocalHttpServer started for each test on a free
 * loopback port, whose request lines are queued in arrival order. The public-IP lookup is steered
 * by pointing the JVM's HTTP proxy at that server or at a port where nothing listens.
 */
package com.ralbeto.ryfz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import localserver.LocalHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class HttpTest extends AppTestBase {
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
	private HttpServer server;
	private String local;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system choose; each request arrives as "METHOD path?query".
		server = LocalHttpServer.start(0, requests::add);
		local = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
		// Proxy properties are JVM-wide, so they are cleared to keep them out of later tests.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private String nextRequest() throws InterruptedException {
		// Gives null after ten quiet seconds, so a missing request fails an assertion instead of
		// hanging.
		return requests.poll(10, TimeUnit.SECONDS);
	}

	private static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Test
	public void markPointsReachTheServerWithTheGameValues() throws Exception {
		MainActivity activity = launch();
		activity.m_selfMarkPointOpen = true;
		activity.m_selfMarkPointUrl = local + "/point";
		activity.SetSID("7");
		activity.SetATID("3");
		activity.SetAPPVersion("1.2");
		activity.SetResVersion("45");
		// Only steps 5 and 8 have exactly one bar, and only they reach the server.
		activity.MarkPoint("5|enter");
		activity.MarkPoint("noseparator");
		activity.MarkPoint("6|a|b");
		activity.MarkPoint("8|leave");

		// uuid is GetUUID without dashes, tp the URL-encoded device info, and uid is empty because
		// no login ran.
		assertEquals("GET /point?platform=Quick&step=5&sid=7&uuid=" + activity.GetUUID().replace("-", "")
				+ "&cid=" + activity.getCID() + "&atid=3&uid=&appversion=1.2&resversion=45&tp="
				+ URLEncoder.encode(activity.GetDeviceInfo()), nextRequest());
		assertTrue(nextRequest().startsWith("GET /point?platform=Quick&step=8&"));
		assertNull(requests.poll(300, TimeUnit.MILLISECONDS));
		// The two malformed marks are expected to leave exactly two error entries under tag
		// markpoint.
		int errors = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("markpoint")) {
			if (item.type == Log.ERROR) {
				errors++;
			}
		}
		assertEquals(2, errors);
	}

	@Test
	public void httpGetAndPostReachTheServerOneAfterAnother() throws Exception {
		MainActivity activity = launch();
		activity.HttpGet(local + "/news?page=1");
		activity.HttpPost(local + "/report");
		// Nothing listens on this port; the refused request must not stall the later one, which
		// still arrives third.
		activity.HttpGet("http://127.0.0.1:" + closedPort() + "/down");
		activity.HttpGet(local + "/after");

		assertEquals("GET /news?page=1", nextRequest());
		assertEquals("POST /report", nextRequest());
		assertEquals("GET /after", nextRequest());
	}

	@Test
	public void getNetIpReadsTheAddressInTheIpServicesAnswer() throws Exception {
		// The IP service's request goes through the local server, which answers /cityjson with
		// 127.0.0.1.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		MainActivity activity = launch();
		assertEquals("127.0.0.1", activity.GetNetIp());
		assertTrue(activity.m_getIP);
		// A proxied request names the full URL, but the server prints only path and query.
		assertEquals("GET /cityjson?ie=utf-8", nextRequest());
	}

	@Test
	public void getNetIpFallsBackWhenTheServiceIsUnreachable() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closedPort()));
		MainActivity activity = launch();
		assertEquals("127.0.0.1", activity.GetNetIp());
		assertFalse(activity.m_getIP);
	}
}
