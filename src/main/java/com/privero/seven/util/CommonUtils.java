/*
 * Independent static helpers: numbers and strings from the current clock, character counting,
 * regex extraction and domain checks, duration and Chinese-unit number formatting, a device id
 * lookup, a server post of a URL, a ping-based address lookup and host extraction. No state is
 * shared between methods, and each builds its own formatter or pattern on every call. Several
 * catch exceptions and return a fallback ("0", "", fifteen zeros, the timeout text) instead of
 * throwing.
 */
package com.privero.seven.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.privero.seven.R;
import com.privero.seven.data.HttpMethod;
import com.privero.seven.data.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 * 
 */
public final class CommonUtils {
	/**
	 * 获取当前数字格式的日期字符串，用于保存到数据库使用
	 * @return
	 */
	public static int getDateInt() {
		// Eight digits of year, month and day in the default time zone. They fit in an int and
		// compare in date order.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String date = formatter.format(
				new Date(System.currentTimeMillis()));
		return Integer.parseInt(date);
	}

	/**
	 * 计算字符在某字符串当中出现的次数，例如 <br/>
	 * countChar("this is a good day",'a') <br/>
	 * 最后返回2的说
	 * @param str
	 * @param schar
	 * @return
	 */
	public static Integer countChar(String str, Character schar) {
		// A null schar never equals a character, so the count is 0; a null str throws.
		Integer rs = 0;
		for (int i = 0; i < str.length(); i++) {
			if (Character.valueOf(str.charAt(i)).equals(schar)) {
				rs += 1;
			}
		}
		return rs;
	}

	/**
	 * 将秒数转换为时分秒的时间显示类型
	 * @param totalSecond 总秒数
	 * @return 以XX:XX:XX显示的时间
	 */
	public static String formatDuration(long totalSecond) {
		// Example 3725: hour 1, minute 2, second 5, giving "1:02:05". Hours are neither padded nor
		// capped, so 90000 gives "25:00:00".
		long hour = totalSecond / 3600;
		long minute = (totalSecond % 3600) / 60;
		long second = totalSecond % 60;
		String minute_f;
		if (String.valueOf(minute).length() == 0) {
			minute_f = "00";
		} else if (String.valueOf(minute).length() == 1) {
			minute_f = "0" + minute;
		} else {
			minute_f = String.valueOf(minute);
		}
		String second_f;
		if (String.valueOf(second).length() == 0) {
			second_f = "00";
		} else if (String.valueOf(second).length() == 1) {
			second_f = "0" + second;
		} else {
			second_f = String.valueOf(second);
		}
		return hour + ":" + minute_f + ":" + second_f;
	}

	/**
	 * 获取一个手机的设备ID
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String uniqueId = tm.getDeviceId();
			// A missing id, or one shorter than five characters, falls back to the SIM serial,
			// which may itself be null.
			if (uniqueId == null || uniqueId.length() < 5) {
				uniqueId = tm.getSimSerialNumber();
			}
			return uniqueId;
		} catch (Exception e) {
			// Any exception, such as a missing permission, returns fifteen zeros.
			return "000000000000000";
		}
	}

	/**
	 * 将一个数字0-9转换成字母，1-9对应A-I，0对应X
	 * @param i 数字
	 * @return 字母
	 */
	public static String digitToLetter(Integer i) {
		String result = "";
		// A null argument throws on unboxing; values outside 0 to 9 return the empty string.
		switch (i) {
			case 1:
				result = "A";
				break;
			case 2:
				result = "B";
				break;
			case 3:
				result = "C";
				break;
			case 4:
				result = "D";
				break;
			case 5:
				result = "E";
				break;
			case 6:
				result = "F";
				break;
			case 7:
				result = "G";
				break;
			case 8:
				result = "H";
				break;
			case 9:
				result = "I";
				break;
			case 0:
				result = "X";
				break;
		}
		return result;
	}

	/**
	 * 将网址提交到服务端的 app/postip 接口，返回服务端的结果
	 * @param url
	 * @return
	 */
	public static String reportIp(String url, Context cx) {
		String jsonString = "0";
		Map<String, Object> map2;
		try {

			map2 = new HashMap<String, Object>();
			map2.put("url", URLEncoder.encode(url));
			// The base address comes from the string resource R.string.apple. The URL is encoded
			// with the platform default encoding, and any failure leaves the result "0".
			jsonString = HttpUtil.send(cx.getString(R.string.apple)+"app/postip", map2, HttpMethod.POST);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * 利用正则表达式，匹配两个字符串中间的字符串
	 * @param sourceStr
	 * @param leftBound
	 * @param rightBound
	 * @return
	 */
	public static String extractBetween(String sourceStr, String leftBound, String rightBound) {
		String regex = "";
		regex += leftBound;
		regex += "(.*?)";
		regex += rightBound;

		// The bounds are used as regex text, so their metacharacters take effect. "(.*?)" takes
		// the shortest span and does not cross line breaks: source "<b>x</b>y</b>" with "<b>" and
		// "</b>" gives "x".
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(sourceStr);

		if (matcher.find()) {
			return matcher.toMatchResult().group(1);
		}

		return "";
	}

	/**
	 * 正则验证域名
	 * @return
	 */
	public static boolean isValidDomain(String strDomain) {
		String regex = "^([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,6}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(strDomain);
		// 是否匹配正则表达式
		return matcher.matches();
	}

	/**
	 * 传入一个float数组，计算出前5个值的最小值最大值和平均值，并返回
	 * @param list
	 * @return
	 */
	public static float[] computeMinMaxAvg(float[] list) {
		float[] result = new float[3];
		// The array must hold at least five values or indexing throws, and values after index 4
		// are ignored. The result is {min, max, average}, e.g. 1, 2, 3, 4, 10 gives {1, 10, 4}.
		float min = list[0];
		float max = min;
		float tmp = 0;
		for (int i = 0; i < 5; i++) {
			// 取得最大值
			if (list[i] > max) max = list[i];
			// 取得最小值
			if (list[i] < min) min = list[i];
			// 取得和
			tmp += list[i];
		}
		result[0] = min;
		result[1] = max;
		float avg = tmp / 5;
		result[2] = avg;
		return result;
	}

	/**
	 * 获取日期的文本形式，用于显示当前文本的日期，2012-02-18这种类型的
	 * @return
	 */
	public static String getDateString() {
		return new SimpleDateFormat("yyyy-MM-dd").format(  
                new Date(System.currentTimeMillis()));  
	}
	
	/**
	 * 判断传进来的是否是个数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		boolean rs = false;
		try {
			// All dots are removed before parsing, so "3.14" is read as 314; null or unparsable
			// input gives false.
			Double.parseDouble(str.replace(".", ""));
			rs = true;
		} catch (Exception e) {
		}
		return rs;
	}

	/**
	 * Ten digits of year, month, day and hour in the default time zone.
	 */
	public static String getHourString() {
		return new SimpleDateFormat("yyyyMMddHH").format(  
                new Date(System.currentTimeMillis()));
	}
	
	/**
	 * 将带有“亿”“万”单位的数字字符串转换成阿拉伯数字的XXXXXX格式
	 * @param chinese
	 * @return
	 */
	public static String parseChineseAmount(String chinese) {
		// Splits at the last 亿 and the last 万, and an empty tail counts as 0. Example "3亿2000万15":
		// 3*100000000 + 2000*10000 + 15 = 320000015. Text with neither unit returns "0", and
		// non-digit parts throw NumberFormatException.
		Long intAmount = (long) 0;
		if (chinese.contains("亿") && chinese.contains("万")) {
			String yi = chinese.substring(0, chinese.lastIndexOf("亿"));
			String wan = chinese.substring(chinese.lastIndexOf("亿") + 1, chinese.lastIndexOf("万"));
			String clear = chinese.substring(chinese.lastIndexOf("万") + 1);
			clear=clear.equals("")?"0":clear;
			intAmount = (Long.parseLong(yi) * 100000000) + (Long.parseLong(wan) * 10000) + Long.parseLong(clear);
		} else if (chinese.contains("亿")) {
			String yi = chinese.substring(0, chinese.lastIndexOf("亿"));
			String clear = chinese.substring(chinese.lastIndexOf("亿") + 1);
			clear=clear.equals("")?"0":clear;
			intAmount = (Long.parseLong(yi) * 100000000) + Long.parseLong(clear);
		} 
		else if (chinese.contains("万")) {
			String wan = chinese.substring(0, chinese.lastIndexOf("万"));
			String clear = chinese.substring(chinese.lastIndexOf("万") + 1);
			clear=clear.equals("")?"0":clear;
			intAmount = (Long.parseLong(wan) * 10000) + Long.parseLong(clear);
		}
		return intAmount.toString();
	}
	
	/**
	 * ping流程
	 * @param host
	 * @return
	 */
	public static String pingHost(String host) {
		
		// Runs a single ping with a one-byte payload and pulls the address from its output, or
		// returns "请求超时" (request timed out).
		String ping = "";
		try {
			ping += "\n";
			// 主机名作为单独的参数传入，避免被拆分成多个命令行参数
			Process p = Runtime.getRuntime().exec(new String[] { "ping", "-s", "1", "-c", "1", host });
			// reads stdout
			p.waitFor();
			// The output is read only after the process exits, taking just the bytes available at
			// that moment.
			InputStream input = p.getInputStream();
			byte[] buffer = new byte[input.available()];
			input.read(buffer);
			ping += new String(buffer);
		} catch (UnknownHostException e) {
			ping += "请求超时";
		} catch (IOException e) {
			ping += "请求超时";
		} catch (InterruptedException e) {
			ping += "请求超时";
		}
		System.out.println("ping:" + ping);
		// Without the address line (the host was not found, or ping failed) the ping timed out.
		String ip = !ping.contains(" (") || !ping.contains("1(29)") ? "请求超时"
				: ping.substring(ping.indexOf(" ("),ping.lastIndexOf("1(29)")).replace(host, "").replace("(", "").replace(")", "").trim();
		// The address is the text between " (" and "1(29)", the size column ping prints for a
		// one-byte payload, with the host name, parentheses and spaces removed.
		System.out.println("ip:" + ip);
		return ip.trim();
	}
	
	/**
	 * 得到主机名称
	 * @param url
	 * @return
	 */
	public static String extractHost(String url)
	{
		// 通过地址查找主机名称
		int p = url.indexOf("://");
		if (p != -1)
		{
			url = url.substring(p + 3);
		}
		p = url.indexOf("/");
		if (p != -1)
		{
			url = url.substring(0, p);
		}
		return url;
	}
}
