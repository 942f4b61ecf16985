/*
 * Lets a buyer rate and review one purchased item, optionally with up to five photos, and posts
 * the review to the server. The item's id, name, image and type arrive as intent extras. Each
 * photo picked from the gallery or taken with the camera is scaled, saved to external storage and
 * uploaded on its own worker thread. Each returned id is appended to `pics` while holding the
 * activity's lock. The photo also goes into `photo_list` as a grid tile. Tapping the publish text
 * reads the rating radios and sends the text, rating and the comma-joined photo ids in one
 * request.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.adapter.MyOrderPLPhotoNewAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ImageTools;
import com.valnofen.alliance.util.UploadFile;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyOrderPLNewActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Holds the header bar; the left image closes the screen and the right image is hidden.
	 */
	private TopBarManager mTopBarManager;
	Activity mActivity;
	private ImageLoaderManager mImageLoader;
	private EditText edit_pl;
	private NoScrollGridView noscroll_gv;
	private TextView tv_plfb;
	private String edit_content;
	private RadioButton radio_better;
	private RadioButton radio_modle;
	private RadioButton radio_bad;
	private int eva_grade;
	private String goods_id;
	private String goods_img;
	private String goods_name;
	private String goods_type;
	private TextView orderinfo_pl_name;
	private ImageView orderinfo_pl_img;

	/** 相册 **/
	private final static int IMAGE_REQUEST_CODE = 0;
	/** 相机 **/
	private final static int CAMERA_REQUEST_CODE = 1;
	/**
	 * Number of the next photo, starting at 1; it is part of the saved file name and caps the
	 * count: taps are accepted while it is below 6, so at most 5 photos.
	 */
	int photoi = 1;
	/**
	 * File name for the photo being added, set when the add tile is tapped and reused by the
	 * camera intent, decoding, saving and upload for that photo.
	 */
	String photoname;
	/**
	 * Divisor applied to camera photos and to gallery photos at least 2000 pixels wide.
	 */
	private static int SCALE = 4;
	private com.valnofen.alliance.my.adapter.MyOrderPLPhotoNewAdapter mAdapter;
	/**
	 * Grid data: each map has `item_small_img` (thumbnail), `item_big_img` (bitmap shown enlarged)
	 * and `item_txt` (upload result); index 0 is always the add tile.
	 */
	private ArrayList<Map> photo_list;
	/**
	 * Last value returned by an upload thread, read on the UI thread when the tile is added.
	 */
	String temp_pics = "";
	String pics = "";// 晒单到服务器上的路径，,为分割符
	Bitmap smallBitmap;// 缩放后的图片
	Dialog big_img_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_myorder_pl);
		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		// Extras are read before initUI because initUI shows the name and loads the image from
		// them.
		goods_id = getIntent().getStringExtra("goods_id");
		goods_img = getIntent().getStringExtra("goods_img");
		goods_name = getIntent().getStringExtra("goods_name");
		goods_type = getIntent().getStringExtra("goods_type");
		initUI();
		initTopBar();
		initData();
	}

	private void initTopBar() {
		View topBarView = findViewById(R.id.topbar_myorder_pl);
		mTopBarManager = new TopBarManager(topBarView, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setChannelText("评价");
	}

	/**
	 * Builds the request on the UI thread, runs the service call through HttpUtil's network task
	 * and handles the reply in its UI task.
	 */
	public void newGoodsCommentsubmit() {
		edit_content = edit_pl.getText().toString();
		CkxTrans.replaceBlank(edit_content);
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", goods_id);
		params.put("goods_type", goods_type);
		params.put("content", edit_content);
		params.put("eva_grade", eva_grade);
		System.out.println(pics);
		// Same lock the upload threads hold while appending, so the string is not read in the
		// middle of an append.
		synchronized (this) {
			if (CkxTrans.isNull(pics)) {
			} else
				params.put("pics", pics.substring(0, pics.length() - 1));
		}

		HttpUtil.postTask(mActivity,
				new HttpUtil.NetTask<String>() {

					@Override
					public String execute() throws Exception {

						return MyService.getInstance()
								.newGoodsCommentsubmit(
										UserInfoContext
												.getAigo_ID(mActivity),
										params);
					}
				}, new HttpUtil.UiTask<String>() {

					@Override
					public void execute(String result, Exception e) {
						try {
							// A null or empty reply shows nothing and keeps the screen open.
							if (!CkxTrans.isNull(result)) {
								// Only a "code" of "ok" counts as success and closes the screen; a
								// reply that cannot be parsed or has no code lands in the catch
								// below.
								if ("ok".equals(CkxTrans.getMap(result).get(
										"code").toString())) {
									Toast.makeText(mActivity, "评论成功",
											Toast.LENGTH_LONG).show();
									finish();
								} else {
									Toast.makeText(mActivity, "评论失败",
											Toast.LENGTH_LONG).show();
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							Toast.makeText(mActivity, "请求服务器异常",
									Toast.LENGTH_LONG).show();
						}
					}
				}, true);
	}

	private void initUI() {
		radio_better = (RadioButton) findViewById(R.id.radio_better);
		radio_modle = (RadioButton) findViewById(R.id.radio_modle);
		radio_bad = (RadioButton) findViewById(R.id.radio_bad);
		edit_pl = (EditText) findViewById(R.id.edit_pl);
		noscroll_gv = (NoScrollGridView) findViewById(R.id.noscroll_gv);
		tv_plfb = (TextView) findViewById(R.id.tv_plfb);
		tv_plfb.setOnClickListener(this);
		orderinfo_pl_name = (TextView) findViewById(R.id.orderinfo_pl_name);
		orderinfo_pl_name.setText(goods_name);
		orderinfo_pl_img = (ImageView) findViewById(R.id.orderinfo_pl_img);
		mImageLoader.setViewImage(orderinfo_pl_img, goods_img,
				R.drawable.img_default);
	}

	private void initData() {
		// Seeds the grid with the add-photo tile, decoded from a drawable, so real photos start at
		// position 1.
		photo_list = new ArrayList<Map>();
		HashMap<String, Object> dhq_map = new HashMap<String, Object>();
		dhq_map.put("item_small_img", BitmapFactory
				.decodeStream(getResources().openRawResource(
						R.drawable.order_add)));
		dhq_map.put("item_big_img", "");
		dhq_map.put("item_txt", "");
		photo_list.add(dhq_map);
		mAdapter = new MyOrderPLPhotoNewAdapter(mActivity, photo_list);
		noscroll_gv.setAdapter(mAdapter);
		noscroll_gv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Position 0 is the add tile; any other position opens that photo's
						// enlarged bitmap.
						if (position == 0) {
							if (photoi < 6) {
								// Example: user id 7, goods id 42 and photoi 3 give
								// "photo742_3.jpg".
								photoname = "photo"
										+ UserInfoContext
												.getAigo_ID(mActivity)
										+ goods_id + "_" + photoi + ".jpg";
								AlertDialog.Builder builder = new AlertDialog.Builder(
										mActivity);
								builder.setMessage("选择晒单途径");
								builder.setTitle("晒单");
								builder.setIcon(android.R.drawable.ic_dialog_alert);

								builder.setPositiveButton(
										"相册",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												Intent intentFromGallery = new Intent(
														Intent.ACTION_PICK,
														null);
												// 数据是使用Intent返回
												intentFromGallery
														.setDataAndType(
																MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
																"image/*");
												startActivityForResult(
														intentFromGallery,
														IMAGE_REQUEST_CODE);
												dialog.dismiss();
											}
										});

								builder.setNegativeButton(
										"拍照",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The camera writes the full picture straight to
												// photoname under /AigoAlliance/image, and
												// onActivityResult reads it back from there.
												Intent intent1 = new Intent(
														MediaStore.ACTION_IMAGE_CAPTURE);
												intent1.putExtra(
														MediaStore.EXTRA_OUTPUT,
														Uri.fromFile(new File(
																Environment
																		.getExternalStorageDirectory()
																		.getAbsolutePath()
																		+ "/AigoAlliance/image",
																photoname)));
												startActivityForResult(
														intent1,
														CAMERA_REQUEST_CODE);
												dialog.dismiss();
											}
										});
								builder.create().show();
							} else
								Toast.makeText(mActivity, "选择不能超过5张图片",
										Toast.LENGTH_LONG).show();
						} else {
							showBigImgDialog(photo_list.get(position).get(
									"item_big_img"));
						}

					}
				});
	}

	/** 点击查看大图 */
	private void showBigImgDialog(Object item_img) {

		// Kept in a field so the image's click listener can dismiss the dialog; each call replaces
		// it with a new dialog.
		big_img_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.activity_tabar_explor_fans_bigimg, null);
		ImageView btn_big_img = (ImageView) layout
				.findViewById(R.id.btn_big_img);
		// The value comes from `item_big_img`, which holds a Bitmap for every photo tile.
		btn_big_img.setImageBitmap((Bitmap) item_img);
		btn_big_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				big_img_dialog.dismiss();
			}

		});
		big_img_dialog.setContentView(layout);
		big_img_dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or camera adds nothing; super is still called below.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:

				try {
					ContentResolver resolver = getContentResolver();

					// The gallery returns the chosen image as a content URI in the result intent.
					Uri originalUri = data.getData(); // 获得图片的uri
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri); // 得到bitmap图片
					if (photo != null) {
						// Width picks the scale: under 1000 the image is doubled (dividing by
						// 0.5), between 1000 and 2000 it is halved, and otherwise it is divided by
						// SCALE; exactly 1000 takes the last branch, so 1000x800 becomes 250x200.
						if (photo.getWidth() < 1000) {
							smallBitmap = ImageTools.zoomBitmap(photo,
									photo.getWidth() / 0.5,
									photo.getHeight() / 0.5);
						} else if (1000 < photo.getWidth()
								&& photo.getWidth() < 2000) {

							smallBitmap = ImageTools.zoomBitmap(photo,
									photo.getWidth() / 2, photo.getHeight() / 2);
						} else

							smallBitmap = ImageTools.zoomBitmap(photo,
									photo.getWidth() / SCALE,
									photo.getHeight() / SCALE);
						// The full-size bitmap is freed once the scaled copy exists.
						photo.recycle();
						// Saving and uploading run off the UI thread. Looper.prepare lets code
						// that needs a Looper run here; the looper is quit before Looper.loop,
						// so this thread ends after the upload.
						new Thread() {

							public void run() {
								Looper.prepare();
								ImageTools.savePhotoToSDCard(
										smallBitmap,
										Environment
												.getExternalStorageDirectory()
												.getAbsolutePath()
												+ "/AigoAlliance/image/",
										photoname);

								String id = UploadFile
										.getInstance(mActivity)
										.orderUploadFile(
												MyService
														.getInstance()
														.newGoodsCommentpicupload(
																UserInfoContext
																		.getAigo_ID(mActivity)),
												Environment
														.getExternalStorageDirectory()
														.getAbsolutePath()
														+ "/AigoAlliance/image/"
														+ photoname);
								// Shared with the UI thread, which reads it below when building
								// the tile.
								temp_pics = id;
								if (!CkxTrans.isNull(id)) {
									if ("up_fail".equals(id)) {
									} else {
										// pics is built on the worker threads, one append at a
										// time; the ordering against a submit tap is not enforced.
										synchronized (MyOrderPLNewActivity.this) {
											pics += id + ",";
											System.out.println("--=" + pics);
										}
									}
								}
								Looper.myLooper().quit();
								Looper.loop();
							}
						}.start();
						// The tile is added unless the stored value is "up_fail".
						if ("up_fail".equals(temp_pics)) {
						} else {
							HashMap<String, Object> temp_map = new HashMap<String, Object>();
							temp_map.put("item_big_img", smallBitmap);
							// 120x120 thumbnail for the grid; the scaled bitmap itself is kept for
							// the enlarged view.
							temp_map.put("item_small_img", ImageTools
									.zoomBitmap(smallBitmap, 120, 120));
							temp_map.put("item_txt", temp_pics);
							photo_list.add(temp_map);
							mAdapter.notifyDataSetChanged();
							// Counted only when a tile is added, so the five-photo cap follows the
							// grid.
							photoi++;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case CAMERA_REQUEST_CODE:

				try {
					// Same path the camera intent was told to write to.
					File fileInfo = new File(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/AigoAlliance/image"
									+ "/" + photoname);
					Bitmap images = BitmapFactory.decodeFile(fileInfo
							.getAbsolutePath());
					// Camera photos are always divided by SCALE, whatever their size; `final` so
					// the worker thread can use it.
					final Bitmap newBitmap = ImageTools.zoomBitmap(images,
							images.getWidth() / SCALE, images.getHeight()
									/ SCALE);
					// The scaled copy is kept; the decoded original is freed.
					images.recycle();
					new Thread() {
						@Override
						public void run() {

							Looper.prepare();
							// Overwrites the camera's file with the scaled copy before uploading
							// it, so the smaller image is sent.
							ImageTools.savePhotoToSDCard(
									newBitmap,
									Environment.getExternalStorageDirectory()
											.getAbsolutePath()
											+ "/AigoAlliance/image/", photoname);
							String id = UploadFile
									.getInstance(mActivity)
									.orderUploadFile(
											MyService
													.getInstance()
													.newGoodsCommentpicupload(
															UserInfoContext
																	.getAigo_ID(mActivity)),
											Environment
													.getExternalStorageDirectory()
													.getAbsolutePath()
													+ "/AigoAlliance/image/"
													+ photoname);
							temp_pics = id;
							if (!CkxTrans.isNull(id)) {
								if ("up_fail".equals(id)) {
								} else {
									synchronized (MyOrderPLNewActivity.this) {
										pics += id + ",";
										System.out.println("--=" + pics);
									}
								}
							}

						}
					}.start();
					// Unlike the gallery case, the tile is always added, whatever the upload
					// returns.
					HashMap<String, Object> temp_map = new HashMap<String, Object>();
					temp_map.put("item_big_img", newBitmap);
					temp_map.put("item_small_img", ImageTools.zoomBitmap(
							newBitmap, 120, 120));
					temp_map.put("item_txt", temp_pics);
					photo_list.add(temp_map);
					mAdapter.notifyDataSetChanged();
					photoi++;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_plfb:

			// Better = 1, middling = 0, bad = -1; if none is checked the grade keeps its previous
			// value, 0 on the first tap.
			if (radio_better.isChecked()) {
				eva_grade = 1;
			}
			if (radio_modle.isChecked()) {
				eva_grade = 0;
			}
			if (radio_bad.isChecked()) {
				eva_grade = -1;
			}
			newGoodsCommentsubmit();
			break;

		default:
			break;
		}
	}

}
