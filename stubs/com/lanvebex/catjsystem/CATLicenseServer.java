// Stand-in for the host server's licence server: it always refuses; the heartbeat is the setting CATLMHeartbeat.
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsylm.CATLM;
import com.lanvebex.catjsystem.catjsylm.CATLMContext;

public class CATLicenseServer
{
	public static CATLM getLM(CATSession session_)
	{
		return new CATLM(Integer.parseInt(session_.getEnv().getValue("CATLMHeartbeat", "0")));
	}

	public static CATLMContext getContext(CATSession session_)
	{
		return new CATLMContext();
	}
}
