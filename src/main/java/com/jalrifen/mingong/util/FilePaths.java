/*
 * Path constants under a folder on external storage. As interface fields they are static final,
 * computed once when the interface is first initialized.
 */
package com.jalrifen.mingong.util;

import android.os.Environment;

public interface FilePaths {

	String BASEFILEDRE = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/mingong";

	String IMAGE_TEMP_PATH = BASEFILEDRE + "/image";

	String APK_PATH = BASEFILEDRE + "/apk";

	/**
	 * Unlike the other subpaths, this one ends with a separator, so a file name can be appended
	 * directly.
	 */
	String CRASH_PATH = BASEFILEDRE + "/crash/";

}
