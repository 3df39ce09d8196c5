/*
 * Runs ENOVLicensingServlet end to end over real HTTP. Before each test, it builds a temporary
 * install tree of script files and starts the servlet through CATServer on a free loopback port,
 * passing a settings map with the install path and a heartbeat of 30. Each test then posts an XML
 * body and checks the reply text or status. The server is stopped after every test.
 */
package com.lanvebex.enovlicensingservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjsystem.CATServer;
import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ENOVLicensingServletTest
{
	@Rule
	public TemporaryFolder install = new TemporaryFolder();

	private HttpServer server;

	@Before
	public void startServer()
	throws Exception
	{
		// A.prdIC.script is listed by the client, and D.txt lacks a script suffix, so the ICScript
		// test expects only B and C back, in name order.
		Path scripts = Files.createDirectories(install.getRoot().toPath().resolve("code/productIC"));
		Files.writeString(scripts.resolve("A.prdIC.script"), "a");
		Files.writeString(scripts.resolve("B.prdIC.script"), "b");
		Files.writeString(scripts.resolve("C.sltIC.script"), "c");
		Files.writeString(scripts.resolve("D.txt"), "d");
		// Port 0 lets the system pick a free port, which post() reads back from
		// server.getAddress(); CATLMHeartbeat "30" is the value the Request test decodes.
		server = CATServer.start(0, new ENOVLicensingServlet(), Map.of("CATInstallPath", install.getRoot().getPath(), "CATLMHeartbeat", "30"));
	}

	@After
	public void stopServer()
	{
		server.stop(0);
	}

	private HttpResponse<String> post(String body_)
	throws Exception
	{
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + server.getAddress().getPort() + "/"))
			.POST(HttpRequest.BodyPublishers.ofString(body_)).build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
	}

	@Test
	public void icScriptSendsTheScriptsTheClientLacks()
	throws Exception
	{
		// endsWith lets any prefix, such as an XML declaration, come before the element.
		String body = post("<LicenseManagement type=\"ICScript\"><ICScript>A.prdIC.script</ICScript></LicenseManagement>").body();
		// "b" and "c" in Base64
		assertTrue(body, body.endsWith("<LicenseManagement><ICScript name=\"B.prdIC.script\">Yg==</ICScript>"
			+ "<ICScript name=\"C.sltIC.script\">Yw==</ICScript></LicenseManagement>"));
	}

	@Test
	public void requestSendsTheHeartbeatAndNoLicence()
	throws Exception
	{
		String body = post("<LicenseManagement type=\"Request\" key=\"K3y\"/>").body();
		// The trailing $ ties the match to the end of the body, and group 1 captures the Base64
		// text.
		Matcher matcher = Pattern.compile("<LicenseManagement><HeartBeat>(.+)</HeartBeat></LicenseManagement>$").matcher(body);
		assertTrue(body, matcher.find());
		byte[] heartbeat = Base64.getDecoder().decode(matcher.group(1));
		byte[] key = "K3y".getBytes(StandardCharsets.UTF_8);
		// XOR with the key repeated undoes itself, so bytes 0, 1, 2 and 3 are XORed with 'K', '3',
		// 'y' and then 'K' again, turning the heartbeat back into "30".
		for (int i=0; i<heartbeat.length; i++)
			heartbeat[i] ^= key[i % key.length];
		assertEquals("30", new String(heartbeat, StandardCharsets.UTF_8));
	}

	@Test
	public void anythingElseGetsNoAnswer()
	throws Exception
	{
		// An empty body, text that is not XML and an unknown type are each expected to get status
		// 204 with an empty body, which means nothing was written.
		for (String body : new String[] {"", "not xml", "<LicenseManagement type=\"Other\"/>"})
		{
			HttpResponse<String> response = post(body);
			assertEquals(body, 204, response.statusCode());
			assertEquals(body, "", response.body());
		}
	}
}
