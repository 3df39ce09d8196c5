// Stand-in for the host server's Base64 utilities: hands on to java.util.Base64.
package com.lanvebex.catjsystem.catjsysso;

import java.util.Base64;

public class CATBase64Utils
{
	public static String encode(byte[] data_)
	{
		return Base64.getEncoder().encodeToString(data_);
	}
}
