/*
 * Drives a looping vertical pager of recommend pages. Each item is either a regular video played
 * in the page's ExoPlayerView or an ad whose view is placed inside the page. The base adapter's
 * update, select, deselect and scroll callbacks bind each page, load the selected video, and pause
 * or reset pages that are moving away. currentHolder links the selected regular page to the host's
 * visibility and stop callbacks, which pause and resume it. Playback failures flow through
 * lastFailedPosition to the OnItemFailedListener. The holder's click paths open the user center, a
 * promotion link or the share dialog.
 */
package com.evvimex.zishuo.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.selnelio.tools.Platform;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.custom.pager.VerticalViewPager;
import com.selnelio.ui.custom.player.ExoPlayerView;
import com.selnelio.ui.custom.player.MediaException;
import com.selnelio.ui.custom.player.PlayState;
import com.selnelio.ui.custom.player.ScaleMode;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPagerHolderBase;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.usercenter.ActUserCenter;
import com.evvimex.zishuo.widget.dialog.DialogShareVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskListener;
import unnamed.AdInteractionHandler;
import third.analysis.common.Analysis;
import unnamed.AppHelper;
import unnamed.BaseDialog;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.tools.SystemKits;
import com.evvimex.zishuo.base.AppFileProvider;
import com.selnelio.ui.util.GlideLoader;
import unnamed.ItemViewHolder;
import unnamed.LocalPagerAdapterBase;
import unnamed.Logger2;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.player.MediaMonitor;
import com.selnelio.tools.file.WorkspaceManager;
import com.evvimex.zishuo.widget.ShareItemWrapper;
import unnamed.TextHelper;
import unnamed.ViewUtils;

public class RecommendItemAdapter extends LocalPagerAdapterBase<MVideo, RecommendItemAdapter.VH> {

    /**
     * Created from the host in the constructor and shared by every holder for avatars, thumbnails
     * and ad icons.
     */
    public GlideLoader imageLoader;
    /**
     * Each holder's player cache directory, which holders read in their constructor.
     */
    public File videoCacheDir;
    public OnItemFailedListener failedListener;
    /**
     * Set to the holder that last received a source in onItemSelect. It is cleared when an ad page is
     * bound, so the host callbacks then leave the player alone.
     */
    public VH currentHolder;
    /**
     * Position whose player reported error code -1 while it was not selected; -1 means none.
     * onItemSelect reports that position once its page is bound, then resets this to -1.
     */
    public int lastFailedPosition = -1;

    public RecommendItemAdapter(@NonNull ViewComponent appContext, @NonNull VerticalViewPager pager, @NonNull OnItemFailedListener failedListener) {
        super(appContext, pager);
        new Logger2(RecommendItemAdapter.class.getSimpleName());
        this.failedListener = failedListener;
        videoCacheDir = WorkspaceManager.get(AppFileProvider.class).getFile("videoCache");
        imageLoader = GlideLoader.with(appContext);
        setLoop(true);
        // Callbacks are keyed by the class name. The old callback under that key is removed before
        // the new one is added.
        appContext.removeCallback(RecommendItemAdapter.class.getName());
        appContext.addCallback(RecommendItemAdapter.class.getName(), new ComponentCallback() {
            @Override
            public void onVisibleChanged(boolean visibility) {

                // Both callbacks act only through currentHolder, which is null while an ad page is
                // selected. In that case nothing is paused or resumed.
                if(currentHolder != null){

                    ExoPlayerView videoPlayer = currentHolder.videoPlayer;

                    if(visibility){

                        // Resumes only if the holder still sits at the pager's current position. A
                        // holder that has left the current page is not touched.
                        if(currentHolder.getPosition() == getCurrentPosition()){

                            // An unprepared player is reset and given its source again, so
                            // playback restarts through onPrepared. A prepared player resumes only
                            // if it was playing when the host was hidden; otherwise the play/pause
                            // icon is shown.
                            if(!videoPlayer.isPrepared()){
                                videoPlayer.reset();
                                videoPlayer.setDataSource(currentHolder.getItem().videoUrl);
                            }else if(appContext.getArgument("KEY_VIDEO_PLAY", false)){
                                videoPlayer.start();
                            }else{
                                currentHolder.ivPlayPause.setVisibility(View.VISIBLE);
                            }

                        }

                        // The flag is consumed on every show, so it only carries the state of one
                        // hide–show cycle.
                        appContext.putArgument("KEY_VIDEO_PLAY", false);

                    }else{

                        // Written before the pause below, because after pausing isPlaying would
                        // report false. For example, a video playing when hidden stores true, and
                        // the next show calls start.
                        appContext.putArgument("KEY_VIDEO_PLAY",
                                videoPlayer.isPrepared() && videoPlayer.isPlaying());

                        if(videoPlayer.isPrepared() && videoPlayer.isPlaying()){
                            videoPlayer.pause();
                        }

                    }
                }

            }

            @Override
            public void onStop() {

                if(currentHolder != null){

                    // Deferred through postVisible. currentHolder is read when the runnable runs,
                    // not when onStop posts it, so a selection made in between is the one that
                    // gets restored.
                    appContext.postVisible(() -> {
                        VH holder = currentHolder;
                        ExoPlayerView videoPlayer = holder.videoPlayer;

                        // Same restore steps as a visibility change to shown.
                        if(holder.getPosition() == getCurrentPosition()){

                            if(!videoPlayer.isPrepared()){
                                videoPlayer.reset();
                                videoPlayer.setDataSource(currentHolder.getItem().videoUrl);
                            }else if(appContext.getArgument("KEY_VIDEO_PLAY", false)){
                                videoPlayer.start();
                            }else{
                                currentHolder.ivPlayPause.setVisibility(View.VISIBLE);
                            }

                        }

                        appContext.putArgument("KEY_VIDEO_PLAY", false);
                    });

                }

            }
        });

    }

