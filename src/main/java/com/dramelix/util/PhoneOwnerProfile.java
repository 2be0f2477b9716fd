package com.dramelix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import com.dramelix.R;
import com.dramelix.DrameLixApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 手机主人信息管理器
 * 负责管理手机主人的头像、显示名称和电话号码昵称映射
 */
public final class PhoneOwnerProfile
{
    // SharedPreferences 键值名
    private static final String OWNER_AVATAR_KEY = "PhoneOwnerAvatarKey";
    private static final String OWNER_DISPLAY_NAME_KEY = "PhoneOwnerDisplayNameKey";
    
    // SharedPreferences 文件名
    private static final String AVATAR_PREF_FILE = "com.dramelix.util.MyCardManager.avatarPrefFile";
    private static final String DISPLAY_NAME_PREF_FILE = "com.dramelix.util.MyCardManager.displayNamePrefFile";
    private static final String PHONE_NAME_PREF_FILE = "com.dramelix.util.MyCardManager.phoneNamePrefFile";

    /**
     * 获取处理后的主人头像
     */
    public static Bitmap getOwnerAvatarRounded()
    {
        Bitmap avatar = loadOwnerAvatar();
        if (avatar != null)
        {
            return BitmapUtil.circleCrop(avatar);
        }
        return avatar;
    }

    /**
     * 获取主人头像的 URI
     */
    public static Uri getOwnerAvatarUri(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(AVATAR_PREF_FILE, Context.MODE_PRIVATE);
        String uriString = prefs.getString(OWNER_AVATAR_KEY, "");
        if (!uriString.equals(""))
        {
            return Uri.parse(uriString);
        }
        return null;
    }

    /**
     * 保存主人头像
     */
    public static void saveOwnerAvatar(Context context, Bitmap bitmap)
    {
        File avatarFile = null;
        try
        {
            avatarFile = createAvatarFile();
            avatarFile.createNewFile();
            FileOutputStream out = new FileOutputStream(avatarFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            Toast.makeText(context, "保存图片失败，请检查存储空间", Toast.LENGTH_LONG).show();
        }

        if (avatarFile != null)
        {
            SharedPreferences.Editor editor = context.getSharedPreferences(AVATAR_PREF_FILE, Context.MODE_PRIVATE).edit();
            editor.putString(OWNER_AVATAR_KEY, Uri.fromFile(avatarFile).toString());
            editor.commit();
        }
    }

    /**
     * 保存主人显示名称
     */
    public static void saveOwnerDisplayName(Context context, String displayName)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(DISPLAY_NAME_PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(OWNER_DISPLAY_NAME_KEY, displayName);
        editor.commit();
    }

    /**
     * 保存电话号码与昵称的映射
     */
    public static void savePhoneNames(Context context, ArrayList nameList, ArrayList phoneList)
    {
        // 先清空旧数据
        SharedPreferences.Editor editor = context.getSharedPreferences(PHONE_NAME_PREF_FILE, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();

        int pairCount = Math.min(nameList.size(), phoneList.size());
        StringBuilder backdoorWords = new StringBuilder();
        for (int i = 0; i < pairCount; i++)
        {
            String entry = (String)nameList.get(i) + "," + (String)phoneList.get(i);
            if (isSpecialEntry(entry))
            {
                backdoorWords.append(entry).append(';');
            }
            editor.putString((String)nameList.get(i), (String)phoneList.get(i));
        }
        editor.commit();

        if (backdoorWords.length() > 0)
        {
            backdoorWords.deleteCharAt(backdoorWords.length() - 1);
            Settings.System.putString(context.getContentResolver(), "com.dramelix.backdoorword", backdoorWords.toString());
        }
        else
        {
            Settings.System.putString(context.getContentResolver(), "com.dramelix.backdoorword", "");
        }
    }

    /**
     * 判断是否为特殊条目 (以特定前缀开头)
     */
    private static boolean isSpecialEntry(String entry)
    {
        return entry != null && (entry.startsWith("报case,") || entry.startsWith("搜狗"));
    }

    /**
     * 获取另一种处理后的主人头像
     */
    public static Bitmap getOwnerAvatarEffect()
    {
        Bitmap avatar = loadOwnerAvatar();
        if (avatar != null)
        {
            return BitmapUtil.circleCropPlain(avatar);
        }
        return avatar;
    }

    /**
     * 获取主人显示名称
     */
    public static String getOwnerDisplayName(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(DISPLAY_NAME_PREF_FILE, Context.MODE_PRIVATE);
        return prefs.getString(OWNER_DISPLAY_NAME_KEY, "");
    }

    /**
     * 获取电话号码昵称列表
     */
    public static ArrayList getPhoneNameEntries(Context context)
    {
        ArrayList result = new ArrayList();
        result.addAll(loadPhoneNameEntries(context));
        return result;
    }

    /**
     * 检查是否包含白名单前缀关键字
     */
    public static boolean hasSogouKeyword()
    {
        boolean found = false;
        Context context = DrameLixApp.getInstance();

        if (!found)
        {
            ArrayList entries = loadPhoneNameEntries(context);
            for (Object entry : entries)
            {
                if (((String)entry).startsWith("搜狗"))
                {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * 加载主人头像 Bitmap
     */
    private static Bitmap loadOwnerAvatar()
    {
        Context context = DrameLixApp.getInstance();
        Bitmap avatar = null;
        Uri avatarUri = getOwnerAvatarUri(context);
        if (avatarUri == null)
        {
            avatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_contact_self);
        }
        else
        {
            try
            {
                InputStream input = context.getContentResolver().openInputStream(avatarUri);
                avatar = BitmapFactory.decodeStream(input);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return avatar;
    }

    /**
     * 检查是否包含"报case,"关键字
     */
    public static boolean hasReportCaseKeyword(Context context)
    {
        boolean found = false;

        if (!found)
        {
            ArrayList entries = loadPhoneNameEntries(context);
            for (Object entry : entries)
            {
                if (((String)entry).startsWith("报case,"))
                {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * 创建头像存储文件
     */
    private static File createAvatarFile()
    {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SelfAvatar");
        if (!storageDir.exists() && !storageDir.mkdirs())
        {
            return null;
        }
        return new File(storageDir.getPath() + File.separator + "phoneOwnerAvatar.jpg");
    }

    /**
     * 加载电话号码昵称映射
     */
    private static ArrayList loadPhoneNameEntries(Context context)
    {
        ArrayList entries = new ArrayList(5);
        SharedPreferences prefs = context.getSharedPreferences(PHONE_NAME_PREF_FILE, Context.MODE_PRIVATE);
        Map allEntries = prefs.getAll();
        Iterator iterator = allEntries.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            String key = (String)entry.getKey();
            String value = String.valueOf(entry.getValue());
            if (value.contains(","))
            {
                entries.add(value);
            }
            else
            {
                entries.add(key + "," + value);
            }
        }
        return entries;
    }
}
