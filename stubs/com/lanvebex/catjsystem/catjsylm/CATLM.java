// Stand-in for the licence manager: it authorises no product; it only reports the configured heartbeat.
package com.lanvebex.catjsystem.catjsylm;

public class CATLM
{
	private final int heartbeat;

	public CATLM(int heartbeat_)
	{
		heartbeat = heartbeat_;
	}

	public int getHeartbeat()
	{
		return heartbeat;
	}

	public boolean isProductAuthorized(CATLMContext context_, String product_)
	{
		return false;
	}
}