    /**
     * viewType is ignored; every page uses the same holder type and layout.
     */
    @Override
    public VH createHolder(int viewType, @NonNull View view) {
        return newHolder(view);
    }

    @NonNull
    public VH newHolder(@NonNull View view) {
        return new VH(view, appContext);
    }

    @Override
    public int getItemLayoutRes(int viewType) {
        return R.layout.item_recommend;
    }

    @Override
    public void onItemSelect(VH holder, MVideo itemData, int position, boolean selected) {
        super.onItemSelect(holder, itemData, position, selected);

        // An ad page gets no source. Clearing currentHolder leaves the host callbacks with nothing
        // to pause or resume.
        if(itemData.isTTAdVideo){

            currentHolder = null;
            return;
        }else if(holder.videoPlayer.isSourcePrepared()
                && !SystemKits.networkAvailable(appContext.getAppContext())
                || failedListener != null && toRealPosition(position)
                == toRealPosition(lastFailedPosition)){

            // Reached when an already prepared source meets no network, or when a failure kept by
            // onError belongs to this page; both positions pass through toRealPosition before they
            // are compared. The page is reported and the kept failure is cleared. Neither the
            // source nor currentHolder changes.
            failedListener.onItemFailed(position);
            lastFailedPosition = -1;
            return;
        }

        // From here this page is the live regular page. The host callbacks follow it,
        // setDataSource starts loading, and onPrepared decides whether it plays.
        currentHolder = holder;
        holder.videoPlayer.setDataSource(itemData.videoUrl);

        // Only a FragRecommend host records the watched item; other hosts skip this step.
        if(appContext instanceof FragRecommend){
            ((FragRecommend) appContext).recordWatched(itemData);
        }

    }

    @Override
    public void onItemUpdate(VH holder, MVideo itemData, int position) {
        super.onItemUpdate(holder, itemData, position);
        // bindAdInfo runs for every item because it also switches between the ad and regular
        // containers and installs the player monitor. The regular texts and images are bound only
        // for non-ad items.
        holder.bindAdInfo(itemData);

        if(!itemData.isTTAdVideo){
            holder.bindOriginInfo(itemData);
        }

    }

    @Override
    public void onItemDeselect(VH holder, MVideo itemData, int position, boolean selected) {
        super.onItemDeselect(holder, itemData, position, selected);

        // A regular video deselected at once is paused here. onPrepared and the host callbacks
        // decide when a selected one starts.
        if(selected && !itemData.isTTAdVideo){
            holder.videoPlayer.pause();
        }

    }

    @Override
    public void onItemScrolled(VH holder, MVideo itemData, int position,
                                boolean selected, float positionOffset, int positionOffsetPixels, int state) {
        super.onItemScrolled(holder, itemData, position, selected, positionOffset, positionOffsetPixels, state);

        // Acts only on regular pages other than the current one, and only while the scroll state
        // is 2. Such a page is paused if playing and reset unless it is already in PLAY_RESET, so
        // pages moving away stop playing and return to the reset state.
        if(!itemData.isTTAdVideo && getCurrentPosition() != position && state == 2){
            if(holder.videoPlayer.isPlaying()){
                holder.videoPlayer.pause();
            }

            if(holder.videoPlayer.getPlayState() != PlayState.PLAY_RESET){
                holder.videoPlayer.reset();
            }

        }

    }

