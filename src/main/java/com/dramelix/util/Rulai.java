/*
 * Compares phone numbers, treating spaces, dashes and a leftover leading +86, 86 or + as
 * insignificant, and tries once, in a static block, to load a native library. isSameNumber first
 * asks the platform's PhoneNumberUtils.compare and falls back to isSuffixMatch through
 * isLooseMatch. isEqualNumber runs the same right-to-left scan but needs both numbers fully
 * consumed.
 */
package com.dramelix.util;

import android.telephony.PhoneNumberUtils;

public class Rulai
{
	private static String TAG = "Rulai";
	/**
	 * Records the load outcome; any Throwable from loading leaves it false instead of failing
	 * class initialisation.
	 */
	public static boolean libraryLoaded = false;
	static {
		try
        {
            System.loadLibrary("rulai-jni");
            libraryLoaded = true;
        }
        catch(Throwable e)
        {
            libraryLoaded = false;
        }
	}
	
	public static boolean isSameNumber(final String numberA, final String numberB)
	{
		return PhoneNumberUtils.compare(numberA, numberB) || isLooseMatch(numberA, numberB);
	}

	/**
	 * 判断两个号码是否后缀匹配
	*/
	public static boolean isSuffixMatch(final String numberA, final String numberB)
	{
		// Null on either side gives false; two empty strings also give false.
		if (numberB == null || numberA == null)
		{
			return false;
		}

		int lenA = numberA.length();
		int lenB = numberB.length();
		int matchLen = 0;
		char nA, nB;

		// Walks both strings from the end; a space or dash on one side is skipped by restoring the
		// other side's index, and a real mismatch restores both so each index marks the unmatched
		// prefix length.
		while (lenB > 0 && lenA > 0)
		{
			nA = numberA.charAt(--lenA); // from right to left cmp
			nB = numberB.charAt(--lenB); // from right to left cmp
			if (nA == nB)
			{
				matchLen++;
			}
			else if ((nA == ' ' || nA == '-'))
			{
				// support number format:"+86 139 1234 5678"
				lenB++;
			}
			else if ((nB == ' ' || nB == '-'))
			{
				// support number format:"+86 139 1234 5678"
				lenA++;
			}
			else
			{
				lenA++;
				lenB++;
				break;
			}
		}
		// support number like +86, 86:
		if (lenA == 3 && numberA.substring(0, 3).equals("+86"))
		{
			lenA = 0;
		}
		else if (lenA == 2 && numberA.substring(0, 2).equals("86"))
		{
			lenA = 0;
		}
		else if (lenA == 1 && numberA.charAt(0) == '+')
		{
			lenA = 0;
		}

		if (lenB == 3 && numberB.substring(0, 3).equals("+86"))
		{
			lenB = 0;
		}
		else if (lenB == 2 && numberB.substring(0, 2).equals("86"))
		{
			lenB = 0;
		}
		else if (lenB == 1 && numberB.charAt(0) == '+')
		{
			lenB = 0;
		}

		// 如果短号码所有的号码和长号码的后N位都能匹配，则匹配成功
		if ((lenA == 0 && numberA.length() > lenB)
				|| (lenB == 0 && numberB.length() > lenA))
		{
			return true;
		}

		return false;
	}

	/**
	 * 判断两个号码是否完全相等，注意：支持+86的特殊性
	 */
	public static boolean isEqualNumber(final String numberA, final String numberB)
	{
		if (numberB == null || numberA == null)
		{
			return false;
		}

		int lenA = numberA.length();
		int lenB = numberB.length();
		char nA, nB;

		while (lenB > 0 && lenA > 0)
		{
			nA = numberA.charAt(--lenA); // from right to left cmp
			nB = numberB.charAt(--lenB); // from right to left cmp
			if (nA == nB)
			{
				continue;
			}
			else if ((nA == ' ' || nA == '-'))
			{
				// support number format:"+86 139 1234 5678"
				lenB++;
			}
			else if ((nB == ' ' || nB == '-'))
			{
				// support number format:"+86 139 1234 5678"
				lenA++;
			}
			else
			{
				lenA++;
				lenB++;
				break;
			}
		}
		// support number like +86, 86:
		if (lenA == 3 && numberA.substring(0, 3).equals("+86"))
		{
			lenA = 0;
		}
		else if (lenA == 2 && numberA.substring(0, 2).equals("86"))
		{
			lenA = 0;
		}
		else if (lenA == 1 && numberA.charAt(0) == '+')
		{
			lenA = 0;
		}

		if (lenB == 3 && numberB.substring(0, 3).equals("+86"))
		{
			lenB = 0;
		}
		else if (lenB == 2 && numberB.substring(0, 2).equals("86"))
		{
			lenB = 0;
		}
		else if (lenB == 1 && numberB.charAt(0) == '+')
		{
			lenB = 0;
		}

		// both numbers fully matched (ignoring the +86 prefix)
		if ((lenA == 0 && lenB == 0))
		{
			return true;
		}

		return false;
	}

	private static boolean isLooseMatch(final String numberA, final String numberB)
	{
		return isSuffixMatch(numberA, numberB);
	}

	private static native boolean jniCompareAddrWithTel(String strAddr, String strOrigTel);

	public static native String loadStr();
}
