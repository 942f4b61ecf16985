/*
 * Bitmap helpers: zoomBitmap returns a scaled copy, and savePhotoToSDCard writes a bitmap as a
 * JPEG file, creating its directory first.
 */
package com.valnofen.alliance.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：缩放图片，把图片存成SD卡上的文件。
 */
public class ImageTools {

	/** 缩放到width×height的新图片 */
	public static Bitmap zoomBitmap(Bitmap bitmap, double width, double height) {
		Matrix matrix = new Matrix();
		// Width and height are scaled separately, so the aspect ratio changes unless both ratios
		// match: a 200×100 image zoomed to 100×100 scales by 0.5 and 1.0.
		matrix.postScale((float) (width / bitmap.getWidth()), (float) (height / bitmap.getHeight()));
		// true turns on filtering for smoother scaling.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 存成path目录下的photoName（JPEG） */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		File dir = new File(path);
		// Creates any missing parent directories; an existing directory is fine and the return
		// value is not checked.
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, photoName));
			// Quality 100 is the highest JPEG setting; any file name given is written as JPEG.
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			// Failures are only logged, so the caller has no way to tell whether the file was
			// written.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
