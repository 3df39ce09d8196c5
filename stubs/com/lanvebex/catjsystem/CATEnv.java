// Stand-in for the host server's settings: a map, the process environment when started for real.
package com.lanvebex.catjsystem;

import java.util.Map;

public class CATEnv
{
	private final Map<String, String> values;

	public CATEnv(Map<String, String> values_)
	{
		values = values_;
	}

	public String getValue(String name_, String default_)
	{
		return values.getOrDefault(name_, default_);
	}
}
