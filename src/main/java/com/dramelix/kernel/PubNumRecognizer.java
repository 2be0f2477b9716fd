/*
 * Looks up public service numbers loaded from the raw resource public_number into two maps of
 * NumberData, one keyed by number and one keyed by display name. The single instance fills both
 * maps in its constructor, and every query method afterwards only reads them. Each lookup
 * normalizes the queried number in its own way, so the same input can match in one method and miss
 * in another.
 */
package com.dramelix.kernel;

import android.text.TextUtils;

import com.dramelix.R;
import com.dramelix.DrameLixApp;
import com.dramelix.kernel.PublicPeopleRecgonize.NumberData;
import com.dramelix.util.SysUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class PubNumRecognizer {
    /**
     * Maps number to NumberData; when a number repeats, the last line read wins.
     */
    private HashMap mPubDataAddr = new HashMap();
    /**
     * Maps name to NumberData; when a name repeats, the first line read wins, so
     * getPubFaceNameByName returns the face of the earliest entry.
     */
    private HashMap mPubDataName = new HashMap();
    
    public static final PubNumRecognizer THIS = new PubNumRecognizer();
    public static PubNumRecognizer getInstance() {
        return THIS;
    }

    private PubNumRecognizer() {
        initPub();
    }
    
    private void initPub(){
        InputStream in= DrameLixApp.getInstance().getResources().openRawResource(R.raw.public_number);
        InputStreamReader inputReader = new InputStreamReader(in);
        BufferedReader buffReader = new BufferedReader(inputReader);
        String line;
        String[] stringBuffer;

        try {
            while (( line = buffReader.readLine()) != null) {
                // Each line must hold a number, a name and a face separated by commas or
                // semicolons, in any mix; lines with any other field count are skipped.
                stringBuffer =line.split(",|;");
                if (stringBuffer.length!=3){
                    continue;
                }
                NumberData numberData = new NumberData();
                numberData.mAddress = stringBuffer[0];
                numberData.mName = stringBuffer[1];
                numberData.mFace = stringBuffer[2];
                mPubDataAddr.put(numberData.mAddress, numberData);
                if (mPubDataName.get(numberData.mName)==null)
                    mPubDataName.put(numberData.mName, numberData);
            }
            buffReader.close();
            inputReader.close();
            in.close();
        } catch (Exception e) {
            // Any read failure stops loading, keeping the entries already stored.
            e.printStackTrace();
        }
    }

    /**
     * 根据公共号码判别银行的名字或者中国平安的名字
     * 
     */
    public String getBankName(String addr) {
        // Returns an empty string, not null, for empty input, unknown numbers, or names lacking
        // both fixed substrings. Unlike the other lookups it removes only spaces and dashes and
        // does not strip a +86 prefix.
        if (!TextUtils.isEmpty(addr)) {
            String addrR;
            // 字符串处理去除空格 -
			addrR = addr.replaceAll(" |-", "");
            NumberData numberData = (NumberData) mPubDataAddr.get(addrR);
            
            if (numberData != null && numberData.mName.contains("银行")) {
                return numberData.mName;
            }else if(numberData != null && numberData.mName.contains("中国平安")){
            	return numberData.mName;
            }
        }
        return "";
    }    
    
    public String getPubFaceName(String addr)
    {
        String addrR;
        // The pattern drops whitespace and dashes, then a leading +86 is removed: "+86 123-456"
        // becomes "123456".
        addrR = addr.replaceAll("\\s*|\t|-","");
        if (addrR.startsWith("+86")) {
            addrR = addrR.substring("+86".length());
        }
        NumberData numberData = (NumberData) mPubDataAddr.get(addrR);
        // A face value of "default" counts as no face, so null is returned.
        if (numberData != null && !numberData.mFace.equals("default")) {
            return numberData.mFace;
        }
        return null;
    }

    public String getPubFaceNameByName(String name)
    {
        NumberData numberData = (NumberData) mPubDataName.get(name);
        if (numberData != null && !numberData.mFace.equals("default")) {
            return numberData.mFace;
        }
        return null;
    }

    public boolean isPublicRecog(String address) {
        if (!TextUtils.isEmpty(address)
                && null != pubRecognize(address))
            return true;
        return false;
    }

    public String pubRecognize(String address) {
        // Uses the shared SysUtils normalization rather than the regex in getPubFaceName, then
        // strips +86 the same way.
        String addrNew = SysUtils.stripSpacesAndDashes(address);

        if (addrNew.startsWith("+86")) {
            addrNew = addrNew.substring("+86".length());
        }
        
        NumberData data = (NumberData) mPubDataAddr.get(addrNew);
        if (data != null)
            return data.mName;

        return null;
    }
}
