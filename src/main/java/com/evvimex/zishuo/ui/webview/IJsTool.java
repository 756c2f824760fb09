/*
 * Contract for native actions a web page can invoke and the callbacks that return their results,
 * several as invoke and callback pairs such as invokeImagePicker with getPickedImageCallback.
 * Image requests carry two int codes restricted by the annotations below.
 */
package com.evvimex.zishuo.ui.webview;

import android.support.annotation.IntDef;

import com.selnelio.tools.data.ValueCallback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

interface IJsTool {

    /**
     * Source-only marker that lets lint check that an int argument is PICK_TYPE_ALBUM or
     * PICK_TYPE_CAMERA.
     */
    @IntDef({PICK_TYPE_ALBUM, PICK_TYPE_CAMERA})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @interface PickType {
    }

    int PICK_TYPE_ALBUM = 0;
    int PICK_TYPE_CAMERA = 1;

    /**
     * Restricts image-type ints; JsDelegate crops IMAGE_TYPE_HEAD images and treats any other type
     * as a QR code source.
     */
    @IntDef({IMAGE_TYPE_HEAD, IMAGE_TYPE_QRCODE})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @interface ImageType {
    }

    int IMAGE_TYPE_HEAD = 0;
    int IMAGE_TYPE_QRCODE = 1;

    void invokeGetShareData(ValueCallback<String> shareDataCallback);

    void buyGoods(String goodsData);

    void invokeOrderPay(String orderId);

    void orderPayCallback(boolean success);

    void invokeDatePicker();

    void getPickedDateCallback(String dateData);

    void invokeRegionPicker();

    void getPickedRegionCallback(String regionData);

    void invokeImagePicker(@ImageType int imageType, @PickType int sourceType);

    void getPickedImageCallback(String base64Data, @ImageType int imageType);

    void invokePickQrcodeFromImage(String base64Image);

    void getQrcodeCallback(String qrcode);

    void invokeScreenShot(String screenCallback);

    void screenShotCallback(String base64Data);

    void invokeSaveFile(String savePath);

    void saveFileCallback();

    void invokeShowNavCustomButton(String data);

    int setFromType();
}
