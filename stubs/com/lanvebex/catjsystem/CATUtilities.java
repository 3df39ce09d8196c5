// Stand-in for the host server's file utilities.
package com.lanvebex.catjsystem;

import java.io.File;
import java.util.Arrays;

public class CATUtilities
{
	public static File[] searchFiles(String path_, String folder_, String suffix_)
	{
		File[] files = new File(path_, folder_).listFiles((dir_, name_) -> name_.endsWith(suffix_));
		if (files == null)
			return new File[0];
		Arrays.sort(files);
		return files;
	}
}
