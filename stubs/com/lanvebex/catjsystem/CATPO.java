// Stand-in for the host server's people and organisation directory: it knows no groups.
package com.lanvebex.catjsystem;

import java.util.ArrayList;

public class CATPO
{
	public ArrayList<String> getGroupIDsFromUser(String user_)
	{
		return new ArrayList<>();
	}
}
