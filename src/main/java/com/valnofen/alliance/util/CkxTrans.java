/*
 * Converts server JSON text into Maps and Lists and collects small checks and formatters. getMap
 * parses one object and stores every value as a string through toValue; getList parses an array
 * and converts each object element with getMap. Both return empty containers on blank or malformed
 * input, so callers get no exception. The other methods stand alone: string tests, number
 * formatting, sizing helpers and an EditText money filter.
 */
package com.valnofen.alliance.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 数据转换工具：后台返回的JSON文本转Map/List，以及常用的判断与格式化。
 * 对象里的值：嵌套的对象和数组保留为JSON文本（调用处再用getMap/getList解析），其余的值转为字符串。
 */
public class CkxTrans {

	/**
	 * Any run of spaces or whitespace, including tabs and line breaks, is removed by replaceBlank.
	 */
	private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");
	/**
	 * Exactly 11 digits: a 1, then a digit from 3 to 9, then nine more; a second digit of 0, 1 or
	 * 2 fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * A single occurrence of any of these characters is enough for hasCrossScriptRisk to return
	 * true.
	 */
	private static final Pattern SCRIPT = Pattern.compile("[<>\"'&;/\\\\()]");

	/** JSON对象文本转Map，空文本或格式错误时返回空Map。 */
	public static Map getMap(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (isNull(json)) {
			return map;
		}
		try {
			// A parse error jumps to the catch before anything is put, so malformed text always
			// yields an empty map.
			JSONObject object = new JSONObject(json.trim());
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Keys go into a HashMap, so the JSON key order is not kept.
				map.put(key, toValue(object.get(key)));
			}
		} catch (JSONException e) {
			map.clear();
		}
		return map;
	}

	/** JSON数组文本转List，每个对象元素为一个Map；空文本或格式错误时返回空List。 */
	public static List<Map> getList(String json) {
		List<Map> list = new ArrayList<Map>();
		if (isNull(json)) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(json.trim());
			for (int i = 0; i < array.length(); i++) {
				Object item = array.get(i);
				// Elements that are not objects (numbers, strings, nested arrays) are skipped, so
				// [{"a":1},2] gives a one-element list.
				if (item instanceof JSONObject) {
					// Each element goes back through text into getMap, so list items get the same
					// value conversion as single objects.
					list.add(getMap(item.toString()));
				}
			}
		} catch (JSONException e) {
			list.clear();
		}
		return list;
	}

	private static Object toValue(Object value) {
		if (value instanceof JSONObject || value instanceof JSONArray) {
			// Nested objects and arrays stay as JSON text so the caller can parse them later with
			// getMap or getList.
			return value.toString();
		}
		// Numbers and booleans become their text, for example 1 becomes "1" and true becomes
		// "true"; JSON null becomes "null", which isNull treats as empty.
		return String.valueOf(value);
	}

	/** Map转JSON对象文本。 */
	public static String MapToJsonStr(Map map) {
		return new JSONObject(map).toString();
	}

	/** null、空白串和"null"都算空。 */
	public static boolean isNull(String str) {
		// " NULL " and "   " both count as empty because the text is trimmed before both checks.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/** 去掉空格、制表符和换行。 */
	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		return BLANK.matcher(str).replaceAll("");
	}

	public static int parseToColor(String color) {
		// Color.parseColor throws IllegalArgumentException for text it cannot read, and this call
		// does not catch it.
		return Color.parseColor(color);
	}

	/** 保留两位小数。 */
	public static String dtostr(double d) {
		// Always two decimals: 3 gives "3.00" and 1.5 gives "1.50".
		return new DecimalFormat("0.00").format(d);
	}

	/** Float.valueOf能读出的数（金额、积分）返回true。 */
	public static boolean isNumber(String str) {
		try {
			// null throws NullPointerException and bad text throws NumberFormatException; both are
			// RuntimeExceptions and give false. Text such as "1e3" and "NaN" is accepted.
			Float.valueOf(str);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** 手机号：1开头的11位数字。 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/** 含有可构成脚本的字符时返回true。 */
	public static boolean hasCrossScriptRisk(String str) {
		return str != null && SCRIPT.matcher(str).find();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flags 0: only whether the package is present matters, not its details.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// Returns the drawable's own bitmap, not a copy.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, so the size is clamped to at least 1 px
		// to keep createBitmap valid.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** 输入框只接受金额格式：最多两位小数，不以小数点开头。 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				int point = text.indexOf(".");
				// Cuts to two decimals: "12.345" has its point at 2, 6 − 2 − 1 = 3 > 2, so it
				// becomes "12.34" with the cursor at the end.
				if (point >= 0 && text.length() - point - 1 > 2) {
					text = text.substring(0, point + 3);
					// setText runs this watcher again; the second pass finds nothing to trim, so
					// it stops there.
					editText.setText(text);
					editText.setSelection(text.length());
				}
				if (text.startsWith(".")) {
					// A leading point gets a zero: ".5" becomes "0.5" and the cursor is placed
					// just after "0.".
					text = "0" + text;
					editText.setText(text);
					editText.setSelection(2);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** dp转像素。 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 列表全部行加分隔线的高度（像素），用来让外层容器放下整个列表。 */
	public static int setListViewHeightBasedOnChildren(android.widget.ListView listView) {
		android.widget.ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh (null convertView) and measured with unspecified width and
			// height, so its natural height is counted.
			android.view.View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		// Dividers sit only between rows: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 =
		// 304, and an empty adapter gives 0. The height is only returned, not applied to the list.
		return totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
	}
}
