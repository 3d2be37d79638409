/*
 * Gates Logcat output behind one shared flag and optional file logging behind another; both are
 * public static and any caller can switch them at runtime. writeLogToFile appends lines stamped
 * with time and process id to a fixed file on external storage, and deleteLogFile removes that
 * file. Both do nothing unless file logging is on and storage is mounted.
 */
package com.solralix.onebaby.common;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;

public class LogUtils {

	public static boolean enabled=true;//whether application should write log on LogCat or not.
	public static boolean fileLogEnabled=false;//whether application should write log to a file or not.
	public static void logDebug(String tag,String msg){
		if(enabled){
			Log.d(tag, msg);
		}
	}

	public static void logInfo(String tag,String msg){
		if(enabled){
			Log.i(tag, msg);
		}
	}
	public static void logError(String tag,String msg){
		if(enabled){
			Log.e(tag, msg);
		}
	}
	public static void logException(String tag,String msg,Exception e){
		if(enabled){
			Log.e(tag, msg,e);
		}
	}

	/**
	 * Creates the directory and file when missing, then opens the file in append mode so earlier
	 * lines are kept; each line is "time  ,PID:pid  :message". Failures are logged to Logcat and
	 * swallowed.
	 */
	public static void writeLogToFile(String msg){

		if(fileLogEnabled){

			String sdStatus = Environment.getExternalStorageState();
			if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				LogUtils.logDebug("Timer", "SD card is not avaiable/writeable right now.");
				return;
			}
			String pathName="/sdcard/test/";
			String fileName="file.log";                

			try {
				File path = new File(pathName);
				File file = new File(pathName + fileName);

				if( !path.exists()) {
					LogUtils.logDebug("Timer", "Create the path:" + pathName);
					// mkdir creates only the last directory level.
					path.mkdir();
				}
				if( !file.exists()) {
					LogUtils.logDebug("Timer", "Create the file:" + fileName);
					file.createNewFile();
				}
				FileWriter fw = new FileWriter(file,true);
				try {
					fw.write(formatLogTime(System.currentTimeMillis())+"  ,PID:"+android.os.Process.myPid()+"  :"+msg+"\n");
				} finally {
					fw.close();
				}                

			} catch (Exception e) {
				LogUtils.logDebug("Timer", "Error on writeFilToSD.");
				e.printStackTrace();
			}      
		} 
	}

	/**
	 * Has no effect unless file logging is enabled and external storage is mounted.
	 */
	public static void deleteLogFile(){

		if(fileLogEnabled){
			String sdStatus = Environment.getExternalStorageState();
			if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				LogUtils.logDebug("Timer", "SD card is not avaiable/writeable right now.");
				return;
			}
			String filePath="/sdcard/test/file.log";                
			File file = new File(filePath);
			file.delete();
			
		}

	}
	
	
	/**
	 * Formats in the default time zone, building a new formatter for each line.
	 */
	private static String formatLogTime(long time){

		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(time);

	}
}
