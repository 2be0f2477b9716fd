/*
 * Buffers timestamped log lines in memory and appends them to a log file on external storage. The
 * debug, info and error calls queue a line only while logging is enabled, and schedule a flush 100
 * ms later through the shared LogHandler, so a burst of lines is written in one file append.
 * Exceptions are added to the same buffer and flushed at once. Each flush first runs the one-time
 * file setup, then writes the whole buffer as UTF-8. Setup turns logging off when storage is not
 * mounted or the file cannot be created.
 */
package com.dramelix.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.Date;

public class FileLogger {
    /**
     * Every public logging method checks this flag first, and initLogFile clears it when storage
     * or file creation fails.
     */
    private static boolean enabled = false;

    private static File logFile;
    private static File logDir;

    /**
     * Lines from all callers collect here until a flush writes them; StringBuffer synchronizes
     * each append.
     */
    private static StringBuffer pendingLog = new StringBuffer();
    private static DateFormat dateFormat = DateFormat.getDateTimeInstance();
    private static Handler handler = new LogHandler();

    /**
     * Returns an empty string for null, or when any throwable in the cause chain is an
     * UnknownHostException; for example, an IOException caused by one makes logException record
     * only its toString line.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        for (Throwable t = tr; t != null; t = t.getCause()) {
            if (t instanceof UnknownHostException) {
                return "";
            }
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, false);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

	public static void debug(String module, String text) {
		if (enabled) {
			enqueueLog(module, text);
		}
	}

	public static void info(String module, String text) {
		if (enabled) {
			enqueueLog(module, text);
		}
		
	}

	public static void warn(String module, String text) {
	}

	public static void error(String module, String text) {
		if (enabled) {
			enqueueLog(module, text);
		}
	}

	public static void logException(String module, Throwable throwable) {
		if (enabled) {
			String message = throwable.toString() + "\n" + getStackTraceString(throwable);
			writeLogNow(module, message);
		}
	}    

	private static void enqueueLog(String module, String text) {
		// Cancelling the earlier flush keeps at most one pending, so each new line pushes the
		// write back; lines arriving every 50 ms are written only after a 100 ms gap.
		handler.removeMessages(LogHandler.MSG_LOG_FLUSH);
		Message message = handler.obtainMessage(LogHandler.MSG_LOG_FLUSH);
		pendingLog.append(formatNow()).append(" ").append(
				Process.myPid()).append(" ").append(module).append(" ").append(
				text).append("\n");
		handler.sendMessageDelayed(message, 100);
	}

	private static void writeLogNow(String module, String text) {
		// The queued flush is cancelled because this call writes the whole buffer right away,
		// including lines queued before it.
		handler.removeMessages(LogHandler.MSG_LOG_FLUSH);
		pendingLog.append(formatNow()).append(" ").append(
				Process.myPid()).append(" ").append(module).append(" ").append(
				text).append("\n");
		flushToFile();
	}
	
	private static String formatNow() {
		// A DateFormat instance is not thread-safe, and this one is shared by every caller.
		synchronized (dateFormat) {
			return dateFormat.format(new Date());
		}
	}

    static void flushToFile() {
		// On its first run setup calls info, which adds a line to the buffer and schedules another
		// flush.
		initLogFile();
		
        if (enabled) {
            try {
                String data = pendingLog.toString();
                FileOutputStream fout = new FileOutputStream(logFile, true);
                try {
                    fout.write(data.getBytes("utf-8"));
                } finally {
                    fout.close();
                }

                // The written text is cleared only after a successful write, so text survives a
                // failed write.
                pendingLog.delete(0, data.length());
            } catch (IOException e) {
                e.printStackTrace();
                // Clearing both makes the next flush run setup again.
                logFile = null;
                logPath = null;
            }
        }
    }
    
    /**
     * Null means setup has not run yet; the empty string marks a setup that has already been
     * tried.
     */
    private static String logPath = null;
	private static void initLogFile() {
		// logPath becomes non-null before any check, so setup runs once even if it fails, until a
		// failed write resets it.
		if (logPath == null){
			info("Lg", "initFile In just once");
			logPath = "";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				logPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"dramelix"+File.separator+"log";
				Log.e("Lg", "log_path="+logPath);
				logDir = new File(logPath);
				if (!logDir.exists()) {
					logDir.mkdirs();
				}
				    logDir = new File(logPath);
		            // The file path is the directory path plus a separator and the file name.
		            logPath += File.separator+"DrameLix.log".toString();
		            logFile = new File(logPath);
		            if (!logFile.exists()){
		                try {
		                	logFile.createNewFile();
		                } catch (IOException e) {
		                	e.printStackTrace();
		                	logFile = null;
		                	logPath = "";
		                	enabled = false;
		                }
		            }

			}else{
				enabled = false;
			}
		}
		
    }
}
