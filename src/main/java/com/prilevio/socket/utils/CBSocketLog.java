/*
 * Filters Android log output by a settable level and, for errors only, also appends a timestamped
 * line to an hourly log file once a directory has been set. Debug and info messages go only to
 * logcat under one fixed tag, with the caller's tag put in front of the text. writeFile creates or
 * recreates the file as asked and writes at its end, and close releases the handle.
 */
package com.prilevio.socket.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CBSocketLog {
	public static final String TAG = "XSocket";
	private static String LOG_DIR;

	/**
	 * Android log priority threshold; a call logs only when this is at or below its own level, so
	 * setting Log.ERROR keeps just e() output.
	 */
	private static int logLevel = Log.DEBUG;

	public static void setLogLevel(int logLevel) {
		CBSocketLog.logLevel = logLevel;
	}

	public static void setLogFileDir(String logFileDir) {
		CBSocketLog.LOG_DIR = logFileDir;
	}

	public static void d(final String tag, final Object msg) {
		if (CBSocketLog.logLevel <= Log.DEBUG)
			Log.d(TAG, tag + " " + msg.toString());
	}

	public static void i(final String tag, final Object msg) {
		if (CBSocketLog.logLevel <= Log.INFO)
			Log.i(TAG, tag + " " + msg.toString());
	}

	public static void e(final String tag, final String msg) {
		if (CBSocketLog.logLevel <= Log.ERROR) {
			Log.e(TAG, tag + "\t" + msg);
			// The file path is the directory string joined directly to the name, so the directory
			// must end with a separator; "/logs" would give "/logssocket_...".
			if (LOG_DIR != null)
				log2File(getCurrentTime() + "\t" + tag + "\t" + msg, LOG_DIR + "socket_" + getTimeFileName() + ".log", true);
		}
	}

	/**
	 * The file-name pattern stops at the hour, so all errors within one hour share a file and the
	 * next hour starts a new one.
	 */
	static SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
	static SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	// 获取当前时间
	private static String getTimeFileName() {
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	private static String getCurrentTime(){
		return  sdf2.format(new Date(System.currentTimeMillis()));
	}

	public static void log2File(String log, String filePath, boolean append) {
        writeFile((log + "\r\n").getBytes(), filePath, append);
    }

	// 写入文件实现
	public static boolean writeFile(byte[] contents, String path, boolean append) {
		boolean res = false;
		RandomAccessFile rf = null;
		File file = new File(path);
		try {
			if (file.exists()) {
				if (!append) {
					file.delete();
                    file.createNewFile();
				}
			} else {
				file.createNewFile();
			}
			if (file.canWrite()) {
				rf = new RandomAccessFile(file, "rw");
				// Seeking to the end makes the write an append; when append is false the file was
				// just recreated empty, so the end is the start.
				rf.seek(rf.length());
				rf.write(contents);
				res = true;
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed, leaving the result false.
			e.printStackTrace();
		} finally {
			close(rf);
		}
		return res;
	}

	public static boolean close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return true;
	}
}
