/*
 * Lets the user attach up to five photos to a comment on one goods item and submit it. onCreate
 * reads the goods id, image and name from the Intent, and initUI and initData bind the views and
 * seed the photo grid with an "add" tile. Tapping that tile offers the gallery or the camera, and
 * onActivityResult scales the returned image, shows it in the grid and starts a thread that saves
 * it and uploads it. Each upload id is appended to pics, which newGoodsCommentsubmit later posts
 * as a comma-separated list when tv_plfb is tapped.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.my.adapter.MyOrderPLPhotoNewAdapter;
import com.valnofen.alliance.my.service.MyService;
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

public class MyOrderPLActivity extends Activity implements View.OnClickListener {

	Activity mActivity;
	private ImageView orderinfo_pl_img;
	private TextView orderinfo_pl_name;
	
	private String goods_id;
	private String goods_img, goods_name;
	private TextView tv_plfb;
	private NoScrollGridView noscroll_gv;
	
	private final static int IMAGE_REQUEST_CODE = 0;// 上传图片
	private final static int CAMERA_REQUEST_CODE = 1;// 照相
	String photoname;
	Bitmap smallBitmap;
	/**
	 * Number of the next photo, starting at 1 and raised once per added photo; the grid allows a
	 * new pick only while it is below 6, so after five photos it is 6 and a toast is shown
	 * instead.
	 */
	int photoi = 1;

	/**
	 * Divisor for the widest photos and for every camera photo, so a 4000 px wide capture becomes
	 * 1000 px.
	 */
	private static int SCALE = 4;// 照片缩小比例

	/**
	 * Index 0 is always the add tile; each later map holds the scaled Bitmap under item_big_img, a
	 * 120x120 thumbnail under item_small_img and item_txt.
	 */
	private ArrayList<Map> photo_list;
	private MyOrderPLPhotoNewAdapter mAdapter;
	private ImageLoaderManager mImageLoader;//图片缓存
	Dialog big_img_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_myorder_pl);
		mActivity = this;
		mImageLoader = new ImageLoaderManager(mActivity);
		goods_id = this.getIntent().getStringExtra("goods_id");
		goods_img = this.getIntent().getStringExtra("goods_img");
		goods_name = this.getIntent().getStringExtra("goods_name");
		
		initUI();
		initData();
	}
	
	/**
	 * temp_pics holds the latest upload id; pics collects every non-empty id followed by a comma,
	 * and is appended from upload threads while locked on this activity.
	 */
	String temp_pics = "";
	String pics = "";
	/**
	 * Posts goods_id, a fixed goods_type of 0, a fixed content string, a grade of 1 and the
	 * uploaded picture ids; the response is only printed when it is not empty.
	 */
	public void newGoodsCommentsubmit() {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", goods_id);
		params.put("goods_type", 0);
		params.put("content", "Android测试一下评论啥的");
		params.put("eva_grade", 1);
		// 去掉末尾的逗号
		synchronized (this) {
			// Strips the trailing comma, e.g. "12,34," becomes "12,34"; the empty check keeps
			// substring from getting an end index of -1, and the lock matches the one the upload
			// threads take while appending.
			params.put("pics", pics.isEmpty() ? "" : pics.substring(0, pics.length() -1));
		}

		// The first task makes the service call with the user id and params; the second receives
		// its result or exception.
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return MyService.getInstance().newGoodsCommentsubmit(
						UserInfoContext.getAigo_ID(mActivity), params);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						System.out.println("-----=" + result);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, true);
	}
	
	private void initUI() {
		noscroll_gv = (NoScrollGridView) findViewById(R.id.noscroll_gv);
		
		tv_plfb = (TextView) findViewById(R.id.tv_plfb);
		tv_plfb.setOnClickListener(this);
		
		orderinfo_pl_name = (TextView) findViewById(R.id.orderinfo_pl_name);
		orderinfo_pl_name.setText(goods_name);
		
		orderinfo_pl_img = (ImageView) findViewById(R.id.orderinfo_pl_img);
		// img_default is the placeholder passed with the goods image URL.
		mImageLoader.setViewImage(orderinfo_pl_img, goods_img,R.drawable.img_default);
	}
	
	private void initData() {
		photo_list = new ArrayList<Map>();
		HashMap<String, Object> dhq_map = new HashMap<String, Object>();
		// The add tile's image comes from a drawable; its item_big_img is an empty string because
		// position 0 never opens the enlarged view.
		dhq_map.put("item_small_img", BitmapFactory.decodeStream(getResources()
						.openRawResource(R.drawable.order_add)));
		dhq_map.put("item_big_img", "");
		dhq_map.put("item_txt", "");
		photo_list.add(dhq_map);

		mAdapter = new MyOrderPLPhotoNewAdapter(mActivity, photo_list);
		noscroll_gv.setAdapter(mAdapter);
		noscroll_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Position 0 is the add tile; any other position shows that photo enlarged.
				if (arg2 == 0) {
					if (photoi < 6) {
						// The name combines the user id, goods id and photo number, such as
						// "photo" + user + goods + "_3.jpg" for the third photo; onActivityResult
						// reuses it for the camera file and the save path, so it must be set
						// before either picker starts.
						photoname = "photo"+ UserInfoContext.getAigo_ID(mActivity)+ goods_id + "_"+ photoi + ".jpg";
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mActivity);
						builder.setMessage("选择晒单途径");
						builder.setTitle("晒单");
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setPositiveButton("相册",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										Intent openAlbumIntent = new Intent(
												Intent.ACTION_PICK, null);
										openAlbumIntent
												.setDataAndType(
														MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
														"image/*");
										startActivityForResult(openAlbumIntent,IMAGE_REQUEST_CODE);
										dialog.dismiss();
									}
								});

						builder.setNegativeButton("拍照",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
										// The camera writes its full-size image to this file,
										// which the CAMERA_REQUEST_CODE branch decodes by the same
										// photoname.
										openCameraIntent.putExtra(
														MediaStore.EXTRA_OUTPUT,
														Uri.fromFile(new File(
																Environment.getExternalStorageDirectory()
																		.getAbsolutePath() +"/AigoAlliance/image"
																,photoname)));
										startActivityForResult(openCameraIntent,CAMERA_REQUEST_CODE);
										dialog.dismiss();
									}
								});
						builder.create().show();

					} else {
						Toast.makeText(mActivity, "选择不能超过5张图片", Toast.LENGTH_LONG).show();
					}

				} else {
					// The stored item_big_img is cast to Bitmap in showBigImgDialog.
					showBigImgDialog(photo_list.get(arg2).get("item_big_img"));
				}
			}
		});
	}
	
	/**
	 * 查看大图
	 * 
	 * @param item_img
	 */
	private void showBigImgDialog(Object item_img) {
		// A new dialog is built on each call and the field keeps the latest one, so the click
		// listener below closes the dialog being shown.
		big_img_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(R.layout.activity_tabar_explor_fans_bigimg, null);
		ImageView btn_big_img = (ImageView) layout.findViewById(R.id.btn_big_img);
		btn_big_img.setImageBitmap((Bitmap)item_img);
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
		// A cancelled pick or capture adds nothing and photoi is left unchanged.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				ContentResolver resolver = getContentResolver();
				// For an ACTION_PICK result, getData carries the URI of the chosen image.
				Uri originalUri = data.getData(); // 获得图片的uri

				try {
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,originalUri);
					if (photo != null) {
						// Width under 1000 is divided by 0.5, i.e. doubled (800x600 becomes
						// 1600x1200); width strictly between 1000 and 2000 is halved (1500 becomes
						// 750); anything else, including exactly 1000, is divided by SCALE (3000
						// becomes 750, 1000 becomes 250).
						if (photo.getWidth() < 1000) {
							smallBitmap = ImageTools.zoomBitmap(photo,
									photo.getWidth() / 0.5, photo.getHeight()/ 0.5);
						} else if (1000 < photo.getWidth()
								&& photo.getWidth() < 2000) {
							smallBitmap = ImageTools.zoomBitmap(photo,
									photo.getWidth() / 2, photo.getHeight()/ 2);
						} else {
							smallBitmap = ImageTools.zoomBitmap(photo,
									photo.getWidth() / (SCALE),
									photo.getHeight() / (SCALE));
						}
						// Only the full-size source is recycled; smallBitmap is kept for the grid
						// and the upload thread.
						photo.recycle();
						/* 在这里添加上传图片功能 */
						new Thread() {
							@Override
							public void run() {
								// The looper is quit before Looper.loop() below, so this thread
								// ends after the upload.
								Looper.prepare();
								ImageTools.savePhotoToSDCard(smallBitmap,
										Environment.getExternalStorageDirectory().getAbsolutePath() + "/AigoAlliance/image/",
										photoname);
								// The bitmap is saved before this call because the upload reads
								// the file at the same path.
								String id = UploadFile
										.getInstance(mActivity).orderUploadFile(
												MyService.getInstance().newGoodsCommentpicupload(UserInfoContext.getAigo_ID(mActivity)),
												Environment.getExternalStorageDirectory().getAbsolutePath() + "/AigoAlliance/image/"
														+ photoname);
								temp_pics = id;
								// An empty or null id is not added to pics.
								if(!CkxTrans.isNull(id)){
									synchronized (MyOrderPLActivity.this) {
										pics +=id+",";
										System.out.println("--="+pics);
									}
								}
								Looper.myLooper().quit();
								Looper.loop();
							}

						}.start();

						// The grid entry is added at once on the UI thread; item_txt takes
						// temp_pics as it stands when this line runs, and the thread above sets
						// that field only after its upload returns.
						HashMap<String, Object> temp_map = new HashMap<String, Object>();
						temp_map.put("item_big_img", smallBitmap);
						temp_map.put("item_small_img",ImageTools.zoomBitmap(smallBitmap, 120, 120));
						temp_map.put("item_txt", temp_pics);
						photo_list.add(temp_map);
						mAdapter.notifyDataSetChanged();
						// Raising the counter gives the next photo a distinct file name and counts
						// this one toward the limit of five.
						photoi = photoi + 1;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case CAMERA_REQUEST_CODE:
				try {
					// Reads back the capture written by the camera; camera photos are always
					// divided by SCALE, whatever their width.
					Bitmap bitmap = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory().getAbsolutePath() + "/AigoAlliance/image"+ "/" + photoname);
					final Bitmap newBitmap = ImageTools.zoomBitmap(bitmap,
							bitmap.getWidth() / (SCALE),
							bitmap.getHeight() / (SCALE));
					bitmap.recycle();
					/* 在这里添加上传图片功能 */
					new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							// Saving under the same photoname replaces the full-size capture with
							// the scaled copy.
							ImageTools.savePhotoToSDCard(newBitmap,
									Environment.getExternalStorageDirectory().getAbsolutePath() + "/AigoAlliance/image/",
									photoname);
							String id = UploadFile
									.getInstance(mActivity).orderUploadFile(
											MyService.getInstance().newGoodsCommentpicupload(UserInfoContext.getAigo_ID(mActivity)),
											Environment.getExternalStorageDirectory().getAbsolutePath() + "/AigoAlliance/image/"
													+ photoname);
							temp_pics = id;
							if(!CkxTrans.isNull(id)){
								synchronized (MyOrderPLActivity.this) {
									pics +=id+",";
									System.out.println("--="+pics);
								}
							}
							
						}

					}.start();

					HashMap<String, Object> temp_map = new HashMap<String, Object>();
					temp_map.put("item_big_img", newBitmap);
					temp_map.put("item_small_img",ImageTools.zoomBitmap(newBitmap, 120, 120));
					temp_map.put("item_txt", temp_pics);
					photo_list.add(temp_map);
					mAdapter.notifyDataSetChanged();
					photoi = photoi + 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}
		// super still receives every result, including cancelled ones and other request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Only the publish button is handled here.
		switch (v.getId()) {
		case R.id.tv_plfb:
			newGoodsCommentsubmit();
			break;
		}
	}
}
