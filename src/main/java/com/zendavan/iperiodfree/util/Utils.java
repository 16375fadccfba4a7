/*
 * Static helpers used across the app: a CRC32 of a file, XOR and single-bit operations on ints,
 * SHA-1 hex hashing, URL and search-term string cleanup, number formatting, and readers of device,
 * locale and time-zone information. The only shared state is sID. On first use, id() writes a
 * random 40-character identifier to a file in the app's files directory, reads it back and caches
 * it. getAndroidDeviceId and getSessionID both go through id(), so their first call may touch the
 * file system. Several string helpers swallow exceptions and return a fallback value instead of
 * throwing.
 */
package com.zendavan.iperiodfree.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.zendavan.iperiodfree.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.CRC32;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.Header;
import org.apache.http.NameValuePair;

public class Utils {

	private static final String INSTALLATION = "INSTALLATIONUID";
	/**
	 * Cached installation id, filled by the first successful id() call and reused for the life of
	 * the process.
	 */
	private static String sID = null;
	private static final String TAG = "utils";
	/**
	 * 62 possible characters, which getRandomString picks from uniformly.
	 */
	private static final String ALLOWED_CHARACTERS ="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
 
public static long computeCrc32(String filepath) throws IOException{
	InputStream inputStream = new BufferedInputStream(new FileInputStream(filepath));
	CRC32 crc = new CRC32();
	int cnt;
	// The file is read one byte at a time, with the buffered stream limiting the actual disk
	// reads.
	while((cnt = inputStream.read())!= -1){
		crc.update(cnt);
	}
	inputStream.close();
	return crc.getValue();
}

/**
 * XORs every element in order, e.g. [5, 3, 6] gives 5^3=6, then 6^6=0. An empty list fails at
 * get(0) and a null element fails on unboxing; both are caught and give 0.
 */
public static int xorOperation(ArrayList<Integer> list){
	int result = 0;
	try{
		result = list.get(0);
		for(int i = 1;i < list.size();i++){
			result = result ^ list.get(i);
		}
	}catch(Exception e)
	{
		Log.d(TAG,"Exception caught: " + e);
		result = 0;
	}
	return result;
}

public static boolean isBitOn(int position,int val){
	Log.d(TAG,"Determining if bit " + position +" is on for " + val);
	int mask = 1;
	// Positions are 1-based: position 3 gives mask 4, so isBitOn(3, 4) is true. Position 0 shifts
	// by -1, which Java masks to 31 and so tests the sign bit.
	mask <<= (position - 1);
	return ((val & mask) != 0 );
}

public static int resetBit(int position,int val){
	Log.d(TAG,"Determining if bit " + position +" is on for " + val);
	int mask = 1;
	// Same 1-based mask as isBitOn: position 2 clears the value 2 bit.
	mask <<= position - 1;
	Log.d(TAG,"Mask is: " + mask + " value is " + val);
	// The bit is cleared whether or not it was on: resetBit(1, 5) and resetBit(1, 4) both return 4.
	return val & ~mask;
}

public static void logBundle(Bundle bun){
}

/**
 * Busy-waits and blocks the calling thread for delSec seconds. Zero or a negative value returns
 * after one check.
 */
public static void waiting(int delSec){
	long start = System.currentTimeMillis();
	long current;
	do{
		current = System.currentTimeMillis();
	}while(current-start < (delSec*1000));
}

	
	public static String getSHA(String seedString){
		// DigestUtils.sha is SHA-1, which gives 20 bytes, encoded as 40 lowercase hex characters.
		return new String(Hex.encodeHex(DigestUtils.sha(seedString)));
	}
	
	
public static String getSessionID(Context con){
	// Calendar.toString includes the current time fields, so the seed, and the hash, differ from
	// call to call.
	String sessionSeed = Utils.getAndroidDeviceId(con) +  Calendar.getInstance().toString();
		String sessionHash= null;
		sessionHash= getSHA(sessionSeed);
		try {
			// The SHA-1 hex is 40 characters long, so cutting to 64 throws; the catch leaves the
			// full 40-character hash.
			sessionHash = sessionHash.substring(0,64);
			}
			catch (IndexOutOfBoundsException e) {
				
			}
			return sessionHash;
	}	