    /**
     * Pauses every attached page whose view carries a VH under R.id.tag_view_holder (where LoopPagerAdapter keeps it). Views without that
     * tag, and players not playing, are left as they are.
     */
    public void pauseAll() {
        for (int h = 0; h < pager.getChildCount(); h++) {

            View child = pager.getChildAt(h);

            // A child needs a non-null default tag as well as a VH under the keyed tag. The
            // default-tag test comes first.
            if (child != null && child.getTag() != null) {
                if (child.getTag(R.id.tag_view_holder) instanceof VH) {
                    VH vh = (VH) child.getTag(R.id.tag_view_holder);

                    if (vh.videoPlayer != null && vh.videoPlayer.isPlaying()) {
                        vh.videoPlayer.pause();
                    }

                }
            }

        }

    }

    /**
     * One recommend page. Its view fields are filled by the ViewBinding class. bindAdInfo chooses
     * between the regular layout, driven by videoPlayer and its monitor, and the ad layout, built
     * inside flAd.
     */
    public class VH extends LocalPagerHolderBase<MVideo> {
        public ConstraintLayout clOrigin;
        public FrameLayout flAd;
        public ExoPlayerView videoPlayer;
        public ImageView ivPlayPause;
        public ImageView ivLoading;
        public TextView tvScheme;
        public LinearLayout llScheme;
        public ImageView ivAvatar;
        public TextView tvNicky;
        public ImageView ivShare;
        public TextView tvBrief;
        public View vProgress;
        public ConstraintLayout clAd;
        public ImageView ivAdAvatar;
        public TextView tvAdNicky;
        public TextView tvAdBrief;

        public VH(@NonNull View view, @NonNull ViewComponent host) {
            super(view, host);
            // videoPlayer is used right after super, so the base constructor must already have
            // bound the views. The player then loops, crops to fill, and caches into the adapter's
            // videoCacheDir.
            videoPlayer.bindActivity(host);
            videoPlayer.setLoop(true);
            videoPlayer.setProgressUiInterval(true);
            videoPlayer.setCacheEnable(true);
            videoPlayer.setScaleMode(ScaleMode.centerCrop);
            videoPlayer.setCacheDir(videoCacheDir.getAbsolutePath(), true);
        }

        public void jumpUc() {

            // Nothing happens for an item without a user, with an empty user id, or whose user id
            // equals the signed-in user's id. Any other user opens ActUserCenter with the id under
            // the key "id".
            if((getItem()).user == null
                    || TextUtils.isEmpty((getItem()).user.id)
                    || (getItem()).user.id.equals(NativeUser.getInstance().getUser().id)){

                return;
            }

            getHostRef(RecommendItemAdapter.this).dispatchActivityWithArgs(ActUserCenter.class, 0,
                    null, new KeyValuePair<>("id", (getItem()).user.id));

        }

        public void clickEvent(View view) {

            switch (view.getId()){

                case R.id.frag_iv_share:
                    // Pausing first keeps the video from playing behind the share dialog.
                    videoPlayer.pause();
                    shareVideoFrom(RecommendItemAdapter.this, getItem());
                    Analysis.postEvent("main_recommand_share_click", (String) null);
                    break;

                case R.id.frag_ll_light:

                    // The link opens only when it is non-blank after trimming, but the click event
                    // is posted either way.
                    if(!TextUtils.isEmpty((getItem()).promotionLink.trim())){
                        AppHelper.openUrl(getHostActivity(RecommendItemAdapter.this), getItem().promotionLink);
                    }

                    Analysis.postEvent("main_recommand_AdLink_click", (String) null);
                    break;
            }
        }

