// Stand-in for the host server: serves one servlet over HTTP on localhost with the JDK's com.sun.net.httpserver.
package com.lanvebex.catjsystem;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

public class CATServer
{
	public static void main(String[] args)
	throws Exception
	{
		CATServlet servlet = (CATServlet)Class.forName(args[1]).getDeclaredConstructor().newInstance();
		HttpServer server = start(Integer.parseInt(args[0]), servlet, System.getenv());
		System.out.println("Serving " + args[1] + " on http://localhost:" + server.getAddress().getPort() + "/");
	}

	public static HttpServer start(int port_, CATServlet servlet_, Map<String, String> env_)
	throws IOException
	{
		CATSession session = new CATSession(env_);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port_), 0);
		server.createContext("/", exchange_ ->
		{
			CATServletRequest request = new CATServletRequest(exchange_);
			servlet_.request(exchange_.getRequestURI().getPath(), session, request);
			if (!request.isAnswered())
				exchange_.sendResponseHeaders(204, -1);
			exchange_.close();
		});
		server.start();
		return server;
	}
}
