// Stand-in for the licence server's group licences: no group is granted a licence.
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsylm.CATLMException;

import java.util.ArrayList;

public class GroupLicensing
{
	public static ArrayList<String> getLicenses(String groupID_)
	throws CATLMException
	{
		return new ArrayList<>();
	}
}
