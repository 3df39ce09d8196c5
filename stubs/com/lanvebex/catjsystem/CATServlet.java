// Stand-in for the host server's servlet base: the host calls request() once per request.
package com.lanvebex.catjsystem;

import java.io.IOException;

public abstract class CATServlet
{
	public abstract void request(String source_, CATSession session_, CATServletRequest servletRequest_)
	throws IOException;
}
