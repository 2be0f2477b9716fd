/*
 * Supplies partner brand details for a phone number. It looks them up in a per-number memory
 * cache, then a database table, then a bundled JSON asset that is parsed once into memory. Update
 * files go through the same reader chain and JSON format, and every partner parsed from them is
 * written into the table. Results are copied into a BrandNumber together with the partner's logo.
 * Both maps are concurrent, and the asset load is guarded by the instance lock.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.phone.PhoneNumberManager;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.service.UpdatableServiceBase;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.BrandNumber;
import com.evrovan.sledog.framework.telephony.query.local.PartnerTable.PartnerItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultPartnerNumberService extends UpdatableServiceBase implements
		IPartnerNumberService {

	private static final String LOCAL_PARTNER_FILE = "partner.data";

	private static final String ID = "b_id";
	private static final String NAME = "b_n";
	private static final String ICON = "b_icon";
	private static final String ADS = "ads";
	private static final String SOURCE = "source";
	private static final String SLOGAN = "slogan";
	private static final String RATABLE = "v_c";
	private static final String PROM = "c_t";

	private PartnerTable mPartnerTable;
	/**
	 * Keyed by normalized number; filled by getPartnerById and never cleared here.
	 */
	private ConcurrentHashMap<String, PartnerItem> cachePartnerMap = new ConcurrentHashMap<String, PartnerTable.PartnerItem>();
	/**
	 * Layers a zip reader over a crypto reader over a plain reader; the same chain reads the
	 * bundled asset and downloaded updates.
	 */
	private FileReader mPartnerFileReader = new ZipFileReader(new CryptoFileReader(
			new PlainFileReader()));
	private ConcurrentHashMap<Integer, PartnerItem> localPartnerMap = new ConcurrentHashMap<Integer, PartnerTable.PartnerItem>();

	public DefaultPartnerNumberService(SvcInfo svcInfo, DB dbHelp, Map map) {
		super(svcInfo);
		mPartnerTable = new PartnerTable(dbHelp, map);
		mPartnerTable.createTable();
	}

	/**
	 * Fills the asset map on first use; if reading the asset fails the map stays empty, so the
	 * next call tries again.
	 */
	private PartnerItem getLocalData(int pid) {
		// load and get local
		synchronized (this) {
			if (localPartnerMap.isEmpty()) {
				loadFromLocal();
			}
		}

		return localPartnerMap.get(pid);
	}

	/**
	 * A JSON error stops parsing but keeps the partners read before it; empty or null input gives
	 * an empty list.
	 */
	private ArrayList getPartnerItems(String jsonString) {
		ArrayList itemList = new ArrayList();
		if (!TextUtils.isEmpty(jsonString)) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(jsonString);
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					PartnerItem item = parseItemFormJson(obj);
					itemList.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return itemList;
	}

	private void loadFromLocal() {
		Context context = PhoneNumberManager.getInstance().getContext();

		String jsonString = "";
		try {
			jsonString = mPartnerFileReader.readUTF8String(context.getAssets()
					.open(LOCAL_PARTNER_FILE));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		ArrayList list = getPartnerItems(jsonString);
		for (int i = 0, len = list.size(); i < len; i++) {
			PartnerItem item = (PartnerItem) list.get(i);
			localPartnerMap.put(item.getPartnerId(), item);
		}
	}

	/**
	 * Every key is required: a missing one throws JSONException, which drops this item and all
	 * later ones. Each non-empty slogan is followed by the separator, so ads with slogans "a", "",
	 * "b" become a, separator, b, separator.
	 */
	private PartnerItem parseItemFormJson(JSONObject obj) throws JSONException {
		int pid = obj.getInt(ID);
		String pName = obj.getString(NAME);
		String logoUrl = obj.getString(ICON);

		JSONArray jsonADArray = obj.getJSONArray(ADS);
		int len = jsonADArray.length();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			JSONObject jsonInnerObject = jsonADArray.getJSONObject(i);
			String adv = jsonInnerObject.getString(SLOGAN);
			if (!TextUtils.isEmpty(adv)) {
				sb.append(adv);
				sb.append(PartnerTable.SPLITER);
			}
		}

		JSONArray proArray = obj.getJSONArray(PROM);
		int proLen = proArray.length();
		StringBuilder proBuilder = new StringBuilder();
		for (int i = 0; i < proLen; i++) {
			JSONObject jsonInnerObject = proArray.getJSONObject(i);
			String adv = jsonInnerObject.getString(SLOGAN);
			if (!TextUtils.isEmpty(adv)) {
				proBuilder.append(adv);
				proBuilder.append(PartnerTable.SPLITER);
			}
		}
		int ratable = obj.getInt(RATABLE);

		String sourceURL = obj.getString(SOURCE);
		return mPartnerTable.newPartnerItem(pid, pName, logoUrl, sb.toString(),
				proBuilder.toString(), ratable, sourceURL);
	}

	/**
	 * True only if at least one partner was parsed and written to the table.
	 */
	private boolean parseResult(String jsonString) {
		boolean result = false;
		ArrayList partners = getPartnerItems(jsonString);
		for (int i = 0, len = partners.size(); i < len; i++) {
			PartnerItem item = (PartnerItem) partners.get(i);
			mPartnerTable.insertOrUpdate(item, true);
			result = true;
		}

		return result;
	}

	@Override
	public void onClearInitedState() {
	}

	/**
	 * Nothing to load up front: the table is made in the constructor and the bundled asset is
	 * read on the first lookup (getLocalData).
	 */
	@Override
	public void onInitialize() {
	}

	/**
	 * Stores the brand's own fields as a partner row, mapping ratable to 1 or 0, then copies the
	 * logo of the built item back onto the brand.
	 */
	@Override
	public BrandNumber fillPicAndAddItem(BrandNumber brandNumber) {

		PartnerItem item = mPartnerTable.newPartnerItem(brandNumber.getBrandID(),
				brandNumber.getBrandName(), brandNumber.getBrandLogoURL(),
				brandNumber.getBrandAD(), brandNumber.getSlogan(), brandNumber.isRatable() ? 1 : 0,
				brandNumber.getSource());

		mPartnerTable.insertOrUpdate(item, false);
		brandNumber.setBrandLogo(item.getLogo());
		return brandNumber;
	}

	public ArrayList getAllPartner() {
		return mPartnerTable.getPartners();
	}

	/**
	 * Tries the cache, then the table by id, then the asset. Any hit is cached under the
	 * normalized number and turned into a BrandNumber carrying the requested id; no hit returns
	 * null.
	 */
	@Override
	public BrandNumber getPartnerById(PhoneNumber target, int pid) {

		PartnerItem item = cachePartnerMap.get(target);
		if (item == null) {
			item = mPartnerTable.getPartnerById(pid);
		}

		if (item == null) {
			item = getLocalData(pid);
		}

		BrandNumber brandNumber = null;
		if (item != null) {
			cachePartnerMap.put(target.getNomalizedNumber(), item);

			brandNumber = new BrandNumber(target);
			brandNumber.setBrandID(pid);
			brandNumber.setBrandName(item.getPartnerName());
			brandNumber.setBrandAD(item.getAdv());
			brandNumber.setSource(item.getSource());
			brandNumber.setSlogan(item.getPartnerProm());
			brandNumber.setBrandLogo(item.getLogo());
			brandNumber.setRatable(item.isRatable());
		}

		return brandNumber;
	}

	/**
	 * Reads the downloaded file through the same reader chain and reports success only when it
	 * held at least one partner.
	 */
	@Override
	public boolean onUpdate(SvcUpdateContext updateContext) {
		String jsonString = mPartnerFileReader.readUTF8String(updateContext.getURI());
		return parseResult(jsonString);
	}

	@Override
	public void onSvcUpgrade(int oldVersion, int newVersion) {
	}

}
