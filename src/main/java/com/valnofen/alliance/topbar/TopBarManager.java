/*
 * Controls a header layout whose widgets are looked up once by ID from the given view; the setters
 * then change text, colors, sizes, visibility and click handlers on those widgets. getInstance
 * keeps the first manager in a static field and keeps returning it, even when later calls pass a
 * different view or activity, while the public constructor builds an unshared one. Several setters
 * that put text or a background on a widget also make it visible. Resource IDs for text and colors
 * are resolved through the stored activity.
 */
package com.valnofen.alliance.topbar;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

/**
 * 头部辅助类
 */
public class TopBarManager {
	/**
	 * Filled on the first getInstance call only; nothing in this class resets it.
	 */
	private static TopBarManager instance = null;

	private View view;
	/**
	 * Used only to resolve string and color resources.
	 */
	private Activity activity;

	private LinearLayout topbar_all;// 头部所有
	private TextView header_title;// 标题.
	private Button header_title_left_btn;// 标题左按钮。
	private ImageView header_title_right_btn;// 标题右按钮。

	/**
	 * Container of the right image; the setRightImg methods show, hide and listen on this
	 * container rather than on the image inside it.
	 */
	private LinearLayout header_title_right_linear;// 标题右按钮。
	private ImageView header_title_left_img;// 标题左图片
	private TextView header_title_left_tv;// 标题左TextView.
	private TextView header_title_right_tv;// 标题右TxtView.
	private ImageView header_title_right_img;// 标题右图片

	private LinearLayout linear_header;// 包含两个按钮的标题
	private TextView linear_header_left_tv;// 左按钮TextView
	private TextView linear_header_right_tv;// 右按钮TextView

	/**
	 * The arguments are used only when no instance is cached yet; afterwards they are ignored.
	 */
	public static TopBarManager getInstance(View view, Activity activity) {
		if (instance == null) {
			instance = new TopBarManager(view, activity);
		}
		return instance;
	}

	/**
	 * Builds a manager bound to this view without touching the cached instance; all widget lookups
	 * happen once, here.
	 */
	public TopBarManager(View view, Activity activity) {
		this.view = view;
		this.activity = activity;
		initUI();
	}

	/**
	 * 获取控件，初始化头.
	 */
	private void initUI() {
		// The given view must contain every ID looked up here: findViewById returns null for a
		// missing one, and the setter that later uses that field throws NullPointerException.
		topbar_all = (LinearLayout) view.findViewById(R.id.topbar_all);
		header_title = (TextView) view.findViewById(R.id.header_title);// 通道标题
		linear_header = (LinearLayout) view.findViewById(R.id.linear_header);
		// 包含两个按钮的布局

		linear_header_left_tv = (TextView) view.findViewById(R.id.linear_header_left_tv);// 左按钮
		linear_header_right_tv = (TextView) view.findViewById(R.id.linear_header_right_tv);// 右按钮
		header_title_left_tv = (TextView) view.findViewById(R.id.header_title_left_tv);// 标题左TextView.
		header_title_right_tv = (TextView) view.findViewById(R.id.header_title_right_tv);// 标题右TxtView.

		header_title_left_img = (ImageView) view.findViewById(R.id.header_title_left_img);
		header_title_right_img = (ImageView) view.findViewById(R.id.header_title_right_img);
		header_title_right_linear = (LinearLayout) view.findViewById(R.id.header_title_right_linear);

		header_title_left_btn = (Button) view.findViewById(R.id.header_title_left_btn);// 标题左按钮
		header_title_right_btn = (ImageView) view.findViewById(R.id.header_title_right_btn);// 标题右按钮
	}

	/**
	 * 设置头部背景
	 * 
	 * @param resources
	 */
	public void setChannelBackground(int resources) {
		// Takes a color resource ID and resolves it through the activity;
		// setChannelBackgroundColor takes an already resolved color.
		topbar_all.setBackgroundColor(activity.getResources().getColor(resources));
	}

	/**
	 * 设置头部背景
	 * 
	 * @param color
	 */
	public void setChannelBackgroundColor(int color) {
		topbar_all.setBackgroundColor(color);
	}

	/**
	 * 设置包含两个按钮的头部显示与否
	 * 
	 * @param visible
	 */
	public void setLinearHeaderVisible(int visible) {
		// Takes View.VISIBLE, View.INVISIBLE or View.GONE, as do the other visibility setters
		// here.
		linear_header.setVisibility(visible);
	}

	/**
	 * 设置包含两个按钮的左TVText
	 * 
	 * @param resource
	 */
	public void setLeftLinearHeaderTVText(int resource) {
		linear_header_left_tv.setText(activity.getResources().getString(resource));
	}

