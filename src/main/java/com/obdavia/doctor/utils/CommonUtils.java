/*
 * Static helpers used across the app: they turn millisecond timestamps and date strings into
 * display text, check network state and the installed version name, validate and mask digit
 * strings, parse numbers with a zero fallback, and throttle repeated clicks. The only shared state
 * is the click time used by isFastClick. Each date method builds a new SimpleDateFormat on every
 * call, so output follows the device's default locale and time zone. Many failures are absorbed by
 * printing a stack trace and returning an empty string or zero, but formatChineseDate and
 * formatTime let a non-numeric timestamp throw.
 */
package com.obdavia.doctor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class CommonUtils {
	/**
	 * @param timeStamp 毫秒数
	 * @return yyyy年MM月dd日 格式的日期
	 */
	public static String formatChineseDate(String timeStamp) {
		// The string must hold a decimal millisecond count; a null or non-numeric value throws
		// NumberFormatException from Long.parseLong.
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(Long.parseLong(timeStamp)));
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED;
		}
		return false;
	}

	/**
	 *
	 * @param dateTime  如：2016-09-20 14:42:05
	 * @return  如：2016-09-20
	 */
	public static String toDateOnly(String dateTime){
		// Stays empty when the input cannot be parsed with the full date-and-time pattern, so
		// callers get an empty string instead of an exception.
		String dateStr = "";
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf1.parse(dateTime);
			dateStr = sdf2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	/**
	 * @param context 上下文
	 * @return 当前应用的版本名称
	 */
	public static String getVersionName(Context context) {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		String versionName = "";
		try {
			// Flag 0 asks only for this app's basic package record; if it cannot be found, the
			// empty string set above is returned.
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static boolean isPhoneNumber(String phoneNumber){

		// Matches exactly 11 characters: a leading 1, one character from the bracketed class, then
		// nine digits. Null or empty input is rejected before the pattern is compiled.
		String telRegex = "^1[3|4|5|7|8]\\d{9}$";
		if (TextUtils.isEmpty(phoneNumber)) return false;
		else return Pattern.compile(telRegex).matcher(phoneNumber).matches();

	}

	/**
	 * Time of the last accepted click, shared by every caller of isFastClick, so a click on one
	 * control can suppress a click on another within the window.
	 */
	private static long lastClickTime;
	public static boolean  isFastClick(){
		long now = System.currentTimeMillis();
		long timespan = now - lastClickTime;
		// Only a positive gap under 800 ms counts as fast, and then the stored time is left alone,
		// so the window runs from the last accepted click. With a click accepted at 1000, a call
		// at 1500 returns true, and one at 1900 (gap 900) returns false and becomes the new
		// reference. A zero or negative gap is treated as not fast.
		if ( 0 < timespan && timespan < 800){
			return true;
		}
		lastClickTime = now;
		return false;
	}
	
	/**
	 * Counts whole years from year and month only; the day of month is ignored.
	 */
	public static int getAge(Date birthDay) {
		if (birthDay == null)
			throw new RuntimeException("出生日期不能为null");
		Date today = new Date();
		int age = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
		String format_today_Yea = sdf.format(today);
		// Two-digit month strings compare in calendar order, so compareTo works as a numeric test.
		// For example, born in May of year Y and checked in March of Y+24 gives 24 - 1 = 23.
		String format_today_month = sdfMonth.format(today);
		String format_birthday_Yea = sdf.format(birthDay);
		String format_birthday_month = sdfMonth.format(birthDay);
		// 初步，估算
		age = Integer.parseInt(format_today_Yea)
				- Integer.parseInt(format_birthday_Yea);
		// 如果未出生月份大于当前月份，则年龄上减1岁
		if (format_today_month.compareTo(format_birthday_month) < 0)
			age--;
		// A birth date in the future gives a negative count, which is reported as 0.
		return age < 0 ? 0 : age;
	}

	/**
	 *
	 * @param filePath
	 * @return 从路径中获取文件名称
	 */
	public static String getFileName(String filePath){
		// Whichever separator appears last wins, so mixed paths work: a/b\c.txt gives c.txt. A
		// path with no separator comes back unchanged, and one ending in a separator gives an
		// empty string.
		int unixSep = filePath.lastIndexOf('/');
		int winSep = filePath.lastIndexOf('\\');
		int pos = (winSep > unixSep ? winSep : unixSep);
		if (pos != -1)  {
			filePath = filePath.substring(pos + 1);
		}
		return filePath;
	}

	public static double parseDoubleSafe(String text){
		// Returns 0 for null (trim throws and the exception is caught), blank or unparseable text,
		// so a real 0 cannot be told apart from a failure.
		double d = 0;
		try{
			text = text.trim();
			if(!TextUtils.isEmpty(text))
				d = Double.parseDouble(text);
		}catch (Exception e){
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * @param timeStamp     毫秒数
	 * @param format     格式
	 * @return     格式化好的日期
	 */
	public static String formatTime(String timeStamp, String format) {
		String result="";
		// Null, empty or the literal text null yield an empty string, and a missing format falls
		// back to full date and time. A non-numeric timestamp still throws NumberFormatException
		// here, and an invalid pattern throws IllegalArgumentException from SimpleDateFormat.
		if(timeStamp==null||timeStamp.isEmpty()||timeStamp.equals("null")) return result;
		if(format==null||format.isEmpty())
			format="yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat dateFormat=new SimpleDateFormat(format);
		result=dateFormat.format(new Date(Long.parseLong(timeStamp)));
		return result;
	}

	/**
	 *
	 * @param text
	 * @return   脱敏后的内容
	 */
	public static String maskSensitive(String text){
		// Each pattern replaces, one at a time, every digit that has the required number of digits
		// before and after it, so only the middle run of a digit string becomes stars. 13812345678
		// keeps 3 in front and 4 behind and becomes 138****5678, 12345 becomes 1***5, and 12
		// becomes *2. Characters other than digits are never replaced and also break the
		// look-around, so mixed text may be masked only partly or not at all.
		String result="";
		if (text==null) text="";
		int len = text.length();
		// Null was turned into an empty string above, so null, empty and one-character text all
		// become 匿名.
		if(len<=1)result="匿名";
		else if(len==2){
			String regex="(?<=\\d{0})\\d(?=\\d{1})";
			result=replaceWithStars(text,regex);
		}else if(len>=3&&len<=6){
			String regex="(?<=\\d{1})\\d(?=\\d{1})";
			result=replaceWithStars(text,regex);
		}else if(len==7){
			String regex="(?<=\\d{1})\\d(?=\\d{2})";
			result=replaceWithStars(text,regex);
		}else if(len==8){
			String regex="(?<=\\d{2})\\d(?=\\d{2})";
			result=replaceWithStars(text,regex);
		}else if(len==9){
			String regex="(?<=\\d{2})\\d(?=\\d{3})";
			result=replaceWithStars(text,regex);
		}else if(len==10){
			String regex="(?<=\\d{3})\\d(?=\\d{3})";
			result=replaceWithStars(text,regex);
		}else if(len>=11){
			// Lengths above 11 still keep three in front and four behind and mask everything
			// between.
			String regex="(?<=\\d{3})\\d(?=\\d{4})";
			result=replaceWithStars(text,regex);
		}
		return result;
	}

	/**
	 *
	 * @param text
	 * @param regex
	 * @return    将特定正则规则匹配到的字符替换成*
	 */
	private static String replaceWithStars(String text, String regex){
		return text.replaceAll(regex, "*");
	}

	public static String formatTimeSafe(String timeStamp, String format) {
		String result="";
		if(timeStamp==null||timeStamp.isEmpty()||timeStamp.equals("null")) return result;
		if(format==null||format.isEmpty())
			format="yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat dateFormat=new SimpleDateFormat(format);
		// Unlike formatTime, a non-numeric timestamp becomes 0 through parseLongSafe, so the
		// result is the epoch start in the local time zone instead of an exception.
		result=dateFormat.format(new Date(parseLongSafe(timeStamp)));
		return result;
	}


	public static long parseLongSafe(String text) {
		long value=0;
		try{
			// Any failure, including null or out-of-range text, returns 0 after printing the stack
			// trace.
			return Long.parseLong(text);
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}
}
