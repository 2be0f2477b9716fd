/*
 * Stores partner records in a database table and keeps their logos as files named by the MD5 hex
 * of the logo URL, inside the partnerpic folder under the data root. insertOrUpdate inserts a new
 * partner or updates an existing one, and it downloads the logo when the partner is new or the
 * icon URL has changed. Advertising and promotion texts are arrays in PartnerItem and are stored
 * as one string joined with SPLITER; reading a row splits them again. getLogo prefers the
 * downloaded file and otherwise uses a resource id from defaultIcon, keyed by partner id.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.util.Md5Util;
import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.network.HttpService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.util.coding.PlainCoding;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.Path;

import java.net.URI;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class PartnerTable extends BaseTable implements BaseColumns {
	private static final String PARTNER = "partner";
	private static final String PARTNER_ID = "partner_id";
	private static final String PARTNER_NAME = "partner_name";
	private static final String PARTNER_ICON = "partner_icon";
	private static final String PARTNER_ADV = "partner_adv";
	private static final String PARTNER_PROM = "partner_prom";
	private static final String PARTNER_RATABLE = "partner_ratable";
	private static final String PARTNER_SOURCE = "partner_source";

	/**
	 * _ID is the row key while lookups use partner_id, which the schema does not declare unique;
	 * insertOrUpdate's read before write keeps one row per partner.
	 */
	private static final String CREATE_PARTNER_TABLE = String.format(
			"CREATE TABLE IF NOT EXISTS %s ( " + "%s INTEGER PRIMARY KEY, "
					+ "%s INTEGER, " + "%s TEXT, " + "%s TEXT, " + "%s TEXT, "
					+ "%s TEXT, " + "%s INTEGER, " + "%s TEXT)", PARTNER,
			_ID, PARTNER_ID, PARTNER_NAME, PARTNER_ICON, PARTNER_ADV,
			PARTNER_PROM, PARTNER_RATABLE, PARTNER_SOURCE);
	
	/**
	 * Joining gives a trailing SPLITER, e.g. ["a","b"] becomes "a_____b_____"; split drops the
	 * trailing empty string and gives back ["a","b"].
	 */
	public static String SPLITER="_____";
	
	/**
	 * Partner id to drawable resource id; a missing or 0 entry means no fallback icon.
	 */
	Map defaultIcon;

	public PartnerTable(DB db, Map defaultIcon) {
		super(db);
		this.defaultIcon = defaultIcon;
		createTable();
	}

	/**
	 * An inner class, so getLogo can reach the outer table's logo loader and defaultIcon.
	 */
	public class PartnerItem {
		int partnerId;
		String partnerName;
		String partnerIcon;
		private String[] partnerAdv;
		private String[] partnerProm;
		boolean isRatable;
		private String source;

		/**
		 * Null or empty adv and prom texts become empty arrays; any non-zero isRatable means true.
		 */
		public PartnerItem(int aPartnerId,
				String aPartnerName, String aPartnerIcon, String anAdv,
				String aProm, int isRatable, String source) {
			partnerId = aPartnerId;
			partnerName = aPartnerName;
			partnerIcon = aPartnerIcon;
			if(TextUtils.isEmpty(anAdv))
				partnerAdv = new String[0];
			else
				partnerAdv = anAdv.split(SPLITER);
			if(TextUtils.isEmpty(aProm))
				partnerProm = new String[0];
			else
				partnerProm = aProm.split(SPLITER);
			this.isRatable = (0 != isRatable);
			this.source = source;
		}
		
		/**
		 * An empty array gives "", which the constructor reads back as an empty array.
		 */
		private String getConstractedString(String[] tStr){
			StringBuilder sb = new StringBuilder();
			for(String str : tStr){
				sb.append(str);
				sb.append(SPLITER);
			}
			return sb.toString();
		}
		
		/**
		 * Picks one element uniformly at random, or null when the array is null or empty.
		 */
		private String getRandomString(String[] tStrs){
			if(tStrs==null || tStrs.length<=0)
				return null;
			Random randomer = new Random();
			int rd = randomer.nextInt(tStrs.length);
			return tStrs[rd];
		}

		public String getAdv() {
			return getRandomString(partnerAdv);
		}

		public String getConstractedAdv() {
			return getConstractedString(partnerAdv);
		}
		
		public String getConstractedProm() {
			return getConstractedString(partnerProm);
		}

		/**
		 * Returns null when there is no logo file and no usable default id; a default resource
		 * that is not a bitmap makes the cast throw ClassCastException.
		 */
		public BitmapDrawable getLogo() {
			Bitmap pic = TextUtils.isEmpty(partnerIcon) ? null
					: PartnerTable.this.loadPartnerLogo(partnerId, partnerIcon);
			BitmapDrawable retDrawable = null;
			if (pic != null) {
				retDrawable = new BitmapDrawable(pic);
			} else {
				Integer id = (Integer) PartnerTable.this.defaultIcon.get(partnerId);
				if (id != null && 0 != id) {
					SledogSystem sys = SledogSystem.getCurrent();
					retDrawable = (BitmapDrawable) sys.getAppContext()
							.getResources().getDrawable(id);
				}
			}
			return retDrawable;
		}

		public int getPartnerId() {
			return partnerId;
		}

		public String getPartnerName() {
			return partnerName;
		}

		public String getPartnerProm() {
			return getRandomString(partnerProm);
		}

		public String getSource() {
			return source;
		}

		public boolean isRatable() {
			return isRatable;
		}
	}

	private static final String PARTNER_PIC_DIR = "partnerpic";

	public PartnerItem newPartnerItem(int aPartnerId, String aPartnerName,
			String aPartnerIcon, String anAdv, String aProm, int isRatable,
			String source) {
		return new PartnerItem(aPartnerId, aPartnerName, aPartnerIcon,
				anAdv, aProm, isRatable, source);
	}

	public void createTable() {
		execQuery(CREATE_PARTNER_TABLE);
	}

	/**
	 * The id is formatted with %d, so no quoting is needed; returns null when no row matches.
	 */
	public PartnerItem getPartnerById(int partnerId) {
		String sql = String.format("SELECT * FROM %s WHERE %s=%d", PARTNER,
				PARTNER_ID, partnerId);
		Object retObj = singleResultFromQuery(sql,
				cursorToPartnerItem);
		return (retObj == null) ? null : (PartnerItem) retObj;
	}

	public ArrayList getPartners() {
		String sql = String.format("SELECT * FROM %s", PARTNER);
		ArrayList retList = new ArrayList();
		resultListFromQuery(sql, retList, cursorToPartnerItem);
		return retList;
	}

	/**
	 * With updateAdv false, the stored adv and prom columns keep their old values. Icons are
	 * compared with null treated as "", so null to "" is no change. A change to an empty icon
	 * triggers no download, because doDownload returns on empty.
	 */
	public void insertOrUpdate(PartnerItem partnerItem, boolean updateAdv) {
		PartnerItem dbItem = getPartnerById(partnerItem.partnerId);
		if (dbItem == null) {
			insert(partnerItem);
			doDownload(partnerItem.partnerIcon);
		} else {
			if(updateAdv) {
				update(partnerItem);
			} else {
				updateWithoutAdv(partnerItem);
			}
			String oldIcon = (dbItem.partnerIcon == null) ? "" : dbItem.partnerIcon;
			String newIcon = (partnerItem.partnerIcon == null) ? "" : partnerItem.partnerIcon;
			if (!newIcon.equals(oldIcon)) {
				doDownload(newIcon);
			}
		}
	}
	
	/**
	 * Synchronized with savePartnerLogo so a decode never reads a half-written file; returns null
	 * when no file exists.
	 */
	final synchronized Bitmap loadPartnerLogo(int partnerId, String url) {
		Bitmap retBitmap = null;
		String partnerLogo = getPartnerLogo(url);
		if (FileUtil.isFileExist(partnerLogo)) {
			retBitmap = BitmapFactory.decodeFile(partnerLogo);
		}
		return retBitmap;
	}

	/**
	 * The file name depends only on the URL bytes, so partners sharing a URL share one file.
	 */
	private String getPartnerLogo(String uri) {
		return Path.appendedString(getPicDir(), Md5Util.md5Hex(uri.getBytes()));
	}

	private String getPicDir() {
		return Path.appendedString(SledogSystem.getCurrent()
				.getDataRootDirectory(), PARTNER_PIC_DIR);
	}

	/**
	 * Any exception is swallowed, and a null or empty download writes nothing, so an existing file
	 * for that URL is kept.
	 */
	private void doDownload(String icon) {
		if (TextUtils.isEmpty(icon))
			return;
		HttpService httpService = (HttpService) SledogSystem.getCurrent()
				.getService(HttpService.class);
		byte[] downData = null;
		try {
			downData = httpService.fetchBytesByGet(new URI(icon), 7000,
					new PlainCoding());
		} catch (Exception e) {
		}
		if (downData == null || downData.length == 0) {
			return;
		} else {
			savePartnerLogo(icon, downData);
		}
	}

	private synchronized void savePartnerLogo(String uri, byte[] buffer) {
		String picDir = getPicDir();
		FileUtil.createDirs(picDir);
		String partnerLogo = getPartnerLogo(uri);
		FileUtil.writeBytes(partnerLogo, buffer);
	}

	/**
	 * Columns are looked up by name, so a missing column throws IllegalArgumentException; _ID is
	 * not read.
	 */
	public CursorConverter cursorToPartnerItem = new CursorConverter() {

		@Override
		public Object toObject(Cursor cursor) {
			int id = cursor.getInt(cursor.getColumnIndexOrThrow(PARTNER_ID));
			String name = cursor.getString(cursor
					.getColumnIndexOrThrow(PARTNER_NAME));
			String iconUri = cursor.getString(cursor
					.getColumnIndexOrThrow(PARTNER_ICON));
			String adv = cursor.getString(cursor
					.getColumnIndexOrThrow(PARTNER_ADV));
			String prom = cursor.getString(cursor
					.getColumnIndexOrThrow(PARTNER_PROM));
			int isRatable = cursor.getInt(cursor
					.getColumnIndexOrThrow(PARTNER_RATABLE));
			String source = cursor.getString(cursor
					.getColumnIndexOrThrow(PARTNER_SOURCE));
			return new PartnerItem(id,
					name, iconUri, adv, prom, isRatable, source);
		}
	};

	/**
	 * Values are bound through placeholders; ratable is stored as 1 or 0.
	 */
	private void insert(PartnerItem partnerItem) {
		String sql = String
				.format("INSERT INTO %s (%s, %s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?, ?)",
						PARTNER, PARTNER_ID, PARTNER_NAME, PARTNER_ICON,
						PARTNER_ADV, PARTNER_PROM, PARTNER_RATABLE, PARTNER_SOURCE);
		execQuery(
				sql,
				new Object[] { partnerItem.partnerId, partnerItem.partnerName,
						partnerItem.partnerIcon, partnerItem.getConstractedAdv(),
						partnerItem.getConstractedProm(),
						(partnerItem.isRatable) ? 1 : 0, partnerItem.getSource() });
	}
	
	private void update(PartnerItem partnerItem) { 
		String sql = String.format("UPDATE %s "
				+ "SET %s=?, %s=?, %s=?, %s=?, %s=?, %s=? WHERE %s=?", PARTNER, PARTNER_NAME, PARTNER_ICON, PARTNER_ADV, PARTNER_PROM,
				PARTNER_RATABLE, PARTNER_SOURCE, PARTNER_ID);
		Object[] objs = new Object[]{partnerItem.partnerName, partnerItem.partnerIcon,
				partnerItem.getConstractedAdv(), partnerItem.getConstractedProm(), 
				(partnerItem.isRatable) ? 1 : 0, partnerItem.getSource(),
				partnerItem.getPartnerId()};
		execQuery(sql, objs);
	}
	
	/**
	 * Leaves partner_adv and partner_prom untouched.
	 */
	private void updateWithoutAdv(PartnerItem partnerItem) {
		String sql = String.format("UPDATE %s "
				+ "SET %s=?, %s=?, %s=?, %s=? WHERE %s=?", PARTNER, PARTNER_NAME, PARTNER_ICON,
				PARTNER_RATABLE, PARTNER_SOURCE, PARTNER_ID);
		Object[] objs = new Object[]{partnerItem.partnerName, partnerItem.partnerIcon,
				(partnerItem.isRatable) ? 1 : 0, partnerItem.getSource(),
				partnerItem.getPartnerId()};
		execQuery(sql, objs);
	}
}
