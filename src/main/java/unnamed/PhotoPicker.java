/*
 * Starts camera, gallery and crop activities through the host ViewComponent and turns a chosen
 * image into a small JPEG temp file. Two fields carry the shared state: outputFile names where the
 * camera or crop writes, and resultPath holds the compressed file. A caller starts an activity,
 * waits for its result, then calls compressOutputFile or compressImage before reading
 * getResultPath.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.selnelio.tools.media.BitmapKits;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PhotoPicker {

    /**
     * Set at construction; the two-argument constructor replaces it for a non-null path, and
     * cropImage reassigns it on every call with a non-null source.
     */
    public File outputFile = BitmapKits.createTempImageFile();
    public ViewComponent host;
    /**
     * Empty means no compressed result; both start methods reset it, and only a completed write in
     * compressImage sets it.
     */
    public String resultPath = "";

    public String getResultPath() {
        return resultPath;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public PhotoPicker(ViewComponent host) {
        this.host = host;
    }

    /**
     * 照相
     */
    public void startCameraCapture(int requestCode) {
        // The earlier files are deleted, then the path is cleared so that it is not read back
        // after this capture; it stays empty until compressImage succeeds.
        FileUtils.deletePaths(new String[]{getResultPath(), getOutputFile().getAbsolutePath()});
        resultPath = "";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".provider", so a FileProvider with that
        // authority must cover outputFile's location, or getUriForFile throws.
        Uri tempUri = FileProvider.getUriForFile(host.getAppContext(), host.getAppContext().getPackageName() + ".provider", outputFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        intent.putExtra("autofocus", true); // 自动对焦
        // If no activity can handle the capture intent, nothing is started and no result arrives
        // for requestCode.
        if (intent.resolveActivity(host.getAppContext().getPackageManager()) != null) {
            host.startActivityForResult(intent, requestCode, null);
        }
    }

    /**
     * Clears earlier files like startCameraCapture but passes no output URI, so the picker is not
     * told to write to outputFile.
     */
    public void startImagePick(int requestCode) {
        FileUtils.deletePaths(new String[]{getResultPath(), getOutputFile().getAbsolutePath()});
        resultPath = "";
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("return-data", true);
        host.startActivityForResult(intent, requestCode, null);
    }

    public PhotoPicker(ViewComponent host, String outputFilePath) {
        this.host = host;
        if (outputFilePath != null)
            this.outputFile = new File(outputFilePath);
    }

    public void cropImage(Uri srcUri, int requestCode) {
        if (srcUri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("resize", "true");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {


            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);
            String filename = format.format(date);
            outputFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), filename + ".jpg");


            // 这里使用getExternalFilesDir拿到防问目录
            if (srcUri.getHost() == null || !srcUri.getHost().contains(host.getTheActivity().getPackageName())) {
                File sourceFile = null;
                Context ctx = host.getTheActivity();
                if (srcUri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                    sourceFile = new File(srcUri.getPath());
                } else if (srcUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                    ContentResolver resolver = ctx.getContentResolver();
                    InputStream stream = null;
                    long time = System.currentTimeMillis();
                    // The copy is named from the current time plus a random 1000 to 2000 ms
                    // offset, plus the extension MimeTypeMap gives for the source MIME type. For
                    // example, time 1000000 and random 0.5 give 1001500, so image/jpeg yields
                    // 1001500.jpg.
                    long end = Math.round(1000 * (1 + Math.random())) + time;
                    String displayName = end + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(srcUri));
                    try {
                        stream = resolver.openInputStream(srcUri);
                        sourceFile = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                .getAbsolutePath(), displayName);

                        FileUtils.writeStreamToFile(stream, sourceFile.getAbsolutePath());

                    } catch (IOException e) {
                        sourceFile = null;
                        e.printStackTrace();
                    }
                    // The stream is closed after the copy whether or not it succeeded.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                srcUri = FileProvider.getUriForFile(host.getTheActivity(), host.getTheActivity().getPackageName() + ".provider", sourceFile);
            }
        } else {

            outputFile = BitmapKits.createTempImageFile();
        }


        // Whichever branch ran, outputFile becomes a fresh temp file here, and this is the file
        // the crop activity is asked to write through the output extra.
        outputFile = BitmapKits.createTempImageFile();
        intent.putExtra("output", Uri.fromFile(outputFile));
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true);
        host.startActivityForResult(intent, requestCode, null);
    }

    public void compressImage(@NonNull String filePath) {
        // A failed decode returns early and leaves resultPath unchanged.
        Bitmap photoBmp = BitmapKits.decodeFileSampled(filePath, 300);

        if (photoBmp == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        int quality = 100;
        byte[] photobyte = null;
        File photoFile = null;//图片文件

        // 把压缩后的数据存放到baos中
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photoBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);//质量压缩方法

        // 循环判断压缩后图片是否超过限制大小
        while (baos.toByteArray().length / 1024 > 30) {
            // compress appends to the stream, so without this reset each pass would add to the
            // earlier bytes.
            baos.reset();//重置baos即清空baos
            int step = 10;
            quality -= (quality > step) ? step : 0;//每次都减步长
            photoBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
        }
        Bitmap newBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        RandomAccessFile raf = null;
        try {
            photobyte = baos.toByteArray();//压缩后的图片文件字节数组
            photoFile = BitmapKits.createTempImageFile();
            raf = new RandomAccessFile(photoFile, "rw");
            raf.write(photobyte);//写入文件
            raf.close();
            // The file entry is added only after the write completes. As a result, the check below
            // sets resultPath and recycles photoBmp only when the temp file was written.
            result.put("file", photoFile);
            baos.flush();
            baos.close();//关闭字节数组输出流
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
                baos.close();//关闭字节数组输出流
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        result.put("array", photobyte);
        result.put("bitmap", newBitmap);

        if (result.containsKey("file")) {
            resultPath = ((File) result.get("file")).getAbsolutePath();
            if (!photoBmp.isRecycled()) {
                photoBmp.recycle();
            }
        }
    }

    /**
     * Compresses whatever outputFile points to at call time: the camera destination after
     * startCameraCapture, or the crop destination after cropImage.
     */
    public void compressOutputFile() {
        compressImage(outputFile.getAbsolutePath());
    }
}
