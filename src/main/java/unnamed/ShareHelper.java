/*
 * Sends a ShareEntity to social apps from an Android activity, choosing the route for each
 * platform. share() turns loading on, waits for the entity to prepare its image file, then
 * dispatches on the platform enum's ordinal to one static method per target. The Instagram, LINE,
 * WhatsApp, YouTube, Messenger, chooser and WeChat image-page targets launch another app through
 * an Intent and reach the callback only on failure. The QQ, QZone, Weibo and WeChat methods build
 * SDK requests instead. QQ and QZone forward the SDK listener's outcomes to the callback, and the
 * WeChat methods store the callback in WechatCallbackActivity.shareCallback before sending;
 * getImageUri and getVideoUri turn a file path into a Uri for other apps.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoFileObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import third.common.ThirdHelper;
import third.social.R;
import third.social.ShareEntity;
import third.social.ShareType;
import third.social.ThirdPlatform;
import third.social.WechatCallbackActivity;

/**
 * 分享到第三方平台
 */
public class ShareHelper extends ThirdPartyApi {

    /**
     * Only hands the context to ThirdPartyApi; the static share methods below build their own
     * ThirdPartyApi instances when they need a Tencent or WeChat API object.
     */
    public ShareHelper(@NonNull Context context) {
        super(context);
    }

    /**
     * 分享到指定第三方平台
     *
     * @param platform 平台标识
     * @param activity 调用页面
     * @param entity   分享实体
     * @param callback 分享回调
     */
    public static void share(final ThirdPlatform platform,
                             final FragmentActivity activity,
                             final ShareEntity entity,
                             final ShareCallback callback) {

        // Loading is switched on before the image file is prepared and switched off at the start
        // of the completion lambda, so any error reported during dispatch arrives after loading
        // has ended.
        callback.setLoading(true);
        // Dispatch waits for prepareImageFile to call back, so every platform method starts only
        // after that preparation step and reads the entity afterwards.
        entity.prepareImageFile(activity.getApplicationContext(), result -> {
            callback.setLoading(false);
            try {
                // 按平台枚举序号分发
                switch (platform.ordinal()) {
                    // The case numbers depend on the declaration order of ThirdPlatform, so
                    // inserting or reordering constants shifts every target below. Ordinals 0 and
                    // 1 hit empty cases, and 6, 14 and anything above 15 reach default, so for
                    // those the call ends silently with loading already off.
                    case 0: // Facebook
                        break;

                    case 1: // Twitter
                        break;

                    case 2:
                        shareToInstagram(activity, entity, callback);
                        break;

                    case 3:
                        shareToWhatsApp(activity, entity, callback);
                        break;

                    case 4:
                        shareToLine(activity, entity, callback);
                        break;

                    case 5:
                        shareToYouTube(activity, entity, callback);
                        break;

                    case 7:
                        shareToMessenger(activity, entity, callback);
                        break;

                    case 8:
                        shareToWechatTimeline(activity, entity, callback);
                        break;

                    case 9:
                        shareToWechat(activity, entity, callback);
                        break;

                    case 10:
                        shareToWechatImageUi(activity, entity, callback);
                        break;

                    case 11:
                        shareToQzone(activity, entity, callback);
                        break;

                    case 12:
                        shareToQq(activity, entity, callback);
                        break;

                    case 13:
                        shareToSina(activity, entity, callback);
                        break;

                    case 15:
                        shareToMore(activity, entity, callback);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                // Reached only for exceptions thrown outside the platform methods' own try blocks;
                // -1 is the generic failure code used throughout this class.
                callback.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
            }
        });
    }

    /**
     * 分享到Instagram
     *
     * @param activity Activity
     * @param entity   分享内容
     * @param callback 回调
     */
    public static void shareToInstagram(FragmentActivity activity, ShareEntity entity, ShareCallback callback) {
        try {
            ThirdPlatform platform = ThirdPlatform.Instagram;
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("video/*");

            // A failed path check returns early with code -1, before any extra is put on the
            // Intent.
            if (!FileUtils.areValidPaths(entity.videoUri)) {
                callback.onError(new ErrorInfo(-1, "视频文件不存在"));
                return;
            }

            sendIntent.putExtra(Intent.EXTRA_STREAM,
                    ThirdPartyApi.getFileUri(activity.getApplicationContext(), entity.videoUri));

            // setPackage limits delivery to the platform's app; if that app is missing,
            // startActivity throws ActivityNotFoundException, which the catch block turns into
            // onError.
            sendIntent.setPackage(platform.getPackageName());
            activity.startActivity(sendIntent);
        } catch (Exception e) {
            callback.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
        }
    }

    /**
     * 分享到LINE
     */
    public static void shareToLine(FragmentActivity activity, ShareEntity entity, ShareCallback callback) {
        try {
            ThirdPlatform platform = ThirdPlatform.Line;
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("video/*");

            if (!FileUtils.areValidPaths(entity.videoUri)) {
                callback.onError(new ErrorInfo(-1, "视频文件不存在"));
                return;
            }

            sendIntent.putExtra(Intent.EXTRA_STREAM,
                    ThirdPartyApi.getFileUri(activity.getApplicationContext(), entity.videoUri));

            sendIntent.setPackage(platform.getPackageName());
            // setClassName makes the Intent explicit, naming the package plus a fixed activity
            // suffix; if that activity does not exist in the installed app, the launch throws and
            // is reported through the catch block.
            sendIntent.setClassName(platform.getPackageName(),
                    platform.getPackageName() + ".activity.selectchat.SelectChatActivity");
            // Started for a result with request code 1, but nothing in this class reads that
            // result, so the callback only ever hears about failures from this method.
            activity.startActivityForResult(sendIntent, 1);
        } catch (Exception e) {
            callback.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
        }
    }

    /**
     * 分享到Messenger
     */
    public static void shareToMessenger(FragmentActivity activity,
                                        ShareEntity entity,
                                        ShareCallback callback) {

        ThirdPlatform platform = ThirdPlatform.Messenger;
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The type string packs three MIME patterns into one value; title and text are always
            // attached, and exactly one stream, image or video, is added below.
            sendIntent.setType("video/*,image/*,text/plain");
            sendIntent.putExtra(Intent.EXTRA_TITLE, entity.title);
            sendIntent.putExtra(Intent.EXTRA_TEXT, entity.content);

            // An image file takes priority: the video path is checked only when getImageFile() is
            // empty, so an entity holding both sends the image, and the video error fires only
            // when neither is usable.
            if (!TextUtils.isEmpty(entity.getImageFile())) {
                sendIntent.putExtra(Intent.EXTRA_STREAM,
                        ThirdPartyApi.getFileUri(activity.getApplicationContext(), entity.getImageFile()));
            } else {
                if (!FileUtils.areValidPaths(entity.videoUri)) {
                    callback.onError(new ErrorInfo(-1, "分享文件不存在"));
                    return;
                }

                sendIntent.putExtra(Intent.EXTRA_STREAM,
                        ThirdPartyApi.getFileUri(activity.getApplicationContext(), entity.videoUri));
            }

            sendIntent.setPackage(platform.getPackageName());
            activity.startActivity(sendIntent);
        } catch (Exception e) {
            callback.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
        }
    }

