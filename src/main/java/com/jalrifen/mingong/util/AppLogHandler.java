/*
 * Records uncaught exceptions as text files. One singleton is installed as the process-wide
 * default handler. On a crash it writes the time, app version, device, thread name and stack trace
 * to a new file under FilePaths.CRASH_PATH, then passes the exception on to the handler that was
 * installed before it.
 */
package com.jalrifen.mingong.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：未捕获的异常连同时间、版本、设备信息写入 FilePaths.CRASH_PATH，
 * 然后交给原来的默认处理器。本类自己不结束进程。
 */
public class AppLogHandler implements Thread.UncaughtExceptionHandler {

	private static AppLogHandler instance;
	private Context context;
	/** 原来的默认处理器 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private AppLogHandler() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized AppLogHandler getInstance() {
		if (instance == null) {
			instance = new AppLogHandler();
		}
		return instance;
	}

	/**
	 * 在 Application.onCreate 里调用；不碰存储，不会抛异常。重复调用时不会把自己当成原处理器。
	 */
	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread
				.getDefaultUncaughtExceptionHandler();
		// Without this check, a second init would store this handler itself as defaultHandler, and
		// forwarding would then call itself without end.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			saveCrashInfo(thread, ex);
		} catch (Throwable e) {
			// 写日志失败（如没有存储卡）也不影响后面的处理
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
		Date now = new Date();
		StringBuilder sb = new StringBuilder();
		sb.append("time: ")
				.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
						.format(now)).append('\n');
		// context is null if init was never called, and the version line is then left out. A
		// failing package lookup throws here and is caught in uncaughtException.
		if (context != null) {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			sb.append("version: ").append(pi.versionName).append(" (")
					.append(pi.versionCode).append(")\n");
		}
		sb.append("device: ").append(Build.MANUFACTURER).append(' ')
				.append(Build.MODEL).append(", Android ")
				.append(Build.VERSION.RELEASE).append(" (SDK ")
				.append(Build.VERSION.SDK_INT).append(")\n");
		sb.append("thread: ").append(thread.getName()).append("\n\n");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		pw.close();
		sb.append(sw.toString());

		File dir = new File(FilePaths.CRASH_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Milliseconds in the name keep two crashes in the same second from writing to the same
		// file.
		String name = "crash-"
				+ new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US)
						.format(now) + ".log";
		FileOutputStream fos = new FileOutputStream(FilePaths.CRASH_PATH
				+ name);
		fos.write(sb.toString().getBytes("UTF-8"));
		fos.close();
	}
}