        public void bindOriginInfo(MVideo itemData) {

            if(itemData == null){
                return;
            }

            // Without a user, the avatar and nickname are left as they were.
            if (itemData.user != null) {
                imageLoader.load(ivAvatar, itemData.user.avatar,
                        R.drawable.bg_image_default_round);

                TextHelper.setEllipsizedText(tvNicky, 6, itemData.user.name, "");
            }
            tvBrief.setText(itemData.brief);
            // An empty brief collapses to zero height and zero top margin. Otherwise it wraps its
            // text below a 12 dp margin.
            tvBrief.getLayoutParams().height = TextUtils.isEmpty(itemData.brief) ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;

            ((ConstraintLayout.LayoutParams) tvBrief.getLayoutParams()).topMargin
                    = TextUtils.isEmpty(itemData.brief) ? 0
                    : ViewUtils.dpToPx(appContext, 12F);

            // The scheme row shows only when promotionText is non-empty, and the text falls back
            // to an empty string.
            llScheme.setVisibility(TextUtils.isEmpty(itemData.promotionText)
                    ? View.GONE : View.VISIBLE);

            tvScheme.setText(!TextUtils.isEmpty(itemData.promotionText) ? itemData.promotionText : "");
            videoPlayer.getIvThumb().setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail loads in a posted runnable. The null check covers the case where
            // unbind clears videoPlayer before the runnable runs.
            videoPlayer.getIvThumb().post(() -> {

                if(videoPlayer != null){
                    imageLoader.load(videoPlayer.getIvThumb(), itemData.imageUrl);
                }

            });

            // A zero width hides the progress bar until the monitor's onProgress widens it.
            vProgress.getLayoutParams().width = 0;
            vProgress.requestLayout();

        }

