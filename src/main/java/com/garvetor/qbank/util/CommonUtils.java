/*
 * Stateless static helpers for status bar height, masking, date formatting, text checks, URL
 * trimming, stream reading and checking for an installed package; the private constructor throws,
 * so no instance can be made.
 */
package com.garvetor.qbank.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * 获取状态栏高度
     *
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The dimension is looked up by name; if no such resource exists the id is 0 and the
        // method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private CommonUtils() {
        /* cannot be instantiated */
        throw new AssertionError();
    }

    /**
     * whether the string is empty or null
     */
    public static boolean isEmptyOrNull(String str) {
        // Besides null and the empty string, the text NULL in any case also counts as empty, so
        // "null" returns true.
        return TextUtils.isEmpty(str) || str.equalsIgnoreCase("NULL");
    }

    /**
     * mask the phone number
     *
     * @param phone phone number
     * @return example: 138****1234
     */
    public static String maskPhone(String phone) {
        // Only 11-character strings are masked, keeping the first 3 and last 4: 13812345678 gives
        // 138****5678.
        return 11 == phone.length() ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /**
     * mask the name, replace the first char with *
     *
     * @param name name
     * @return example: *鹏
     */
    public static String maskName(String name) {
        if (isEmptyOrNull(name))
            return "";
        StringBuilder builder = new StringBuilder(name);
        // A one-character name is returned unmasked; 张鹏 becomes *鹏.
        if (name.length() > 1)
            builder.replace(0, 1, "*");
        return builder.toString();
    }

	/**
	 * 格式化yyyy年MM月dd日
	 */
	public static String formatDateCn(long milliSecond)
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日",Locale.CHINA);
		Calendar calendar=Calendar.getInstance();
		// Formatting uses the device's default time zone, so the same instant can fall on a
		// different day on another device.
		calendar.setTimeInMillis(milliSecond);
		return sdf.format(calendar.getTime());
	}

	/**
	 * 格式化yyyy-MM-dd
	 */
	public static String formatDate(long milliSecond)
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(milliSecond);
		return sdf.format(calendar.getTime());
	}

	/**
	 * 格式化月日
	 */
	public static String formatMonthDay(long milliSecond)
	{
		SimpleDateFormat sdf=new SimpleDateFormat("MM-dd",Locale.CHINA);
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(milliSecond);
		return sdf.format(calendar.getTime());
	}

	/**
	 * 判断是否中文姓名
	 */
	public static boolean isChineseName(String name)
	{
		if (TextUtils.isEmpty(name))
			return false;
		Pattern p = Pattern
				.compile("[\\u4e00-\\u9fa5]+([\u00b7.．•][\\u4e00-\\u9fa5]+)*");
		return(p.matcher(name).matches());
	}

	/**
	 * 判断是否属于邮箱
	 */
	public static boolean isEmail(String str)
	{
		if (TextUtils.isEmpty(str))
			return false;
		Pattern p = Pattern
				.compile("^[A-Za-z0-9\\u4e00-\\u9fa5._+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
		return(p.matcher(str).matches());
	}

	/**
	 * 验证身份证号
	 */
	public static boolean isValidText(String str)
	{
		return IdCardUtils.isValid(str);
	}

	/**
	 * 是否是手机（11位）
	 */
	public static boolean isPhoneNumber(String str)
	{
		// Only the length and the leading 1 are checked; the other characters are not examined.
		return (!TextUtils.isEmpty(str) && 11 == str.length() && str.startsWith("1"));
	}

	/**
	 * 提取url头部的主机名字部分
	 */
	public static String extractBaseUrl(String url)
	{
		if (TextUtils.isEmpty(url))
			return "";
		String result = "";
		String schema = "://";
		int index = url.indexOf(schema);
		if (index != -1)
		{
			result = url.substring(0, index + schema.length());
			url = url.substring(index + schema.length());
		}
		index = url.indexOf("/");
		if (index != -1)
		{
			url = url.substring(0, index + 1);
		}
		return result + url;
	}

	/**
	 * 隐藏银行卡号
	 * 返回格式：前6位 + ******** + 后4位
	 */
	public static String maskCardNumber(String cardNum)
	{
		// Input of 10 or more characters keeps its first 6 and last 4 around eight asterisks; null
		// or shorter input gives only the asterisks.
		if(cardNum != null && cardNum.length() >= 10) {
			int beginLen = 6;
			int endLen = 4;
			String beginNum = cardNum.substring(0, beginLen);
			String endNum = cardNum.substring(cardNum.length() - endLen, cardNum.length());
			return beginNum + "********" + endNum;
		} else {
			return "********";
		}
	}

	public static int dipToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 is 27.5, giving
		// 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 把输入流读成一个字符串
	 */
	public static String readStreamToString(InputStream inputStream)
	{
		ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
		byte[] bytes=new byte[1024];
		try {
			int len;
			// Reads 1024-byte chunks until read returns -1. An IOException discards what was read
			// and returns an empty string. The stream is left open, and the bytes are decoded with
			// the platform default charset.
			while ((len=inputStream.read(bytes,0,bytes.length)) != -1)
				outputStream.write(bytes, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return new String(outputStream.toByteArray());
	}

	/**
	 * 判断是否安装微信客户端
	 */
	public static boolean isWeChatInstalled(Context context)
	{
		boolean result = false;
		final String weixinName = "com.tencent.mm";
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packinfos = pm.getInstalledPackages(0);
		if (packinfos != null)
		{
			for (int i=0; i < packinfos.size(); i++)
			{
				if (packinfos.get(i).packageName.equals(weixinName))
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}
}
