// Stand-in for the host server's request: one exchange of the JDK's com.sun.net.httpserver.
package com.lanvebex.catjsystem;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CATServletRequest
{
	private final HttpExchange exchange;
	private boolean answered = false;

	public CATServletRequest(HttpExchange exchange_)
	{
		exchange = exchange_;
	}

	public InputStream getInput()
	{
		return exchange.getRequestBody();
	}

	public int getContentLength()
	{
		String length = exchange.getRequestHeaders().getFirst("Content-Length");
		return (length == null) ? 0 : Integer.parseInt(length.trim());
	}

	public OutputStream getOutput()
	{
		return exchange.getResponseBody();
	}

	public void setContentLength(int length_)
	throws IOException
	{
		exchange.sendResponseHeaders(200, length_);
		answered = true;
	}

	boolean isAnswered()
	{
		return answered;
	}
}