	public static String getTimeZone(){
		TimeZone timezone2 = TimeZone.getDefault();
		return timezone2.getID();

	}
	
	
	private static String getRandomString(int sizeOfRandomString)
    {

        // java.util.Random, seeded per call.
        Random random = new Random();

        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

   /**
    * Returns a unique installation ID, created once and stored in the app's files directory.
    */
public static  synchronized String id(Context context) {
    // Synchronized, so concurrent first calls cannot both create the file. Any I/O failure is
    // rethrown unchecked.
    if (sID  == null) {  
    	File installation = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (!installation.exists())
                writeInstallationFile(installation); 
            sID = readInstallationFile(installation);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    return sID;
}

private static String readInstallationFile(File installation) throws IOException {
    RandomAccessFile f = new RandomAccessFile(installation, "r");
    // The whole file is read into a buffer sized from its length and decoded with the platform
    // default charset.
    byte[] bytes = new byte[(int) f.length()];
    f.readFully(bytes);
    f.close();
    return new String(bytes);
}

private static void writeInstallationFile(File installation) throws IOException {
    FileOutputStream out = new FileOutputStream(installation);
    // The identifier is 40 characters drawn from ALLOWED_CHARACTERS.
    String uuid = getRandomString(40);
    out.write(uuid.getBytes());
    out.close();
}
	
	
	  public static String getAndroidDeviceId(Context con){
			 
		String deviceId = id(con);
		Log.d(TAG,"getAndroidDeviceId: "+deviceId);
		  return deviceId;
	  }
	  

	public static String webify(String str){
		if(str != null){
			try{
				str = str.trim();
			}catch(Exception e){
				//noop
			}
		}
		// Only outer whitespace is trimmed. Inner spaces become '+', e.g. " a b " gives "a+b". Null
		// gives null.
		return (str != null) ? str.replace(" ","+") : null;
	}
	
	public static String buildURLParams(Map<String,String> param){
		StringBuilder sb = new StringBuilder();
		// Produces "?k1=v1&k2=v2" in the map's iteration order, with keys and values not encoded,
		// so null values appear as "null". A null or empty map gives just "?".
		sb.append("?");
		if(param == null){
			param = new HashMap<String,String>();
		}
		Set<Map.Entry<String,String>> entry  = param.entrySet();
		 Iterator<Map.Entry<String,String>> it= entry.iterator();
		 while(it.hasNext()){
		    	Map.Entry<String,String> ent = it.next();
		    	sb.append(ent.getKey() + "=" + ent.getValue()+"&");
		    }
		 try{
			  // Strips only the trailing '&' left by the last entry; with no entries the last
			  // character is '?', so it stays.
			  if(sb.charAt(sb.length()-1) == '&'){
				   sb.delete(sb.length()-1, sb.length());
			   }
		   }catch(NullPointerException npe){
			   //noop
		   }
		return sb.toString();

	}
	
	 
   
/**
 * Example: "hello_world-x" becomes "hello world-x", is cut before '-' to "hello world", and is
 * returned as "Hello World". Other letters keep their case. Empty input fails at charAt(0) and is
 * returned as "". Null input is returned as null.
 */
public static String cleanSearchTerm(String str){
	/*
	 * TITLE-CASE THE FIRST CHARACTER AND EVERY CHARACTER AFTER A SPACE
	 */
	int i = 0;
	StringBuilder sb = new StringBuilder();
	try{
		str = str.replaceAll("_", " ");
	}catch(Exception e){
	}
	
	try{
		int loc = str.indexOf("-");
		if(loc > -1)
			str = str.substring(0, loc);
	}catch(Exception e){
		
	}
	char curr;
	try{
		str = str.trim();
		curr = str.charAt(0);
		curr = Character.toTitleCase(curr);
		sb.append(curr);
		// Each character after the first is title-cased only when the character before it is a
		// space.
		while(i < str.length() && i + 1 < str.length()){
			curr = str.charAt(i+1);
			if(str.charAt(i) == ' '){
				curr =  Character.toTitleCase(curr);
			}
			sb.append(curr);
			i++;
		}
		str = sb.toString();
	}catch(Exception e){
		//noop
		return str;
	}
	return str;
}


/**
 * The replaceAll patterns are regular expressions applied in order. Afterwards only characters 32
 * to 127 are kept, so "Joe's café" becomes "Joes caf". Null input is caught and gives "".
 */
public static String cleanString(String str){
	int i = 0;
	StringBuilder finStr = new StringBuilder();
	try{
		str = str.replaceAll("\ufffd", "\u00ae");
		str = str.replaceAll("\u2019s", "s");
		str = str.replaceAll("'s", "s");
		str = str.replaceAll("\u00c3\u00a2\u00c2?\u00c2?", "-");
		str = str.replaceAll("\u00c3","");
		str = str.replaceAll("&#43;", "");
		int len = str.length();
		while(i<len){
			if(str.charAt(i) >= 32 && str.charAt(i) <= 127){
				finStr.append(str.charAt(i));
			}
			i++;
		}
	}catch(Exception e){
		//noop
	}
	

	
	return finStr.toString();
}


	public static void logHttpHeaders(Header[] headers){
		// Unlike the string helpers, this has no catch, so a null array throws.
		Log.d(TAG,"Logging http headers: "+headers.length);
		for(int i=0; i < headers.length; i++){
			Header h = headers[i];
			Log.d(TAG,"Header: "+h.getName() +" "+h.getValue());
		}
	}
	

	public static void logNameValuePairList(List<NameValuePair> list){
		Log.d(TAG,"Logging List: "+list.size());
		for(int i=0; i < list.size(); i++){
			NameValuePair item = list.get(i);
			Log.d(TAG,"Key: "+item.getName() +" value: "+item.getValue());
		}
	}
	

	
public static int determineSkinTypeColor(int mSkinTypeId,Resources res){
	int color = 0;
	// Skin 0 maps to green and 1 maps to blueTopBar; any other id returns 0.
	switch(mSkinTypeId){
		case(0) :
			color = res.getColor(R.color.green);
			break;
		case(1) :
			color = res.getColor(R.color.blueTopBar);
			break;
	}
	return color;
}


public static String formatDecimal(double dec, String formatStr){
	String str = "N/A";
	try{
		// An invalid pattern throws inside the try and leaves "N/A". For example, 3.14159 with
		// "0.00" gives "3.14".
		DecimalFormat df = new DecimalFormat(formatStr);
		str = df.format(dec);
		Log.d("utils",df.format(dec));
		
	}catch(Exception e){
		Log.d("utils","Exception caught: "+e);
		
	}
	return str;

}

public static String buildSessionId(String deviceId){
	Date d = new Date();
	// Appends today's date as eight digits (month, day, year) to the device id.
	String str = DateUtil.calcDateFromTime(d.getTime(),"MMddyyyy");
	return deviceId + str;
	
}

public static String buildDeviceIdScramble(String devId){
	String scrambledStr = devId;
	try{
		// Characters at indices 4, 9, 2 and 10 are appended one at a time, so a shorter id keeps
		// whatever was added before the first out-of-range index. A 10-character id gains three
		// characters.
		scrambledStr+= devId.charAt(4);
		scrambledStr+= devId.charAt(9);
		scrambledStr+= devId.charAt(2);
		scrambledStr+= devId.charAt(10);
	}catch(Exception e){
		Log.d("utils","Exception in scramble: "+e);
		
	}
	return scrambledStr;
	
}


////////////////////////////////////////////
//////BEGIN DEVICE INFO METHODS/////////////
////////////////////////////////////////////


	public static String getDeviceOSVer()
	{
	    String osRel = android.os.Build.VERSION.RELEASE;
	    return capitalize(osRel);
	}


	public static String getDeviceModel()
	{
	    String manufacturer = android.os.Build.MANUFACTURER;
	    String model = android.os.Build.MODEL;
	    // The case-sensitive check keeps the manufacturer from appearing twice. For example,
	    // manufacturer "abc" with model "X1" gives "Abc X1".
	    if (model.startsWith(manufacturer)) {
	        return capitalize(model);
	    } else {
	        return capitalize(manufacturer) + " " + model;
	    }
	}

	public static int getUTCOffsetSecs(){
		TimeZone tz = TimeZone.getDefault();
		Date now = new Date();
		// The offset for the current instant, including daylight saving, is converted from
		// milliseconds to seconds, e.g. UTC+5:30 gives 19800.
		return tz.getOffset(now.getTime()) /1000 ;
	}
	

	public static String getDeviceCustName(){
		return android.os.Build.USER + " " + android.os.Build.MODEL;
	}

	public static String getCurLang(){
		Locale current = Locale.getDefault();
		// Gives language and country joined by an underscore, e.g. "en_US".
		return current.toString();
	}
	
	public static String getMacAddress(Context cont){
		WifiManager wifiManager = (WifiManager)cont.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	   
	private static String capitalize(String s) {
	    // Null or empty input gives "". Only the first character is upper-cased, and the rest is
	    // left as it is.
	    if (s == null || s.length() == 0) {
	        return "";
	    }
	    char first = s.charAt(0);
	    if (Character.isUpperCase(first)) {
	        return s;
	    } else {
	        return Character.toUpperCase(first) + s.substring(1);
	    }
	} 
		  
}
