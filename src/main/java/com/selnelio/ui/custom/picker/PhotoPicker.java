/*
 * Launches camera, gallery and crop activities through a ViewComponent and keeps track of the
 * image files they produce. Both photo-source starters first delete the previous photo and
 * compressed files. They then start an activity whose result goes back to the component under the
 * caller's request code. The photo field is the shared output: the camera writes into it through a
 * FileProvider Uri, and startPhotoCrop points it at a fresh temp file that the crop activity
 * fills. compress() then reads photo and stores the path of the shrunk copy, so the expected order
 * is start, result, optional crop, compress, then getCompress.
 */
package com.selnelio.ui.custom.picker;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.media.BitmapKits;
import com.selnelio.ui.base.ViewComponent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PhotoPicker {
	/**
	 * Request codes 1 to 4, each one greater than the last, so the caller can tell the results of
	 * the four flows apart.
	 */
	public static final int CAMERA_CODE = 1;
	public static final int ALBUM_CODE = CAMERA_CODE + 1;
	public static final int CROP_CODE = ALBUM_CODE + 1;
	//自定义相册
	public static final int CUSTOM_ALBUM_CODE = CROP_CODE + 1;
	private ViewComponent mComponent;
	/**
	 * Output target shared by camera capture and crop; the two-argument constructor replaces it
	 * when given a non-null path, and startPhotoCrop reassigns it.
	 */
	private File photo = BitmapKits.createTempImageFile();
	/**
	 * Absolute path of the last compressed copy; it stays empty until compress succeeds.
	 */
	private String compress = "";

	public PhotoPicker(ViewComponent component) {
		mComponent = component;
	}

	/**
	 * Rebuilds the picker around an existing photo path; a null path keeps the temp file created
	 * when the field was initialized.
	 */
	public PhotoPicker(ViewComponent component, String photoPath) {
		mComponent = component;
		if (photoPath != null) {
			photo = new File(photoPath);
		}
	}

	public File getPhoto() {
		return photo;
	}

	public String getCompress() {
		return compress;
	}

	public void startCamera(int requestCode) {
		// Deletes the earlier files, then resets the compressed path, so getCompress() never
		// reports a file from an earlier pick.
		FileKits.deleteFile(getCompress(), getPhoto().getAbsolutePath());
		compress = "";
		// The authority must match a FileProvider declared by the app, and photo must lie under
		// its configured paths, or getUriForFile throws IllegalArgumentException.
		String authority = mComponent.getAppContext().getPackageName() + ".provider";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mComponent.getAppContext(), authority, photo));
		intent.putExtra("autofocus", true);
		// When no activity can handle image capture, nothing is launched and no result ever
		// arrives.
		if (intent.resolveActivity(mComponent.getAppContext().getPackageManager()) != null) {
			mComponent.startActivityForResult(intent, requestCode, null);
		}
	}

	public void startSystemAlbum(int requestCode) {
		FileKits.deleteFile(getCompress(), getPhoto().getAbsolutePath());
		compress = "";
		// The picked image's content Uri arrives in the result data for requestCode; this flow
		// does not write to the photo file.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.putExtra("return-data", true);
		mComponent.startActivityForResult(intent, requestCode, null);
	}


	public void startPhotoCrop(Uri uri, int requestCode) {
		if (uri == null) {
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("crop", "true");
		// Asks for a square crop scaled to 600 by 600 pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		intent.putExtra("resize", "true");

		// Lets the crop activity read the source Uri and write its output.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		// 兼容android q
		if (Build.VERSION.SDK_INT >= 29) {
			// 在共享目录（公共目录）生成照片路径
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss",
					Locale.CHINA);
			File cropFile = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					simpleDateFormat.format(date) + ".jpg");
			photo = cropFile;
			// 如果不是本地 Uri，需要转换成本地 Uri，才能做裁剪操作
			if (uri.getHost() == null || !uri.getHost().contains(mComponent.getTheActivity().getPackageName())) {
				File file = uriToMyFile(uri, mComponent.getTheActivity());
				uri = FileProvider.getUriForFile(mComponent.getTheActivity(), mComponent.getTheActivity().getPackageName() + ".provider", file);
			}
		} else {
			photo = BitmapKits.createTempImageFile();
		}
		// After either branch, photo ends up as a new temp file, and the crop activity is told to
		// write into it; compress() later reads this file.
		photo = BitmapKits.createTempImageFile();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("noFaceDetection", true);
		mComponent.startActivityForResult(intent, requestCode, null);
	}

	/**
	 * 压缩图片大小
	 */
	public void compress(String path) {
		// A null decode result skips everything below and leaves compress unchanged.
		Bitmap bmp = BitmapKits.decodeFileSampled(path, 300);
		if (bmp != null) {
			Map<String, Object> map = BitmapKits.compressSpace(bmp, 30, 10, true);
			// The path is stored and the bitmap recycled only when the helper's result map holds a
			// "file" entry; otherwise compress keeps its previous value.
			if (map.containsKey("file")) {
				compress = ((File) map.get("file")).getAbsolutePath();
				if (!bmp.isRecycled()) {
					bmp.recycle();
				}
			}
		}
	}

	public void compress() {
		compress(photo.getAbsolutePath());
	}

	/**
	 * Turns a file or content Uri into a File: a file Uri maps straight to its path, and a content
	 * Uri is copied into the app's external Pictures directory. A null Uri, any other scheme or a
	 * failed copy gives null.
	 */
	public static File uriToMyFile(Uri uri, Context context) {
		File file = null;
		if (uri == null) {
			return file;
		}
		//android10以上转换
		if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
			file = new File(uri.getPath());
		} else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
			//把文件复制到沙盒目录
			ContentResolver contentResolver = context.getContentResolver();
			// currentTimeMillis() and Math.round both return long, so they are added as numbers
			// before the string begins: with millis 5000 and a random factor of 1.5 the name stem
			// is 6500. The random part ranges from 1000 to 2000, and the extension comes from the
			// Uri's MIME type.
			String displayName = System.currentTimeMillis()
					+ Math.round((Math.random() + 1) * 1000)
					+ "."
					+ MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));

			InputStream is = null;
			try {
				is = contentResolver.openInputStream(uri);
				File cache = new File(context.getExternalFilesDir(
						Environment.DIRECTORY_PICTURES).getAbsolutePath(), displayName);
				FileKits.syncCopy(is, cache.getAbsolutePath());
				file = cache;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The stream is closed on every path, including after a failed copy.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return file;
	}

}