	/**
	 * 设置包含两个按钮的右TVText
	 * 
	 * @param resource
	 */
	public void setRightLinearHeaderTVText(int resource) {
		linear_header_right_tv.setText(activity.getResources().getString(resource));
	}

	/**
	 * setLeftLinearHeaderTVTextColor 设置左边的按钮的颜色
	 * */
	public void setLeftLinearHeaderTVTextColor(String color) {
		// The color string is converted by CkxTrans.parseToColor, as in every String-color setter
		// in this class.
		linear_header_left_tv.setTextColor(CkxTrans.parseToColor(color));
	}

	/**
	 * setRightLinearHeaderTvTextColor (String color)
	 * 修改右边按钮的颜色值
	 * */
	public void setRightLinearHeaderTvTextColor(String color) {
		linear_header_right_tv.setTextColor(CkxTrans.parseToColor(color));
	}

	/**
	 * 设置包含两个按钮的左ViewBackground
	 * 
	 * @param resources
	 */
	public void setLeftLinearHeaderTVBg(int resources) {
		// The argument is applied as a color value as is, not looked up as a resource ID; the same
		// holds for the right-hand setter.
		linear_header_left_tv.setBackgroundColor(resources);
	}

	/**
	 * 设置包含两个按钮的右ViewBackground
	 * 
	 * @param resources
	 */
	public void setRightLinearHeaderTvBg(int resources) {
		linear_header_right_tv.setBackgroundColor(resources);
	}

	/**
	 * 设置包含两个按钮的左的字体
	 * 
	 * @param size
	 */
	public void setLeftLinearHeaderTvTextSize(float size) {
		// TextView.setTextSize(float) reads the size in scaled pixels (sp).
		linear_header_left_tv.setTextSize(size);
	}

	/**
	 * 设置包含两个按钮的右的字体
	 * 
	 * @param size
	 */
	public void setRightLinearHeaderTVTextSize(float size) {
		linear_header_right_tv.setTextSize(size);
	}

	/**
	 * 设置包含两个按钮的左监听
	 * 
	 * @param listener
	 */
	public void setLeftLinearHeaderTvOnClickListener(View.OnClickListener listener) {
		// Each click setter replaces the widget's previous listener and makes the widget
		// clickable.
		linear_header_left_tv.setOnClickListener(listener);
	}

	/**
	 * 设置包含两个按钮的右监听
	 * 
	 * @param listener
	 */
	public void setRightLinearHeaderTVOnClickListener(View.OnClickListener listener) {
		linear_header_right_tv.setOnClickListener(listener);
	}

	/**
	 * 头部显示什么文字，您输入什么他，显示什么.String 通道头
	 * 
	 * @param txt
	 */
	public void setChannelText(String txt) {
		// Showing the title first means a title hidden by setChannelVisible reappears whenever
		// text is set.
		header_title.setVisibility(View.VISIBLE);
		header_title.setText(txt);
	}

	/**
	 * 头部显示什么文字，您输入什么他，显示什么.resource 通道头
	 * 
	 * @param resource
	 */
	public void setChannelText(int resource) {
		header_title.setVisibility(View.VISIBLE);
		header_title.setText(activity.getResources().getString(resource));
	}

	public void setChannelTextColor(String color) {
		header_title.setTextColor(CkxTrans.parseToColor(color));
	}

	/**
	 * 设置通道头是否显示
	 * 
	 * @param visible
	 */
	public void setChannelVisible(int visible) {
		header_title.setVisibility(visible);
	}

	/**
	 * 设置通道头背景
	 * 
	 * @param resid
	 */
	public void setChannerlBg(int resid) {
		// Takes a background resource ID, unlike the color setters above.
		header_title.setBackgroundResource(resid);
	}

	/**
	 * 侦听
	 * 
	 * @param listener
	 */

	public void setChannelOnTouchListener(View.OnTouchListener listener) {
		header_title.setOnTouchListener(listener);
	}

	/**
	 * 监听
	 * 
	 * @param listener
	 */
	public void setChannelOnClickListener(View.OnClickListener listener) {
		header_title.setOnClickListener(listener);
	}

	/**
	 * 设置头部右按钮显示与否
	 * 
	 * @param visibile
	 */
	public void setRightBtnVisibile(int visibile) {
		header_title_right_btn.setVisibility(visibile);
	}

	/**
	 * 设置头部右按钮背景图片
	 * 
	 * @param resid
	 */
	public void setRightBtnBg(int resid) {
		// Setting a background makes the right button visible; call setRightBtnVisibile afterwards
		// to hide it again.
		header_title_right_btn.setVisibility(View.VISIBLE);
		header_title_right_btn.setBackgroundResource(resid);
	}

