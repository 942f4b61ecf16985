/*
 * Shows the user's profile, with avatar, name, ID and phone taken from intent extras and
 * UserInfoContext. It lets the user replace the avatar or open a name editor. An avatar change
 * runs camera or gallery, then onActivityResult, then startPhotoZoom (system crop to 300x300),
 * then setPicToView. That method writes the cropped bitmap as a PNG to srcPath, shows it, and
 * uploads it on a background thread. The thread reports through handler messages: 1 shows a
 * progress dialog, 0 means success and closes the screen, and 2 means failure. The name editor
 * returns under request code 3, which updates the name label.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.service.MediaService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.UploadFile;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人信息页面
 */
public class PersonalInformationActivity extends Activity implements
        View.OnClickListener {
    private TopBarManager mTopBarManager;
    RelativeLayout rl_information_img;
    RelativeLayout rl_information_name;
    TextView tv_information_weiid;
    TextView tv_information_phone;
    private CircleImageView my_img_touxiang;
    private TextView tv_user_name;

    Activity mActivity;
    /* 头像名称 */
    private String srcPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/AigoAlliance/image" + "/photo.jpg";
    /**
     * Request codes for onActivityResult: 0 is the gallery pick, 1 the camera shot and 2 the crop.
     * The name editor uses the literal 3, so these must stay distinct from it.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Bitmap returned by the crop step; it is written to srcPath and shown in the avatar view.
     */
    private Bitmap photo;
    private String user_name;
    private String icon;
    private String mobile;
    private ImageLoaderManager mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaigo_activity_person_personal_information);
        mActivity = this;
        // Created before initUI, which uses it to load the avatar URL.
        mImageLoader = new ImageLoaderManager(mActivity);
        Intent intent = getIntent();
        icon = intent.getStringExtra("icon");
        mobile = intent.getStringExtra("mobile");
        user_name = intent.getStringExtra("user_name");
        initUI();
        initTopBar();
    }

    private void initTopBar() {
        View view = findViewById(R.id.topbar_information);
        mTopBarManager = new TopBarManager(view, mActivity);
        mTopBarManager.setLeftImgVisibile(View.INVISIBLE);
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarManager.setRightImgVisibile(View.VISIBLE);
        mTopBarManager.setChannelText(R.string.information);
    }

    private void initUI() {
        rl_information_img = (RelativeLayout) findViewById(R.id.rl_information_img);
        rl_information_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        my_img_touxiang = (CircleImageView) findViewById(R.id.my_img_touxiang);
        // Loads the icon extra into the round avatar, with img_default as the placeholder.
        mImageLoader.setViewImage(my_img_touxiang, icon, R.drawable.img_default);

        rl_information_name = (RelativeLayout) findViewById(R.id.rl_information_name);
        rl_information_name.setOnClickListener(this);

        tv_user_name = (TextView) findViewById(R.id.user_name);
        tv_user_name.setText(user_name);

        tv_information_weiid = (TextView) findViewById(R.id.tv_information_weiid);
        // The ID row comes from UserInfoContext, not from the intent extras.
        tv_information_weiid.setText(UserInfoContext.getAigo_ID(mActivity));

        tv_information_phone = (TextView) findViewById(R.id.tv_information_phone);
        tv_information_phone.setText(mobile);
    }

    /**
     * Pops up a chooser with cancel, camera and gallery entries; each entry dismisses the dialog
     * after it acts.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
        View layout = getLayoutInflater().inflate(
                R.layout.aaigo_activity_information_notice, null);
        TextView tv_information_cancel = (TextView) layout
                .findViewById(R.id.tv_information_cancel);
        tv_information_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_information_cam = (TextView) layout
                .findViewById(R.id.tv_information_cam);
        tv_information_cam.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera writes its full image to the same file as srcPath, which is why the
                // camera result case can read srcPath without using the returned intent; the two
                // path expressions must stay in sync.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory().getAbsolutePath()
                                + "/AigoAlliance/image", "photo.jpg")));
                startActivityForResult(intent, CAMERA_REQUEST_CODE);// 采用ForResult打开
                dialog.dismiss();
            }
        });
        TextView tv_information_at = (TextView) layout
                .findViewById(R.id.tv_information_at);
        tv_information_at.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果码不等于取消时候
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // The gallery answer carries the chosen image's content Uri in data.
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    File tempFile = new File(srcPath);
                    startPhotoZoom(Uri.fromFile(tempFile));
                    break;
                case RESULT_REQUEST_CODE:
                    // The crop step may return no intent, in which case the avatar is left
                    // unchanged.
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
                case 3:
                    // The name editor's reply is read from the username extra; an empty string
                    // leaves the label as it was.
                    user_name = data.getStringExtra("username");
                    if (!"".equals(user_name)) {
                        tv_user_name.setText(user_name);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the image to the system crop action with a 1:1 aspect ratio and a 300x300 output.
     * Because return-data is true, the cropped bitmap comes back in the "data" extra that
     * setPicToView reads.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Overwrites srcPath with the cropped image, which also replaces the camera's full-size file,
     * and then uploads that file.
     */
    private void setPicToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            photo = extras.getParcelable("data");
            File f = new File(srcPath);
            // Creates the image folder first so the file can be created. If createNewFile fails it
            // is only logged; if the stream cannot be opened, message 2 reports failure and
            // nothing is shown or uploaded.
            f.getParentFile().mkdirs();
            try {
                f.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
                return;
            }
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The preview is updated before the upload, so it shows the new picture even if the
            // upload later fails.
            my_img_touxiang.setImageBitmap(photo);
            // Runs the upload off the UI thread. The handler was created on the main thread, so
            // its messages run there: 1 opens the progress dialog before the upload, and the
            // server reply "ok" sends 0 while anything else sends 2.
            new Thread() {
                public void run() {
                    Looper.prepare();
                    handler.sendEmptyMessage(1);
                    String result = UploadFile.getInstance(mActivity).orderUploadFile(
                            MediaService.getInstance().newVcardSaveIcon(
                                    UserInfoContext.getAigo_ID(mActivity)),
                            srcPath);
                    if ("ok".equals(result)) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                };
            }.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 修改姓名
            case R.id.rl_information_name:
                Intent intent = new Intent(this, ModifyUserNameActivity.class);
                // Request code 3 is matched by the literal case 3 in onActivityResult.
                startActivityForResult(intent, 3);
                break;

            default:
                break;
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
     * thread; progressDialog is shared between the show case and the two dismiss cases.
     */
    private Handler handler = new Handler() {
        private ProgressDialog progressDialog;

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mActivity, "上传成功", Toast.LENGTH_LONG).show();
                    // Sets the refresh_my and refresh_meida flags to true before closing, so other
                    // screens can tell that the avatar changed.
                    UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);
                    UserInfoContext.setUserInfoForm(mActivity, "refresh_meida", true);
                    finish();
                    break;
                case 1:
                    try {
                        // ProgressDialog.show already displays the dialog. Being cancelable, it
                        // can be closed with Back while the upload is still running.
                        progressDialog = ProgressDialog.show(mActivity, null,
                                mActivity.getString(R.string.loading));
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // On failure the dialog is dismissed and a toast is shown, but the screen stays
                // open so the user can try again.
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mActivity, "上传失败", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        };
    };
}
