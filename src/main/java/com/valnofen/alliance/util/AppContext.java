/*
 * Builds and creates the app's cache directories on external storage, all under a root named by
 * the PROJECT_NAME string resource, and hands out other configuration strings read from resources.
 * The directory getters create missing folders with mkdirs or mkdir but ignore the result, so a
 * returned File may not exist if creation failed. getImageCacheFile goes one step further and
 * creates an empty file named from the image URL.
 */
package com.valnofen.alliance.util;

import android.content.Context;
import android.os.Environment;

import com.velvarix.activity.R;

import java.io.File;
import java.io.IOException;

/**
 * 类描述： 应用上下文参数
 */
public class AppContext {

    /**
     * <ul>
     * 取得项目缓存的根目录
     * <li>SD卡路径/项目名称</li>
     * <ul>
     */
    private static String getCacheRootDir(Context context) {
        // Example: a PROJECT_NAME of demo gives <external storage>/demo; the folder is not created
        // here.
        return Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.PROJECT_NAME);
    }

    /**
     * <ul>
     * 取得项目缓存的根目录File对象
     * <li>SD卡/项目名称</li>
     * </ul>
     */
    public static File getCachePath(Context context) {
        File appCacheDir = new File(getCacheRootDir(context));

        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir;
    }

    /**
     * <ul>
     * 取得聊天中语音缓存目录File对象
     * <li>SD卡/项目名称/ChattingSound/uid</li>
     * </ul>
     */
    public static File getChattingSoundCacheDir(Context context, String uid) {
        // The ChattingSound parent is created with mkdirs first, so the single-level mkdir below
        // only needs to add the uid folder, as in <root>/ChattingSound/42 for uid 42.
        File chattingImageCacheDir = getCacheFile(getCacheRootDir(context), "ChattingSound");

        File chattingImageCacheDirInUser = new File(chattingImageCacheDir, uid);
        if (!chattingImageCacheDirInUser.exists() || !chattingImageCacheDirInUser.isDirectory()) {
            chattingImageCacheDirInUser.mkdir();
        }
        return chattingImageCacheDirInUser;
    }

    /**
     * <ul>
     * 取得项目缓存的根目录对象
     * <li>SD卡/项目名称</li>
     * </ul>
     */
    public static File getCacheRootDirFile(Context context) {
        File rootFile = new File(getCacheRootDir(context));
        if (!rootFile.exists() || !rootFile.isDirectory()) {
            rootFile.mkdirs();
        }
        return rootFile;
    }

    /**
     * <ul>
     * 取得项目缓存的图片文件夹的File对象
     * <li>SD卡/项目名称/ImageFile</li>
     * </ul>
     */
    public static File getImageCachePath(Context context) {
        return getCacheFile(getCacheRootDir(context), "ImageFile");
    }

    /**
     * <ul>
     * 取得项目缓存根路径下的子目录
     * <li>SD卡/项目名称/cacheName</li>
     * </ul>
     */
    private static File getCacheFile(String cacheRoot, String cacheName) {
        // A null root turns the path into File.separator plus the name, so ImageFile would become
        // /ImageFile.
        if (cacheRoot == null)
            cacheRoot = "";

        File cacheDirFile = new File(cacheRoot + File.separator + cacheName);

        // Creation is also attempted when a non-directory file sits at the path; mkdirs then
        // returns false and the File is returned anyway.
        if (!cacheDirFile.exists() || !cacheDirFile.isDirectory()) {
            cacheDirFile.mkdirs();
        }

        return cacheDirFile;
    }

    /**
     * 取得图片的缓存文件，文件名为图片地址最后一段的MD5值
     * 
     * @param imageUrl
     * @return
     */
    public static File getImageCacheFile(Context context, String imageUrl) {
        String imageName = null;
        if (imageUrl != null && imageUrl.length() != 0) {

            // Keeps the text after the last slash, or the whole URL when there is none
            // (lastIndexOf gives -1, so substring starts at 0); for a/b/pic.png the name hashed is
            // pic.png.
            int lastSpace = imageUrl.lastIndexOf("/");
            imageName = imageUrl.substring(lastSpace + 1).toString().trim();

            imageName = MD5Util.getMD5String(imageName);
        }
        File file;

        File dir = getImageCachePath(context);
        // A null or empty URL leaves imageName null, and File(File, String) throws
        // NullPointerException for a null child.
        file = new File(dir, imageName);

        if (!file.exists()) {
            try {
                // Creates an empty placeholder file; an IOException is only printed and the File
                // is still returned.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static String getFid(Context context) {
        return context.getString(R.string.T_FID);
    }

    /**
     * 项目名字
     * 
     * @return
     */
    public static String getProjectName(Context context) {
        return context.getString(R.string.PROJECT_NAME);
    }

    /**
     * 获取数据库名字
     * 
     * @return
     */
    public static String getDatabaseName(Context context) {
        return context.getString(R.string.DATABASE_NAME);
    }

    /**
     * 获取PageURL
     * 
     * @return
     */
    public static String getPageURL(Context context) {
        return context.getString(R.string.PageURL);
    }

    /**
     * 获取MEDP_UPDATE_KEY
     * 
     * @return
     */
    public static String getUpdateKey(Context context) {
        return context.getString(R.string.MEDP_UPDATE_KEY);
    }

    /**
     * 获取MEDP_DATABASE_VERSION
     * 
     * @return
     */
    public static String getDatabaseVersion(Context context) {
        return context.getString(R.string.MEDP_DATABASE_VERSION);
    }

    /**
     * 获取PT_FID
     * 
     * @return
     */
    public static String getPT_FID(Context context) {
        return context.getString(R.string.PT_FID);
    }

    /**
     * 获取应用名称
     * 
     * @return
     */
    public static String getApp_Name(Context context) {
        return context.getString(R.string.app_name);
    }
}