	/**
	 * 设置头部左按钮显示与否
	 * 
	 * @param visibile
	 */
	public void setLeftBtnVisibile(int visibile) {
		header_title_left_btn.setVisibility(visibile);
	}

	/**
	 * 设置头部左按钮侦听器
	 * 
	 * @param listener
	 */
	public void setLeftBtnOnClickListener(View.OnClickListener listener) {
		header_title_left_btn.setOnClickListener(listener);
	}

	/**
	 * 设置头部右按钮侦听器.
	 * 
	 * @param listener
	 */
	public void setRightBtnOnClickListener(View.OnClickListener listener) {
		header_title_right_btn.setOnClickListener(listener);
	}

	/**
	 * 设置左按钮是否可用
	 * 
	 * @param able
	 */
	public void setLeftBtnEnabled(boolean able) {
		// A disabled button stays visible but does not respond to clicks.
		header_title_left_btn.setEnabled(able);
	}

	/**
	 * 设置右按钮是否可用
	 * 
	 * @param enabled
	 */
	public void setRightBtnEnabled(boolean enabled) {
		header_title_right_btn.setEnabled(enabled);
	}

	/**
	 * 获取左返回按钮的文字
	 * 
	 * @return
	 */
	public String getLeftTxt() {
		// Returns the left button's current text as a String; the button must have been found in
		// initUI.
		return header_title_left_btn.getText().toString();
	}

	/**
	 * 设置左图片的背景
	 * 
	 * @param resid
	 */
	public void setLeftImgBg(int resid) {
		// Like setRightBtnBg, setting the image also shows it.
		header_title_left_img.setVisibility(View.VISIBLE);
		header_title_left_img.setBackgroundResource(resid);
	}

	/**
	 * 设置右图片的背景
	 * 
	 * @param resid
	 */
	public void setRightImgBg(int resid) {
		// Shows the container instead of the image; the image's own visibility is left as it is.
		header_title_right_linear.setVisibility(View.VISIBLE);
		header_title_right_img.setBackgroundResource(resid);
	}

	/**
	 * 设置左图片的点击的事件
	 * 
	 * @param listener
	 */
	public void setLeftImgOnClickListener(View.OnClickListener listener) {
		header_title_left_img.setOnClickListener(listener);
	}

	/**
	 * 设置右图片的点击的事件
	 * 
	 * @param listener
	 */
	public void setRightImgOnClickListener(View.OnClickListener listener) {
		header_title_right_linear.setOnClickListener(listener);
	}

	public void setRightImgVisibile(int visibile) {
		// Hides or shows the whole right container, image and all.
		header_title_right_linear.setVisibility(visibile);
	}

	public void setLeftImgVisibile(int visibile) {
		header_title_left_img.setVisibility(visibile);
	}

	public void setRightTvVisibile(int visibile) {
		header_title_right_tv.setVisibility(visibile);
	}

	public void setLeftTvVisibile(int visibile) {
		header_title_left_tv.setVisibility(visibile);
	}

	public void setLetfTvText(String txt) {
		// Only this String overload moves the title: it replaces the title's padding with left -30
		// px and zero elsewhere, and the resource overload below leaves padding untouched.
		header_title.setPadding(-30, 0, 0, 0);
		header_title_left_tv.setVisibility(View.VISIBLE);
		header_title_left_tv.setText(txt);
	}

	public void setLetfTvText(int resource) {
		header_title_left_tv.setVisibility(View.VISIBLE);
		header_title_left_tv.setText(activity.getResources().getString(resource));
	}

	public void setRightTvText(String txt) {
		// Text setters for the side TextViews show the view before setting its text.
		header_title_right_tv.setVisibility(View.VISIBLE);
		header_title_right_tv.setText(txt);
	}

	public void setRightTvText(int resource) {
		header_title_right_tv.setVisibility(View.VISIBLE);
		header_title_right_tv.setText(activity.getResources().getString(resource));
	}

	public void setLeftTvOnClickListener(View.OnClickListener listener) {
		header_title_left_tv.setOnClickListener(listener);
	}

	public void setRightTvOnClickListener(View.OnClickListener listener) {
		header_title_right_tv.setOnClickListener(listener);
	}

	public void setLeftTvTextColor(String color) {
		header_title_left_tv.setTextColor(CkxTrans.parseToColor(color));
	}

	public void setRightTvTextColor(String color) {
		header_title_right_tv.setTextColor(CkxTrans.parseToColor(color));
	}

	public void setLeftTvTextSize(float size) {
		header_title_left_tv.setTextSize(size);
	}

	public void setRightTvTextSize(float size) {
		header_title_right_tv.setTextSize(size);
	}
}
