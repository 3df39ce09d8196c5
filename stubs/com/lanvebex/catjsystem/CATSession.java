// Stand-in for the host server's session: no sign-in, the user is the account that started the server.
package com.lanvebex.catjsystem;

import java.util.Map;

public class CATSession
{
	private final CATEnv env;
	private final CATPO po = new CATPO();

	public CATSession(Map<String, String> env_)
	{
		env = new CATEnv(env_);
	}

	public String getUser()
	{
		return System.getProperty("user.name");
	}

	public CATEnv getEnv()
	{
		return env;
	}

	public CATPO getPO()
	{
		return po;
	}
}
