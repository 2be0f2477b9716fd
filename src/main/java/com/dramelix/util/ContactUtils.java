package com.dramelix.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads contacts from the contacts provider.
 */
public class ContactUtils {

	public static String getPhoneTypeLabel(int type) {
		return SysUtils.getPhoneTypeLabel(type, null);
	}

	/** The contact's photo data row id, or -1. */
	public static int getPhotoId(ContentResolver resolver, int contactId) {
		return firstInt(resolver, ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.PHOTO_ID,
				ContactsContract.Contacts._ID + "=?", String.valueOf(contactId));
	}

	/** The photo data row id of the raw contact, or -1. */
	public static int getPhotoDataId(ContentResolver resolver, int rawContactId) {
		return firstInt(resolver, ContactsContract.Data.CONTENT_URI, ContactsContract.Data._ID,
				ContactsContract.Data.RAW_CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + "=?",
				String.valueOf(rawContactId), Photo.CONTENT_ITEM_TYPE);
	}

	/** The first row's int column of the query, or -1. */
	private static int firstInt(ContentResolver resolver, Uri uri, String column, String selection, String... args) {
		Cursor c = null;
		try {
			c = resolver.query(uri, new String[] { column }, selection, args, null);
			if (c != null && c.moveToFirst()) {
				return c.getInt(0);
			}
		} catch (Exception e) {
			FileLogger.logException("ContactUtils", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return -1;
	}

	/** The picture of the photo data row, or null. */
	public static Bitmap getContactPhoto(ContentResolver resolver, int photoDataId) {
		if (photoDataId <= 0) {
			return null;
		}
		Cursor c = null;
		try {
			c = resolver.query(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoDataId),
					new String[] { Photo.PHOTO }, null, null, null);
			if (c != null && c.moveToFirst()) {
				byte[] data = c.getBlob(0);
				if (data != null) {
					return BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			}
		} catch (Exception e) {
			FileLogger.logException("ContactUtils", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	public static String getDisplayName(ContentResolver resolver, int contactId) {
		Cursor c = null;
		try {
			c = resolver.query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts.DISPLAY_NAME },
					ContactsContract.Contacts._ID + "=?", new String[] { String.valueOf(contactId) }, null);
			if (c != null && c.moveToFirst()) {
				return c.getString(0);
			}
		} catch (Exception e) {
			FileLogger.logException("ContactUtils", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	public static List<ContactNumber> getPhoneNumbers(Context context, int contactId) {
		List<ContactNumber> list = new ArrayList<ContactNumber>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone._ID, Phone.RAW_CONTACT_ID, Phone.TYPE, Phone.LABEL, Phone.NUMBER },
					Phone.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, null);
			while (c != null && c.moveToNext()) {
				ContactNumber entry = new ContactNumber();
				entry.dataId = c.getInt(0);
				entry.rawContactId = c.getInt(1);
				entry.type = c.getInt(2);
				entry.typeLabel = SysUtils.getPhoneTypeLabel(entry.type, c.getString(3));
				entry.number = c.getString(4);
				list.add(entry);
			}
		} catch (Exception e) {
			FileLogger.logException("ContactUtils", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/** The first raw contact of the contact, or -1. */
	public static int getRawContactId(ContentResolver resolver, int contactId) {
		return firstInt(resolver, ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts._ID,
				ContactsContract.RawContacts.CONTACT_ID + "=? and " + ContactsContract.RawContacts.DELETED + "=0",
				String.valueOf(contactId));
	}

	public static boolean hasRawContact(ContentResolver resolver, int contactId) {
		return getRawContactId(resolver, contactId) >= 0;
	}

	/** The name of the contact who has this number, or null. */
	public static String getNameByNumber(Context context, String number) {
		if (number == null || number.length() == 0) {
			return null;
		}
		Cursor c = null;
		try {
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			c = context.getContentResolver().query(uri,
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (c != null && c.moveToFirst()) {
				return c.getString(0);
			}
		} catch (Exception e) {
			FileLogger.logException("ContactUtils", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}
}
