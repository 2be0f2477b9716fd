/*
 * Checks a server for newer data files for the registered updatable services, downloads them
 * through UpdateWorker and hands each finished file to its service. Each request sends every
 * registered key with its current version, Base64-encoded, as the module parameter. The reply is a
 * JSON object whose members, named by service key, each describe one file. For each key, a saved
 * copy of that description under the updateTemp directory decides whether a partial download is
 * resumed or restarted. When a service accepts its file, a success notice goes to a second
 * endpoint and both temp files are deleted. onNetworkChanged asks a periodic scheduler to run
 * doUpdate.
 */
package com.evrovan.sledog.framework.update;

import android.text.TextUtils;

import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.network.OnNetworkChangedListener;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.JSON;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.framework.network.Base64CryptoCoding;
import com.evrovan.sledog.framework.network.URIBuilder;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;
import com.evrovan.sledog.framework.service.PeriodicalNetworkTaskScheduler;
import com.evrovan.sledog.framework.service.updatable.IUpdatableSvc;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DefaultDataUpdateManager implements OnNetworkChangedListener {

	/**
	 * Raw map from the key a service reports at registration to that IUpdatableSvc; registering
	 * another service with the same key replaces the first.
	 */
	private ConcurrentHashMap updatableServiceMap = new ConcurrentHashMap();
	private UpdateWorker mWorker = new UpdateWorker();
	
	/**
	 * Set at the start of checkUpdate, doUpdate and startUpdate, before notifySuccess can use it
	 * during distributeUpdateTask.
	 */
	private HttpService mHttpService;
	private NetworkTaskInfo mTaskInfo;
	private NetworkTaskInfo mSuccessInfo;
	/**
	 * Subdirectory updateTemp of the given directory; for each key it holds the file named by the
	 * key (saved description) and the file key_data (downloaded bytes).
	 */
	private String UPDATE_DIR ;

	
	private PeriodicalNetworkTaskScheduler mTaskScheduler ;
	
	public DefaultDataUpdateManager(NetworkTaskInfo taskinfo,NetworkTaskInfo successInfo,String updateDir) {
		this.mTaskInfo = taskinfo;
		this.mSuccessInfo = successInfo;
		// The scheduler calls doUpdate with the period and time-keeper key from the task info and
		// gets back its boolean result.
		this.mTaskScheduler = new PeriodicalNetworkTaskScheduler(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return doUpdate();
			}
		}, this.mTaskInfo.getPeriodMillis(), mTaskInfo.getTimeKeeperKey());
		
		UPDATE_DIR = Path.appendedString(updateDir, "updateTemp");
	}
	
	/**
	 * With key a at version 3 and key b with an empty version, the text before encoding is
	 * "a=3&b=1&", in the map's iteration order.
	 */
	private String buildModule(){
		StringBuilder sb = new StringBuilder();
		Set<String> modules = updatableServiceMap.keySet();
		for(String module:modules){
			sb.append(String.format("%s=%s&", module,getUpateVersion(module)));
		}
		
		String plainText = sb.toString();
		return new Base64CryptoCoding().encodeUTF8ToUTF8(plainText);
	}
	
	private String buildNotify(String key,String version){
		String module = String.format("%s=%s", key,version);
		return new Base64CryptoCoding().encodeUTF8ToUTF8(module);
	}
	
	/**
	 * True only when a saved description exists and matches updateInfo.toString() exactly, so any
	 * change on the server, such as a new version or hash, forces a fresh download.
	 */
	private boolean canContinue(String key,JSONObject updateInfo){
		String uriInfo = getTaskInfoFile(key);
		if(FileUtil.isFileExist(uriInfo)){
			String content = new PlainFileReader().readUTF8String(uriInfo);
			if(updateInfo.toString().equals(content)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True when the reply parses and names at least one registered key; nothing is downloaded.
	 */
	private boolean checkJson(String json){
		boolean bRet = false;
		JSONObject jo = JSON.jsonFromString(json);
		if(jo!=null){
			Set<String> modules = updatableServiceMap.keySet();
			for(String module:modules){
				try{
					if(jo.has(module)){
						bRet = true;
					}
				}catch(Exception e){
					e.printStackTrace();
					bRet = false;
				}
			}
		}
		return bRet;
	}
	
	private SvcInfo continueUpdate(String key,JSONObject jo){
		String svcUri = getTaskInfoData(key);
		return mWorker.do_update(key,svcUri,jo);
	}
	
	/**
	 * The new description is written and the old partial data deleted, so the download starts at
	 * byte 0; a later run with the same description then resumes instead of restarting.
	 */
	private SvcInfo createNewUpdate(String key,JSONObject jo){
		String uriInfo = getTaskInfoFile(key);
		String svcUri = getTaskInfoData(key);
		FileUtil.writeUTF8String(uriInfo, jo.toString());
		FileUtil.deleteFile(svcUri);
		return continueUpdate(key,jo);
	}
		
	/**
	 * An exception for any module, such as a member that is not an object, stops the loop and
	 * returns false, leaving the remaining modules untouched. The result is true whenever the loop
	 * finishes, even if no module matched or every download failed.
	 */
	private boolean distributeUpdateTask(String json){
		boolean bRet = false;
		JSONObject jo = JSON.jsonFromString(json);
		if(jo!=null){
			Set<String> modules = updatableServiceMap.keySet();
			for(String module:modules){
				try{
					if(jo.has(module)){
						SvcInfo svcInfo = doUpdate(module, jo.getJSONObject(module));
						if(null!=svcInfo){
							// The context bundles the service's current info, the new info, the
							// data path and the description path; clearContext deletes both files.
							DefaultSvcUpdateContext ctx = new DefaultSvcUpdateContext(
									((IUpdatableSvc)updatableServiceMap.get(module)).getCurrentInfo(),
									svcInfo,
									getTaskInfoData(module),
									getTaskInfoFile(module)
									);
							notifyObserver(ctx);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					bRet = false;
					return bRet;
				}
			}
			bRet = true;
		}
		return bRet;
	}

	private SvcInfo doUpdate(String key,JSONObject jo){
		if(null!=jo){
			if(canContinue(key,jo)){
				return continueUpdate(key,jo);
			}else{
				return createNewUpdate(key, jo);
			}
		}else{
			return null;
		}
	}
	
	private String getTaskInfoData(String key){
		return Path.appendedString(UPDATE_DIR,
				String.format("%s%s", key,"_data"));
	}
	
	private String getTaskInfoFile(String key){
		return Path.appendedString(UPDATE_DIR, key);
	}
	
	/**
	 * A null or empty version is reported as "1".
	 */
	private String getUpateVersion(String module){
		IUpdatableSvc svc = (IUpdatableSvc)updatableServiceMap.get(module);
		String version = svc.getCurrentInfo().getVersion();
		if(TextUtils.isEmpty(version)){
			version = "1";
		}
		return version;
	}
	
	private String getUpdateNotifyUrl(String key,String version){
		URIBuilder builder = new URIBuilder(mSuccessInfo.getHostApi().getHost(),
				mSuccessInfo.getHostApi().getAPI());
		String module = buildNotify(key,version);
		builder.addAdditionalParam("module", module);
		return builder.toURI().toString();
	}
	
	private String getUpdateUri(){
		URIBuilder builder = new URIBuilder(mTaskInfo.getHostApi().getHost(),
				mTaskInfo.getHostApi().getAPI(),new Base64CryptoCoding());
		String module = buildModule();
		builder.addAdditionalParam("module", module);
		return builder.toURI().toString();
	}
	
	/**
	 * Only when the service's updateSvc returns true are the success notice sent and the temp
	 * files deleted. If it returns false, the files stay. On the next run with the same
	 * description, the local length equals the size, so the download is skipped and only the hash
	 * is checked again.
	 */
	private boolean notifyObserver(SvcUpdateContext ctx){
		boolean bret = false;
		IUpdatableSvc svc = (IUpdatableSvc)updatableServiceMap.get(ctx.getNew().getKey());
		
		if(svc!=null){
			if(svc.updateSvc(ctx)){
				bret = true;
				notifySuccess(ctx.getNew());
				ctx.clearContext();
			}
		}
		return bret;
	}
	
	/**
	 * Failures of the success notice are printed and otherwise ignored; the update still counts as
	 * applied.
	 */
	private void notifySuccess(SvcInfo svcinfo){
		try {
			mHttpService.fetchBytesByGet(
				new URI(getUpdateNotifyUrl(svcinfo.getKey(), svcinfo.getVersion()))
			);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	
	public boolean checkUpdate(HttpService service){
		mHttpService = service;
		FileUtil.createDirs(UPDATE_DIR);
		boolean bRet;
		try {
			String uri = getUpdateUri();
			String res = mHttpService.fetchStringByGet(new URI(uri));
			bRet = checkJson(res);
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * Same steps as startUpdate, but the HttpService is fetched from the running SledogSystem.
	 */
	public boolean doUpdate() {
		FileUtil.createDirs(UPDATE_DIR);
		HttpService service = (HttpService) SledogSystem.getCurrent().getService(HttpService.class);
		mHttpService = service;
		boolean bRet;
		try {
			String uri = getUpdateUri();
			String res = service.fetchStringByGet(new URI(uri));
			bRet = distributeUpdateTask(res);
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * Same "key=version&" text that buildModule produces, but left unencoded.
	 */
	public String getNumberVersion(){
		StringBuilder builder = new StringBuilder();
		Set<String> modules = updatableServiceMap.keySet();
		for(String module:modules){
			builder.append(String.format("%s=%s&", module,getUpateVersion(module)));
		}
		return builder.toString();
	}
	
	@Override
	public void onNetworkChanged(INetworkStatus newStatus) {
		mTaskScheduler.runAsync(newStatus);
	}

	public void registeUpdatableService(IUpdatableSvc svc){
		updatableServiceMap.put(svc.getCurrentInfo().getKey(), svc);
	}
	
	public boolean startUpdate(HttpService service) {
		mHttpService = service;
		FileUtil.createDirs(UPDATE_DIR);
		boolean bRet;
		try {
			String uri = getUpdateUri();
			String res = service.fetchStringByGet(new URI(uri));
			bRet = distributeUpdateTask(res);
		} catch (Exception e) {
			bRet = false;
			e.printStackTrace();
		}
		return bRet;
	}
	
}
