/*
 * Lets the user replace their avatar. onCreate shows the current image from the "icon" extra and
 * sets up the top bar, whose back image simply finishes. A tap on the select label opens the
 * system image picker, and onActivityResult takes the picked Uri. The background task handed to
 * HttpUtil.postTask copies the image into the cache and uploads it, and the UI task turns the
 * returned string into a toast. On "ok" it also sets the "refresh_my" flag and closes; otherwise
 * the screen stays open for another try.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UploadFile;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 修改头像：显示当前头像（extra "icon"），从相册选一张图片上传为新头像，成功后“我的”重新加载。
 */
public class ModificationHeadActivity extends Activity implements OnClickListener {
	/**
	 * Request code passed to startActivityForResult and checked in onActivityResult, so only the
	 * picker's reply starts an upload.
	 */
	static final int PICK_PHOTO = 1;
	Activity mActivity;
	private TopBarManager mTopBarManager;
	private CircleImageView my_img_touxiang;
	private TextView tv_select_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar_my_head_modificationhead);
		mActivity = this;
		my_img_touxiang = (CircleImageView) findViewById(R.id.my_img_touxiang);
		new ImageLoaderManager(mActivity).setViewImage(my_img_touxiang, getIntent().getStringExtra("icon"), R.drawable.img_default);
		tv_select_photo = (TextView) findViewById(R.id.tv_select_photo);
		tv_select_photo.setOnClickListener(this);
		View view = findViewById(R.id.topbar_head_modificationhead);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgVisibile(View.VISIBLE);
		mTopBarManager.setLeftImgBg(R.drawable.img_back);
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);
		mTopBarManager.setChannelText(R.string.modificationhead);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns early on another request code, a cancelled pick, or a reply without a content
		// Uri, so nothing is uploaded unless an image was actually chosen.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		final Uri uri = data.getData();
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// The picker hands back a content Uri, not a file path, so the bytes are copied
				// into a fixed-name cache file first; each upload overwrites the previous
				// head.png.
				File file = new File(getCacheDir(), "head.png");
				InputStream in = getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n;
				// read returns -1 at end of stream, which ends the loop.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
				// The upload target comes from MediaService for the current user's id, and the
				// string returned here is what the UI task receives as result.
				return UploadFile.getInstance(mActivity).orderUploadFile(
						MediaService.getInstance().newVcardSaveIcon(UserInfoContext.getAigo_ID(mActivity)), file.getPath());
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				// Only the exact string "ok" counts as success; any other result, including null,
				// shows the failure toast, and the exception argument is not looked at.
				if ("ok".equals(result)) {
					Toast.makeText(mActivity, "上传成功", Toast.LENGTH_SHORT).show();
					// Records in UserInfoContext that the "my" page should reload, then finish
					// closes this screen.
					UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
					finish();
				} else {
					Toast.makeText(mActivity, "上传失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, true);
	}
}