    /**
     * 分享到更多
     */
    public static void shareToMore(FragmentActivity activity,
                                   ShareEntity entity,
                                   ShareCallback callback) {

        ThirdPlatform platform = ThirdPlatform.More;
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("video/*");
            // setFlags replaces any earlier flags with FLAG_ACTIVITY_NEW_TASK, and the read grant
            // is added afterwards with addFlags, so both flags end up set.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (!FileUtils.areValidPaths(entity.videoUri)) {
                callback.onError(new ErrorInfo(-1, "视频文件不存在"));
                return;
            }

            // The Uri is resolved after the path check. On API 24 and above this can query or
            // insert a MediaStore row for the given path.
            Uri uri = getVideoUri(activity.getApplicationContext(), entity.videoUri);

            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

            Intent chooserIntent = Intent.createChooser(sendIntent, "分享视频到");
            activity.startActivity(chooserIntent);
        } catch (Exception e) {
            callback.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
        }
    }

    /**
     * 分享到微博
     */
    public static void shareToSina(FragmentActivity activity,
                                   ShareEntity entity,
                                   ShareCallback callback) {

        ThirdPlatform platform = ThirdPlatform.Sina;
        try {
            // A fresh handler is created and registered on every share; it is a local variable, so
            // nothing keeps it after this method returns.
            WbShareHandler shareHandler = new WbShareHandler(activity);
            shareHandler.registerApp();
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = entity.type == ShareType.Program ? null : new TextObject();
            weiboMessage.textObject = textObject;

            // A text share sends only the text object made above.
            if (entity.type == ShareType.Link) {
                if (TextUtils.isEmpty(entity.webUrl)) {
                    callback.onError(new ErrorInfo(-2, "链接参数为空"));
                    return;
                }

                BaseMediaObject mediaObject = new WebpageObject();
                mediaObject.actionUrl = entity.webUrl;
                weiboMessage.mediaObject = mediaObject;

            } else if (entity.type == ShareType.Photo) {
                if (TextUtils.isEmpty(entity.getImageFile())) {
                    callback.onError(new ErrorInfo(-2, "图片文件不存在"));
                    return;
                }

                ImageObject imageObject = new ImageObject();
                imageObject.imagePath = entity.getImageFile();
                weiboMessage.imageObject = imageObject;

            } else if (entity.type == ShareType.Video) {
                // Both the video and the cover image must pass the path check, because coverPath
                // is built from getImageFile() and new File(null) would throw.
                if (!FileUtils.areValidPaths(entity.videoUri, entity.getImageFile())) {
                    callback.onError(new ErrorInfo(-2, "文件不存在"));
                    return;
                }

                VideoSourceObject videoObject = new VideoSourceObject();
                videoObject.coverPath = Uri.fromFile(new File(entity.getImageFile()));
                videoObject.videoPath = Uri.fromFile(new File(entity.videoUri));
                weiboMessage.videoSourceObject = videoObject;
            }

            // This check guards every type, so a share only proceeds when a TextObject was created
            // (every type but Program) and the Weibo client supports multi-part messages.
            if (textObject == null || !shareHandler.supportMulti()) {
                callback.onError(new ErrorInfo(-1, "不支持分享类型"));
                return;
            }

            textObject.title = entity.title;
            textObject.description = entity.content;

            // The thumbnail comes from the image file: when getTotalSize returns 40 or more,
            // compressBitmap writes a copy at the path plus the suffix temp, and the path it
            // returns is read instead. Example: /a/b.jpg leads to /a/b.jpgtemp.
            if (!TextUtils.isEmpty(entity.getImageFile())) {
                String imageFile = entity.getImageFile();
                long size = FileUtils.getTotalSize(imageFile);
                if (size >= 40)
                {
                    String tempFile = imageFile + "temp";
                    imageFile = ThirdHelper.compressBitmap(imageFile, 150, 40, tempFile);
                }

                // The path is checked again after the possible compression, so an unusable
                // thumbnail yields this specific message instead of the FileInputStream exception
                // text.
                if (!FileUtils.areValidPaths(imageFile)) {
                    callback.onError(new ErrorInfo(-1, "缩略图文件异常"));
                    return;
                }
                textObject.thumbData = FileUtils.readAllBytes(new FileInputStream(imageFile));
            }

            // The outcome of shareMessage is not passed to the callback from this method; only the
            // early error paths above call it.
            shareHandler.shareMessage(weiboMessage, true);
        } catch (Exception e) {
            callback.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
        }
    }

    /**
     * 分享到QZone
     */
    public static void shareToQzone(FragmentActivity activity,
                                    ShareEntity entity,
                                    ShareCallback callback) {

        ThirdPlatform platform = ThirdPlatform.QZone;
        try {
            // A new ThirdPartyApi is built around the activity only to obtain the Tencent
            // instance; shareToQq does the same.
            Tencent tencent = new ThirdPartyApi(activity).getTencent(activity);
            // needShare is true when the video path fails the check; the entity is then sent as a
            // titled image-and-link card, while a valid video switches to publishToQzone below.
            boolean needShare = !FileUtils.areValidPaths(entity.videoUri);
            Bundle bundle = new Bundle();
            // The listener maps the SDK's three outcomes one to one onto the callback, passing
            // UiError's code and message through unchanged.
            IUiListener listener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    callback.onSuccess();
                }

                @Override
                public void onError(UiError uiError) {
                    callback.onError(new ErrorInfo(uiError.errorCode, uiError.errorMessage));
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            };

            if (needShare) {
                bundle.putInt("req_type", 1);
                bundle.putString("title", entity.title);
                bundle.putString("summary", entity.content);

                ArrayList<String> images = new ArrayList<>();
                // A remote imageUri wins over a local file, and the local branch tests
                // getImageFile() but sends getMaskImageFile(). With neither, the card share stops
                // here, whereas the video branch below carries on without images.
                if (!TextUtils.isEmpty(entity.imageUri)) {
                    images.add(entity.imageUri);
                    bundle.putStringArrayList("imageUrl", images);
                } else if (!TextUtils.isEmpty(entity.getImageFile())) {
                    images.add(entity.getMaskImageFile());
                    bundle.putStringArrayList("imageLocalUrl", images);
                } else {
                    callback.onError(new ErrorInfo(-1, "图片资源不存在"));
                    return;
                }

                bundle.putString("targetUrl", entity.webUrl);

                tencent.shareToQzone(activity, bundle, listener);
            } else {
                // The video branch uses req_type 4 with the raw videoUri path and publishToQzone;
                // images are added only when present.
                bundle.putInt("req_type", 4);

                ArrayList<String> images = new ArrayList<>();
                if (!TextUtils.isEmpty(entity.imageUri)) {
                    images.add(entity.imageUri);
                    bundle.putStringArrayList("imageUrl", images);
                } else if (!TextUtils.isEmpty(entity.getImageFile())) {
                    images.add(entity.getMaskImageFile());
                    bundle.putStringArrayList("imageLocalUrl", images);
                }

                bundle.putString("videoPath", entity.videoUri);

                tencent.publishToQzone(activity, bundle, listener);
            }
        } catch (Exception e) {
            callback.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
        }
    }

    /**
     * 分享到QQ
     */
    public static void shareToQq(FragmentActivity activity,
                                 ShareEntity entity,
                                 ShareCallback callback) {

        ThirdPlatform platform = ThirdPlatform.QQ;
        try {
            Bundle bundle = new Bundle();
            // The QQ bundle always uses req_type 1 with title, summary and target link; this
            // method attaches no video.
            bundle.putInt("req_type", 1);
            bundle.putString("title", entity.title);
            bundle.putString("summary", entity.content);
            bundle.putString("targetUrl", entity.webUrl);//链接地址

            // With a local image file the masked file is sent as imageLocalUrl; otherwise imageUri
            // is sent as imageUrl even when it is empty or null.
            if (!TextUtils.isEmpty(entity.getImageFile())) {
                bundle.putString("imageLocalUrl", entity.getMaskImageFile());
            } else {
                bundle.putString("imageUrl", entity.imageUri);
            }

            // appName comes from this module's app_name string resource.
            bundle.putString("appName", activity.getString(R.string.app_name));

            IUiListener listener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    callback.onSuccess();
                }

                @Override
                public void onError(UiError uiError) {
                    callback.onError(new ErrorInfo(uiError.errorCode, uiError.errorMessage));
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            };

            Tencent tencent = new ThirdPartyApi(activity).getTencent(activity);
            tencent.shareToQQ(activity, bundle, listener);
        } catch (Exception e) {
            callback.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
        }
    }

    /**
     * 分享到WhatsApp
     */
    public static void shareToWhatsApp(FragmentActivity activity,
                                       ShareEntity entity,
                                       ShareCallback callback) {

        ThirdPlatform platform = ThirdPlatform.WhatsApp;
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("video/*,image/*,text/plain");
            sendIntent.putExtra(Intent.EXTRA_TITLE, entity.title);
            sendIntent.putExtra(Intent.EXTRA_TEXT, entity.content);
            // Unlike Messenger, this target always needs the video: title and text are attached
            // first, but a failed video path check still ends the share, and no image is ever
            // sent.
            if (!FileUtils.areValidPaths(entity.videoUri)) {
                callback.onError(new ErrorInfo(-1, "视频文件不存在"));
                return;
            }

            sendIntent.putExtra(Intent.EXTRA_STREAM,
                    ThirdPartyApi.getFileUri(activity.getApplicationContext(), entity.videoUri));
            sendIntent.setPackage(platform.getPackageName());

            activity.startActivityForResult(sendIntent, 1);
        } catch (Exception e) {
            callback.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
        }
    }

    /**
     * 分享到YouTube
     */
    public static void shareToYouTube(FragmentActivity activity,
                                      ShareEntity entity,
                                      ShareCallback callback) {

        ThirdPlatform platform = ThirdPlatform.YouTube;
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // Only the video stream is attached for YouTube; the entity's title and content are
            // not sent.
            sendIntent.setType("video/*");
            if (!FileUtils.areValidPaths(entity.videoUri)) {
                callback.onError(new ErrorInfo(-1, "视频文件不存在"));
                return;
            }

            sendIntent.putExtra(Intent.EXTRA_STREAM,
                    ThirdPartyApi.getFileUri(activity.getApplicationContext(), entity.videoUri));
            sendIntent.setPackage(platform.getPackageName());

            // Request code 1 again; the result is not read here, so the callback only reports
            // launch failures.
            activity.startActivityForResult(sendIntent, 1);
        } catch (Exception e) {
            callback.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
        }
    }

    /**
     * 分享到微信
     */
    public static void shareToWechat(FragmentActivity activity,
                                     ShareEntity entity,
                                     ShareCallback callback) {

        ThirdPlatform platform = ThirdPlatform.Wechat;
        try {
            // api comes from a fresh ThirdPartyApi; the message and request are filled in below
            // and sent only after checkArgs passes.
            IWXAPI api = new ThirdPartyApi(activity).getWxApi(activity);
            WXMediaMessage wxMediaMessage = new WXMediaMessage();

            // Both start null: a branch sets mediaObject for a message share, or baseReq alone for
            // launching a mini program. A type matched by no branch leaves both null, which the
            // checkArgs step reports as a parameter error.
            WXMediaMessage.IMediaObject mediaObject = null;
            BaseReq baseReq = null;
            if (entity.type == ShareType.Text) {
                WXTextObject textObject = new WXTextObject();
                mediaObject = textObject;
                textObject.text = entity.content;

            } else if (entity.type == ShareType.Link) {
                WXWebpageObject webpageObject = new WXWebpageObject();
                mediaObject = webpageObject;
                webpageObject.webpageUrl = entity.webUrl;
            } else if (entity.type == ShareType.Photo) {
                if (TextUtils.isEmpty(entity.getImageFile())) {
                    callback.onError(new ErrorInfo(-2, "图片文件不存在"));
                    return;
                }

                WXImageObject imageObject = new WXImageObject();
                mediaObject = imageObject;
                // The Photo check uses getImageFile(), but the image object receives
                // getMaskImageFile(), the same file the thumbnail is built from below.
                imageObject.imagePath = entity.getMaskImageFile();

            } else if (entity.type == ShareType.Video) {
                // An http or https videoUri is shared by URL and skips the file check; anything
                // else must be a valid local path. A null videoUri throws on startsWith and is
                // reported through the catch block.
                if (entity.videoUri.startsWith("http://")
                        || entity.videoUri.startsWith("https://")) {
                    WXVideoObject videoObject = new WXVideoObject();
                    mediaObject = videoObject;
                    videoObject.videoUrl = entity.videoUri;
                } else {
                    if (!FileUtils.areValidPaths(entity.videoUri)) {
                        callback.onError(new ErrorInfo(-2, "视频文件不存在"));
                        return;
                    }

                    WXVideoFileObject videoObject = new WXVideoFileObject();
                    mediaObject = videoObject;
                    videoObject.filePath = entity.videoUri;
                }
            } else if (entity.type == ShareType.Program) {
                // A null miniProgram is the only Program case rejected here. With launcher set, a
                // launch request is built instead of a message, so no thumbnail, title or
                // description is attached.
                if (entity.miniProgram != null) {
                    if (entity.miniProgram.launcher) {
                        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
                        baseReq = launchMiniProgramReq;
                        // preview picks the SDK's preview type constant, otherwise the release
                        // constant; the message branch below makes the same choice on
                        // WXMiniProgramObject.
                        launchMiniProgramReq
                                .miniprogramType = entity.miniProgram.preview ?
                                WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW :
                                WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

                        launchMiniProgramReq.path = entity.miniProgram.pagepath;
                        launchMiniProgramReq.userName = entity.miniProgram.username;
                    } else {
                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                        mediaObject = miniProgramObj;
                        miniProgramObj
                                .miniprogramType = entity.miniProgram.preview ?
                                WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW :
                                WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;

                        miniProgramObj.path = entity.miniProgram.pagepath;
                        miniProgramObj.userName = entity.miniProgram.username;
                        miniProgramObj.webpageUrl = entity.miniProgram.webpage;
                    }
                } else {
                    callback.onError(new ErrorInfo(-1, "小程序分享参数错误"));
                    return;
                }
            }

            // Only message shares enter this block; the launch request skips it and keeps the
            // baseReq assigned above.
            if (mediaObject != null) {
                if (!TextUtils.isEmpty(entity.getImageFile())) {
                    String imageFile = entity.getMaskImageFile();
                    boolean isProgram = entity.type == ShareType.Program;
                    // The limit is 130 for mini programs and 30 otherwise, scaled by 1024 for the
                    // size test. Example: a link share whose getTotalSize is 40000 is compared
                    // with 30 * 1024 = 30720, so it is compressed with target 30 into a path
                    // ending in temp.
                    int imageMaxSize = isProgram ? 130 : 30;

                    long size = FileUtils.getTotalSize(imageFile);
                    if (size >= imageMaxSize * 1024) {
                        String tempFile = imageFile + "temp";
                        imageFile = ThirdHelper.compressBitmap(imageFile, 150, imageMaxSize, tempFile);
                    }

                    // Checked after the possible compression so that a missing thumbnail yields
                    // this message rather than the FileInputStream exception.
                    if (!FileUtils.areValidPaths(imageFile)) {
                        callback.onError(new ErrorInfo(-1, "缩略图异常"));
                        return;
                    }
                    wxMediaMessage.thumbData = FileUtils.readAllBytes(new FileInputStream(imageFile));
                }

                wxMediaMessage.mediaObject = mediaObject;
                wxMediaMessage.title = entity.title;
                wxMediaMessage.description = entity.content;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                baseReq = req;
                // The transaction id is the current time in milliseconds, so two requests built in
                // the same millisecond get the same id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = wxMediaMessage;
                // WXSceneSession sends to a chat; shareToWechatTimeline builds the same message
                // but uses WXSceneTimeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            if (baseReq == null || !baseReq.checkArgs()) {
                callback.onError(new ErrorInfo(-1, "分享参数错误"));
                return;
            }

            // The callback is stored in a static field before sendReq so the WeChat result screen
            // can reach it; both WeChat methods write this field, so a newer share replaces the
            // previous callback.
            WechatCallbackActivity.shareCallback = callback;
            api.sendReq(baseReq);
        } catch (Exception e) {
            callback.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareToWechatTimeline(FragmentActivity activity,
                                             ShareEntity entity,
                                             ShareCallback callback) {

        ThirdPlatform platform = ThirdPlatform.WechatTimeline;
        try {
            IWXAPI api = new ThirdPartyApi(activity).getWxApi(activity);
            WXMediaMessage wxMediaMessage = new WXMediaMessage();

            WXMediaMessage.IMediaObject mediaObject = null;
            if (entity.type == ShareType.Text) {
                WXTextObject textObject = new WXTextObject();
                mediaObject = textObject;
                textObject.text = entity.content;

            } else if (entity.type == ShareType.Link) {
                WXWebpageObject webpageObject = new WXWebpageObject();
                mediaObject = webpageObject;
                webpageObject.webpageUrl = entity.webUrl;

            } else if (entity.type == ShareType.Photo) {
                if (TextUtils.isEmpty(entity.getImageFile())) {
                    callback.onError(new ErrorInfo(-2, "图片文件不存在"));
                    return;
                }

                WXImageObject imageObject = new WXImageObject();
                mediaObject = imageObject;
                imageObject.imagePath = entity.getMaskImageFile();

            } else if (entity.type == ShareType.Video) {
                if (entity.videoUri.startsWith("http://")
                        || entity.videoUri.startsWith("https://")) {
                    WXVideoObject videoObject = new WXVideoObject();
                    mediaObject = videoObject;
                    videoObject.videoUrl = entity.videoUri;
                } else {
                    if (!FileUtils.areValidPaths(entity.videoUri)) {
                        callback.onError(new ErrorInfo(-2, "视频文件不存在"));
                        return;
                    }

                    WXVideoFileObject videoObject = new WXVideoFileObject();
                    mediaObject = videoObject;
                    videoObject.filePath = entity.videoUri;
                }
            } else {
                // Program and every type other than the four above are refused here, so timeline
                // shares never carry a mini program.
                callback.onError(new ErrorInfo(-1, "不支持分享方式"));
                return;
            }

            if (mediaObject == null) {
                callback.onError(new ErrorInfo(-1, "不支持分享类型"));
                return;
            }

            if (!TextUtils.isEmpty(entity.getImageFile())) {
                String imageFile = entity.getMaskImageFile();
                // Program was already rejected above, so isProgram is false here and the limit is
                // always 30, or 30720 after scaling.
                boolean isProgram = entity.type == ShareType.Program;
                int imageMaxSize = isProgram ? 130 : 30;

                long size = FileUtils.getTotalSize(imageFile);
                if (size >= imageMaxSize * 1024) {
                    String tempFile = imageFile + "temp";
                    imageFile = ThirdHelper.compressBitmap(imageFile, 150, imageMaxSize, tempFile);
                }

                if (!FileUtils.areValidPaths(imageFile)) {
                    callback.onError(new ErrorInfo(-1, "缩略图文件异常"));
                    return;
                }

                // The bytes of the original or compressed file become the message thumbnail.
                wxMediaMessage.thumbData = FileUtils.readAllBytes(new FileInputStream(imageFile));
            }

            wxMediaMessage.mediaObject = mediaObject;
            wxMediaMessage.title = entity.title;
            wxMediaMessage.description = entity.content;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = wxMediaMessage;
            // The timeline scene is the only difference from the chat request; checkArgs then
            // validates the assembled request before it is sent.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;

            if (!req.checkArgs()) {
                callback.onError(new ErrorInfo(-1, "分享参数错误"));
                return;
            }

            WechatCallbackActivity.shareCallback = callback;
            api.sendReq(req);
        } catch (Exception e) {
            callback.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
        }
    }

    /**
     * 供7.0+分享获取Uri格式
     */
    public static Uri getImageUri(Context context, String imagePath) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT < 24) {//7.0以下
            fileUri = Uri.fromFile(new File(imagePath));
        } else {
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{imagePath}, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = Uri.parse("content://media/external/images/media");
                    fileUri = Uri.withAppendedPath(baseUri, "" + id);
                }
                // The cursor is closed whether or not a row matched.
                cursor.close();
            }
            // With no matching row, a new row holding only the path is inserted and its returned
            // Uri is used; insert may return null, which shareToWechatImageUi reports as missing
            // data.
            if (fileUri == null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                fileUri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return fileUri;
    }

    /**
     * 供7.0+分享获取Uri格式
     */
    public static Uri getVideoUri(Context context, String videoPath) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT < 24) {//7.0以下
            fileUri = Uri.fromFile(new File(videoPath));
        } else {
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID},
                    MediaStore.Video.Media.DATA + "=? ",
                    new String[]{videoPath}, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = Uri.parse("content://media/external/video/media");
                    fileUri = Uri.withAppendedPath(baseUri, "" + id);
                }
                cursor.close();
            }
            // As with images, a missing row leads to an insert of the path alone, and that Uri,
            // possibly null, is returned.
            if (fileUri == null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, videoPath);
                fileUri = context.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        return fileUri;
    }

    /**
     * 通过系统分享页面分享图片或视频到微信
     */
    public static void shareToWechatImageUi(FragmentActivity activity,
                                            ShareEntity entity,
                                            ShareCallback callback) {

        // The Wechat constant supplies only the package name here; no SDK object is created on
        // this path.
        ThirdPlatform platform = ThirdPlatform.Wechat;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            Uri uri = null;
            // Only one stream is attached: an image file takes priority, and the video is tried
            // only when no image file is set and its path passes the check; the MIME type is set
            // to match.
            if (!TextUtils.isEmpty(entity.getImageFile())) {
                intent.setType("image/*");
                uri = getImageUri(activity.getApplicationContext(), entity.getImageFile());
            } else if (FileUtils.areValidPaths(entity.videoUri)) {
                intent.setType("video/*");
                uri = getVideoUri(activity.getApplicationContext(), entity.videoUri);
            }

            // uri stays null when neither source applies, or when the MediaStore insert returns
            // null; both cases end with the same error.
            if (uri == null) {
                callback.onError(new ErrorInfo(-1, "分享文件数据不存在"));
                return;
            }

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setPackage(platform.getPackageName());
            // The Intent is pinned to a fixed screen named by the package plus
            // .ui.tools.ShareImgUI; if that class is missing, startActivity throws and the catch
            // block reports it.
            intent.setClassName(platform.getPackageName(),
                    platform.getPackageName() + ".ui.tools.ShareImgUI");

            activity.startActivity(intent);
        } catch (Exception e) {
            callback.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
        }
    }
}
