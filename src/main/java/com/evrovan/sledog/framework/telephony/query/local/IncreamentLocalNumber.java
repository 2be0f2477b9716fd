/*
 * Keeps an incremental list of marked numbers as an encrypted local file of tab-separated rows
 * holding number, tag, count and mode. Downloads are merged with the local file in memory, and the
 * merged rows are re-encoded and written back. init loads that file into a map for lookups. A row
 * in delete mode answers a lookup with a deletion flag instead of a mark.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import com.evrovan.sledog.core.util.crypto.CryptoCoding;
import com.evrovan.sledog.core.util.crypto.CryptoFileReader;
import com.evrovan.sledog.core.util.file.FileReader;
import com.evrovan.sledog.core.util.file.FileUtil;
import com.evrovan.sledog.core.util.file.LinesParser;
import com.evrovan.sledog.core.util.file.Path;
import com.evrovan.sledog.core.util.file.PlainFileReader;
import com.evrovan.sledog.core.util.file.ZipFileReader;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class IncreamentLocalNumber
{
	public static final String LINE_SPLITER = "\r\n";
	public static final String MODE_ADD = "A";
	public static final String MODE_MODIFY = "M";
	public static final String MODE_DEL = "D";

	private FileReader mDownloadedFileReader = new ZipFileReader(new CryptoFileReader(new PlainFileReader()));
	private FileReader mLocalFileReader = new CryptoFileReader(new PlainFileReader());
	/**
	 * Each line must split into four fields, read by index 0 to 3 below.
	 */
	private LinesParser mIncreamentFileParser = new LinesParser(4);
	public String INCREAMENT_DIR;
	private String INCREAMENT_NUMBER;

	/**
	 * Normalized number to its four-field row; filled by init and emptied by deInit.
	 */
	private HashMap incNumberMap = new HashMap();

	public IncreamentLocalNumber(String relativeDir)
	{
		INCREAMENT_DIR = Path.appendedString(relativeDir, "localNumberIncreamentupdated");
		INCREAMENT_NUMBER = Path.appendedString(relativeDir, "increament");
	}

	private String getIncreamentFile()
	{
		return Path.appendedString(INCREAMENT_NUMBER, INCREAMENT_NUMBER);
	}

	private void loadIncData(String filePath, final Map target, FileReader fileReader)
	{
		mIncreamentFileParser.parseUTF8File(filePath, fileReader, new LinesParser.OnNewLineListener()
		{
			@Override
			public void onNewLine(String[] dataArray)
			{
				// 复制到新数组后再保存
				String[] temp = new String[] { dataArray[0], dataArray[1], dataArray[2], dataArray[3] };
				target.put(dataArray[0], temp);
			}
		});
	}

	/**
	 * Null when the number has no row; mode D gives no mark and isDel true. Any other mode builds
	 * a mark from tag and count, and a non-numeric count throws NumberFormatException.
	 */
	private InCreamentResultItem parseInfo(PhoneNumber target, String[] dataInArray)
	{
		InCreamentResultItem resultItem = null;
		if (dataInArray != null)
		{
			boolean isDel = false;
			UserMarkedNumber userNumber = null;
			if (!dataInArray[3].equals(MODE_DEL))
			{
				userNumber = new UserMarkedNumber(target);
				userNumber.setCount(Integer.parseInt(dataInArray[2]));
				userNumber.setTag(dataInArray[1]);
			} else
			{
				isDel = true;
			}

			resultItem = new InCreamentResultItem(userNumber, isDel);
		}
		return resultItem;
	}

	/**
	 * 释放资源
	 */
	public void deInit()
	{
		incNumberMap.clear();
	}

	/**
	 * 删除增量清单
	 */
	public void delIncreamentFile()
	{
		FileUtil.deleteFile(getIncreamentFile());
	}

	/**
	 * 查找增量号码
	 */
	public InCreamentResultItem findFromLocal(PhoneNumber target, String nomalizedNumber)
	{
		// Returns null before init has loaded anything or after deInit.
		if (incNumberMap.isEmpty())
		{
			return null;
		}

		String[] dataInArray = (String[]) incNumberMap.get(nomalizedNumber);
		return parseInfo(target, dataInArray);

	}

	/**
	 * 合并旧数据和新下载数据
	 */
	public byte[] getMergedBytes(String downloadFile)
	{
		// Local rows load first and downloaded rows second, so a download row replaces a local row
		// with the same number.
		Map<String, String[]> tempMap = new HashMap<String, String[]>();
		loadIncData(getIncreamentFile(), tempMap, mLocalFileReader);
		loadIncData(downloadFile, tempMap, mDownloadedFileReader);

		// Stays null when both sources are empty, which saveMergedData reports as false.
		byte[] result = null;
		if (!tempMap.isEmpty())
		{
			StringBuilder obsBuilder = new StringBuilder();
			Collection<String[]> values = tempMap.values();

			for (String[] item : values)
			{
				for (String value : item)
				{
					obsBuilder.append(value);
					obsBuilder.append("\t");
				}

				if (obsBuilder.length() > 0)
				{
					// Swaps the row's trailing tab for CRLF, so [138, tag, 5, A] becomes 138 tab
					// tag tab 5 tab A then CRLF.
					obsBuilder.replace(obsBuilder.length() - 1, obsBuilder.length(), LINE_SPLITER);
				}
			}

			CryptoCoding coder = new CryptoCoding();
			result = coder.encode(obsBuilder.toString().getBytes());
		}

		return result;
	}

	/**
	 * 初始化数据, 加载本地增量文件
	 */
	public void init()
	{
		// Clears first so rows removed from the file do not linger from an earlier load.
		incNumberMap.clear();
		loadIncData(getIncreamentFile(), incNumberMap, mLocalFileReader);
	}

	/**
	 * 保存合并后的数据
	 */
	public boolean saveMergedData(byte[] mergedBytes)
	{
		if (mergedBytes == null)
		{
			return false;
		} else
		{
			return FileUtil.writeBytes(getIncreamentFile(), mergedBytes);
		}
	}

	public static class InCreamentResultItem
	{
		private UserMarkedNumber userMarkedNumber;
		private boolean isDel;

		public InCreamentResultItem(UserMarkedNumber num, boolean delMarkInfo)
		{
			userMarkedNumber = num;
			isDel = delMarkInfo;
		}

		public UserMarkedNumber getUserMarkedNumber()
		{
			return userMarkedNumber;
		}

		public boolean isDel()
		{
			return isDel;
		}
	}

}
