/*
 * Downloads one update file with resumable ranged HTTP requests and checks it against a hash from
 * the server's description. do_update reads the description fields, resumes from the local file's
 * current length, and returns a SvcInfo only when the hash check passes. Failures are reported
 * through the report service, but only for the kNumberInfo key.
 */
package com.evrovan.sledog.framework.update;

import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.hmt.sdk.util.Md5Util;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.framework.report.IReportService;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateWorker {
	
	private static final String UPLOAD_ERROR_KRY_NUMBER_INFO = "kNumberInfo";
	
	// 断点续传：从startPos处继续下载并写入file
	private boolean download(String key,String urlStr, long startPos, long newFileSize,String file) {
		boolean bret = true;
		String error = null;
		HttpURLConnection urlConn = null;
		RandomAccessFile oSavedFile = null;
		InputStream input = null;
		try {
			URL url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setAllowUserInteraction(true);
			urlConn.setConnectTimeout(UpdateConstant.TIME_OUT);
			urlConn.setRequestProperty("User-Agent", "NetFox");
			urlConn.setRequestProperty("Range", "bytes=" + startPos + "-");
			oSavedFile = new RandomAccessFile(file, "rw");
			oSavedFile.seek(startPos);
			input = urlConn.getInputStream();
			
			// 读取并写入数据到file
			BufferedInputStream bis = new BufferedInputStream(input);
			byte[] buffer = new byte[UpdateConstant.BUFFSIZE];
			int readLen = 0;
			// Copies until the stream ends; the written length is not compared with the expected
			// size here.
			while ((readLen = bis.read(buffer, 0, UpdateConstant.BUFFSIZE)) > 0) {
				oSavedFile.write(buffer, 0, readLen);
			}
			oSavedFile.close();
			bis.close();
			urlConn.disconnect();
		} catch (SocketTimeoutException e) {
			bret = false;
			if(e!=null){
				error = String.format("%s", e.getMessage());
			}
		} catch (MalformedURLException e){
			bret = false;
			if(e!=null){
				error = String.format("%s", e.getMessage());
				e.printStackTrace();
			}
		} catch (IOException e){
			bret = false;
			if(e!=null){
				error = String.format("%s", e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e){
			bret = false;
			if(e!=null){
				error = String.format("%s", e.getMessage());
				e.printStackTrace();
			}
		} finally {
			if(oSavedFile != null){
				try { oSavedFile.close(); } catch (IOException e) { }
			}
			if(input != null){
				try { input.close(); } catch (IOException e) { }
			}
			if(urlConn != null){
				urlConn.disconnect();
			}
		}
		if(!bret){
			updateNumberInfoError(key,error);
		}
		return bret;
	}
	
	/**
	 * Hashes the first 64 and the last 64 bytes joined together, so a 1000-byte file hashes bytes
	 * 0–63 then 936–999. A file shorter than 64 bytes is hashed twice over, so 10 bytes become 20.
	 * The hex result must equal md5 exactly; null bytes or an empty md5 give false.
	 */
	private boolean isIntegrity(byte[] bytes,String md5){
		boolean bRet = false;
		if(null != bytes && !TextUtils.isEmpty(md5)){
			byte[] encodeBytes = null;
			if(bytes.length < UpdateConstant.MD5LENGTH){
				encodeBytes = new byte[2 * bytes.length];
				System.arraycopy(bytes, 0, encodeBytes, 0, bytes.length);
				System.arraycopy(bytes, 0, encodeBytes, bytes.length, bytes.length);
			}else{
				encodeBytes = new byte[2 * UpdateConstant.MD5LENGTH];
				System.arraycopy(bytes, 0, encodeBytes, 0, UpdateConstant.MD5LENGTH);
				System.arraycopy(bytes, bytes.length - UpdateConstant.MD5LENGTH, encodeBytes,
						UpdateConstant.MD5LENGTH, UpdateConstant.MD5LENGTH);
			}
			String md5after = Md5Util.md5Hex(encodeBytes);
			bRet = md5after.equals(md5);
		}
		return bRet;
	}
	
	/**
	 * Sends report type 13 with the IMSI and the error text, only for key kNumberInfo and a
	 * non-empty error.
	 */
	private void updateNumberInfoError(String key ,String error){
		if(UpdateConstant.NUMBERINFO.equals(key) && !TextUtils.isEmpty(error)){
			SledogSystem system = SledogSystem.getCurrent();
			IReportService reportService = (IReportService)system.getService(IReportService.class);
			try {
				reportService.sendReport(13,
			    		String.format("%s%s%s", system.getSysInfo().getIMSI()," : ",error));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * All six description fields must be present, or a JSONException leads to null. An empty url
	 * also returns null, with no report because no error text is set.
	 */
	public SvcInfo do_update(String key,String uri,JSONObject ji){
		SvcInfo svcInfo = null;
		String error = null;
		try {
			String file_url = ji.getString(UpdateConstant.DOENLAOD_URL);
			long   file_size= ji.getLong(UpdateConstant.FILE_SIZE);
			long   date     = ji.getLong(UpdateConstant.DATE);
			String version  = ji.getString(UpdateConstant.VERSION);
			String mdStr = ji.getString(UpdateConstant.MD5);
			String name = ji.getString(UpdateConstant.FILENAME);
			
			if(!TextUtils.isEmpty(file_url)){
				
				long mlocalLength = 0;
				File file = new File(uri);
				// 检测新文件存在性 若不存在创建之
				if (file.exists()) {
					mlocalLength = file.length();
				}else{
					FileUtil.createFile(uri);
				}
		
				// 本地文件大小和服务器上相同表示下载完成，否则断点续传
				if(mlocalLength == file_size || download(key,file_url, mlocalLength, file_size,uri)){
					// md5校验，若匹配则生成新版本信息，若不匹配则删除文件
					byte[] bytes = FileUtil.readBytes(uri);
					if (isIntegrity(bytes, mdStr)) {
						svcInfo = new SvcInfo(key,version,new Date(date));
						svcInfo.setExtraInfo(name);
					}else{
						//校验失败
						updateNumberInfoError(key, "MD5验证失败");
						// Deleting the bad file makes the next attempt download from byte 0.
						FileUtil.deleteFile(uri);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			error = String.format("%s", e.getMessage());
		}catch (Exception e) {
			error = String.format("%s", e.getMessage());
			e.printStackTrace();
		}
		// After a hash failure the error is still null, so only the earlier MD5 report is sent.
		if(null==svcInfo){
			updateNumberInfoError(key,error);
		}
		return svcInfo;
	}
}