        public void bindAdInfo(MVideo videoSource) {

            // Exactly one of the two layouts is visible: ad pages show flAd and clAd and hide
            // clOrigin, while regular pages do the reverse.
            if(videoSource.isTTAdVideo){
                clOrigin.setVisibility(View.GONE);
                flAd.setVisibility(View.VISIBLE);
                clAd.setVisibility(View.VISIBLE);
            }else{
                flAd.setVisibility(View.GONE);
                clAd.setVisibility(View.GONE);
                clOrigin.setVisibility(View.VISIBLE);
            }

            if(!videoSource.isTTAdVideo){

                ImageView imageView = ivLoading;
                // Each call builds a new spinner animator that makes one full turn every 1000 ms
                // at constant speed, starting from the current rotation and repeating until
                // cancelled.
                ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation",
                        imageView.getRotation(), imageView.getRotation() + 360);

                animator.setInterpolator(new LinearInterpolator());
                animator.setDuration(1000);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                // On cancel, the spinner is reset to rotation 0 and hidden, so the next start
                // turns from 0.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        ivLoading.setRotation(0);
                        ivLoading.setVisibility(View.GONE);
                    }
                });

                // Each bind passes a new monitor to setMonitor. The monitor closes over this
                // holder's views and the animator above.
                videoPlayer.setMonitor(new MediaMonitor() {
                    @Override
                    public void onLoadingChanged(boolean buffering) {

                        // While buffering, the play/pause icon gives way to the spinner. After
                        // buffering, the icon returns only if vProgress is GONE.
                        if(buffering){

                            ivPlayPause.setVisibility(View.GONE);
                            ivLoading.setVisibility(View.VISIBLE);
                            animator.start();
                        }else{
                            ivLoading.setVisibility(View.GONE);
                            animator.cancel();

                            if(vProgress.getVisibility() == View.GONE){
                                ivPlayPause.setVisibility(View.VISIBLE);
                            }

                        }

                    }

                    // The icon is left alone while the spinner is visible. Playing hides it;
                    // pausing shows it with the pause drawable.
                    public void updatePlayIcon(boolean playing) {

                        if(ivLoading.getVisibility() != View.VISIBLE){

                            if(playing){
                                ivPlayPause.setVisibility(View.GONE);
                                ivPlayPause.setImageResource(R.drawable.ic_state_play_nomal);
                            }else{
                                ivPlayPause.setVisibility(View.VISIBLE);
                                ivPlayPause.setImageResource(R.drawable.ic_state_pause_nomal);
                            }

                        }

                    }

                    @Override
                    public void onPause() {
                        updatePlayIcon(false);
                    }

                    @Override
                    public void onPrepared() {
                        // Only the pager's current page, with the FragRecommend host in its main
                        // page, starts when prepared. Any other prepared player is paused right
                        // away.
                        if(getCurrentPosition() == getPosition()
                                && ((FragRecommend) getHostFragment(RecommendItemAdapter.this)).isInMainPage()){
                            videoPlayer.start();
                        }else{
                            videoPlayer.pause();
                        }
                    }

                    @Override
                    public void onStarted() {
                        updatePlayIcon(true);
                        // A start at position 0 counts as one more play in the item's addPlays.
                        if (videoPlayer.getCurrentPosition() == 0){
                            getItem().addPlays++;
                        }

                    }

                    @Override
                    public void onProgress(float percent, long buffered, long duration) {

                        // A percent above 1 is recomputed from the playhead; for example, 30000 ms
                        // into a 60000 ms duration gives 0.5.
                        if(percent > 1F){
                            percent = 1F * videoPlayer.getCurrentPosition() / duration;
                        }

                        // Playback that has started is paused while the host is not in its main
                        // page.
                        if (percent > 0 && videoPlayer.isPlaying() && !((FragRecommend)
                                getHostContext(RecommendItemAdapter.this)).isInMainPage()) {
                            videoPlayer.pause();
                        }

                        // The bar width is that fraction of its parent's width; for example, 0.5
                        // of a 1080 px parent gives 540 px. Layout is requested only when the
                        // width changes and the bar is VISIBLE.
                        int newWidth = (int) (percent * ((ViewGroup) vProgress
                                .getParent()).getWidth());

                        if(vProgress.getLayoutParams().width != newWidth
                                && vProgress.getVisibility() == View.VISIBLE){

                            vProgress.getLayoutParams().width = newWidth;
                            vProgress.requestLayout();
                        }

                    }

                    @Override
                    public void onGesture(@NonNull MotionEvent event, boolean completed,
                                        boolean seekable) {

                        // Only a gesture that is neither completed nor seekable counts as a tap. A
                        // prepared player toggles and the icon follows; an unprepared one is reset
                        // and reloaded.
                        if(!completed && !seekable){

                            if(videoPlayer.isPrepared()){
                                videoPlayer.togglePlay();
                                updatePlayIcon(videoPlayer.isPlaying());
                            }else{
                                videoPlayer.reset();
                                videoPlayer.setDataSource(getItem().videoUrl);
                            }

                        }

                    }

                    @Override
                    public void onError(MediaException e) {

                        // Only error code -1 counts, and only once per position. On the selected
                        // page it is reported at once and cleared. Otherwise it is kept so
                        // onItemSelect reports it when that page is bound.
                        if (lastFailedPosition != getPosition()
                                && e.getErrorCode() == -1) {

                            lastFailedPosition = getPosition();

                            if (getPosition() == getCurrentPosition()) {

                                failedListener.onItemFailed(getPosition());
                                lastFailedPosition = -1;
                            }
                        }

                    }

                    @Override
                    public void onComplete() {
                        // Completion only posts an analytics event.
                        Analysis.postEvent("__cust_event_1", (String) null);
                    }

                });

            }else{
                // The ad branch fills the avatar, title and brief from the TTDrawFeedAd, then
                // rebuilds flAd's children.
                TTDrawFeedAd drawFeedAd = videoSource.mTTDrawFeedAd;
                imageLoader.load(ivAdAvatar, drawFeedAd.getIcon().getImageUrl(),
                        R.drawable.bg_image_default_round);
                TextHelper.setEllipsizedText(tvAdNicky, 6, drawFeedAd.getTitle(), "");

                String description = drawFeedAd.getDescription();
                SpannableString briefText = new SpannableString(description);
                briefText.length();
                Drawable drawable = ContextCompat.getDrawable(appContext, R.mipmap.ic_recommend_detail_bg);

                // The icon span needs a loaded drawable and at least one character. Its bounds run
                // from 5 dp to 35 dp across and 0 to 15 dp down, giving a 30 by 15 dp box.
                if(drawable != null && description.length() > 0){
                    drawable.setBounds(ViewUtils.dpToPx(appContext, 5F), 0, ViewUtils.dpToPx(appContext, 35F),
                            ViewUtils.dpToPx(appContext, 15F));
                    // the icon takes the place of the last character
                    briefText.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), description.length() - 1,
                            description.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvAdBrief.setText(briefText);
                }else{
                    tvAdBrief.setText(description);
                }

                // The ad is given the host's activity and may interrupt video playback.
                drawFeedAd.setActivityForDownloadApp(getHostActivity(RecommendItemAdapter.this).getTheActivity());
                drawFeedAd.setCanInterruptVideoPlay(true);

                // Only a BitmapDrawable exposes the bitmap that setPauseIcon takes; any other
                // drawable skips this call.
                if(ivPlayPause.getDrawable() instanceof BitmapDrawable){
                    drawFeedAd.setPauseIcon(((BitmapDrawable) ivPlayPause.getDrawable()).getBitmap(), 80);
                }

                // Old children are removed so repeated binds do not stack ad views, shades and
                // labels.
                flAd.removeAllViews();
                flAd.addView(drawFeedAd.getAdView());

                // A 220 dp shade spans the bottom of flAd. The 34 dp label sits 15 dp from the
                // left and 58 dp above the bottom, with 100 dp of padding on each side.
                View shadeView = new View(appContext);
                shadeView.setBackgroundResource(R.mipmap.bg_recommend_shade);
                FrameLayout.LayoutParams shadeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        ViewUtils.dpToPx(appContext, 220F));
                shadeParams.gravity = Gravity.START | Gravity.BOTTOM;
                flAd.addView(shadeView, shadeParams);

                TextView detailView = new TextView(appContext);
                detailView.setText("查看详情");
                detailView.setTextColor(Color.WHITE);
                detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
                int padding = ViewUtils.dpToPx(appContext, 100F);
                detailView.setPadding(padding, 0, padding, 0);
                detailView.setGravity(Gravity.CENTER);
                detailView.setBackgroundResource(R.drawable.shape_solid_r4_white_1);
                ViewUtils.setCompoundDrawablesFromRes(detailView, 0, 0, R.mipmap.ic_arrow_right_white, 0);
                detailView.setCompoundDrawablePadding(ViewUtils.dpToPx(appContext, 3F));

                FrameLayout.LayoutParams detailParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        ViewUtils.dpToPx(appContext, 34F));
                detailParams.gravity = Gravity.START | Gravity.BOTTOM;
                detailParams.leftMargin = ViewUtils.dpToPx(appContext, 15F);
                detailParams.bottomMargin = ViewUtils.dpToPx(appContext, 58F);
                flAd.addView(detailView, detailParams);

                // The label, icon, title and brief are registered as the clickable views, with
                // flAd as the container and AdInteractionHandler receiving the callbacks.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(detailView);
                clickViews.add(ivAdAvatar);
                clickViews.add(tvAdNicky);
                clickViews.add(tvAdBrief);
                drawFeedAd.registerViewForInteraction(flAd, clickViews, null, new AdInteractionHandler(this));
            }

        }
    }

    /**
     * Static entry used by the holder's share click; it forwards to showShareDialog on the given
     * adapter.
     */
    public static void shareVideoFrom(RecommendItemAdapter adapter, MVideo video) {
        adapter.showShareDialog(video);
    }

    public final void showShareDialog(MVideo video) {
        List<ShareItemWrapper> shareTypes = new ArrayList<>();

        // Share targets are offered only for a non-private video (isPrivate 0) whose review result
        // is 0, or for any non-private video when the user's service flag share_inreview_video is
        // 1. Otherwise the dialog gets an empty list.
        if (video.isPrivate == 0 && (NativeUser.getInstance().getUser().service.share_inreview_video == 1
                || video.reviewResult == 0)) {
            // Both social targets use code 101 and the link target uses 106. All three carry the
            // video's shareUrl.
            shareTypes.add(new ShareItemWrapper(R.drawable.ic_wechat_normal, "微信好友", "",
                    101, Platform.Wechat, false, video.shareUrl));

            shareTypes.add(new ShareItemWrapper(R.drawable.ic_wechatcircle_normal, "朋友圈",
                    "", 101, Platform.WechatCircle, false,
                    video.shareUrl));

            shareTypes.add(new ShareItemWrapper(R.drawable.ic_link_normal, "复制链接", "",
                    106, Platform.None, false, video.shareUrl));

        }

        BaseDialog dialog = new DialogShareVideo(appContext, video, shareTypes,
                true);

        // The listener ignores updates.
        dialog.setDialogListener(new AbstractTaskListener() {
            @Override
            public void onUpdate(@NonNull BaseDialog task) {
            }
        });

        dialog.setDimEnabled(true);
        dialog.showDialog();

    }

    /**
     * All four accessors return the adapter's appContext under different names. Callers cast the
     * result to FragRecommend where they need it.
     */
    public static ViewComponent getHostRef(RecommendItemAdapter adapter) {
        return adapter.appContext;
    }


    public static ViewComponent getHostContext(RecommendItemAdapter adapter) {
        return adapter.appContext;
    }

    public static ViewComponent getHostActivity(RecommendItemAdapter adapter) {
        return adapter.appContext;
    }

    public static ViewComponent getHostFragment(RecommendItemAdapter adapter) {
        return adapter.appContext;
    }

    /**
     * Receives the pager position of a page whose video failed, from onItemSelect or from the
     * player's onError.
     */
    public interface OnItemFailedListener {
        void onItemFailed(int position);
    }
}
