/*
 * Drives a stack of BasePager fragments inside the host's R.id.pager_container. startPager creates
 * and pushes a new page, onBackPressed and detachTopPair pop back to the page underneath, and
 * finishPager and restorePager complete such a pop or put a page back. PagerBackStack holds both
 * live pagers and saved PagerState records. When the page below has no live instance, createPager
 * rebuilds it from its popped state, and that state is pushed back if the switch is cancelled.
 * Each switch builds one fragment transaction, picks animations with resolveTransitionAnims, and
 * uses their durations to lock the host or the outgoing page while they run. An optional listener
 * can veto a forward dispatch, and an optional callback can veto or observe back switches.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.R;
import com.selnelio.ui.base.pager.PagerState;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;
import java.util.Stack;

/**
 * <p>
 * 页面分发栈
 */
public final class PagerDispatcher {

    public static final Logger2 LOG = new Logger2(PagerDispatcher.class.getSimpleName());
    /**
     * Static, so it is shared by all dispatchers. It maps an animation resource id to the loaded
     * Animation, which is only used to read its duration.
     */
    public static final Map<Integer, Animation> animCache = new ArrayMap<>(3);
    // 页面切换消息回调
    public PagerDispatchListener listener;
    // 页面间的关系链
    public final PagerBackStack<BasePager> pagerStack;
    // 托管页
    public final ViewComponent host;
    // 页面切换回调
    public PagerCallback callback;

    /**
     * 初始化
     *
     * @param host     页面的宿主
     * @param listener 页面分发回调
     */
    public PagerDispatcher(
            @NonNull ViewComponent host,
            @Nullable PagerDispatchListener listener,
            @Nullable PagerCallback callback) {

        // The id is required up front because every transaction in this class adds pages to
        // R.id.pager_container.
        if (host.findViewById(R.id.pager_container) == null) {
            throw new IllegalStateException("容器id必须指定为 R.id.pager_container");
        }
        this.host = host;
        this.listener = listener;
        this.callback = callback;
        this.pagerStack = new PagerBackStack<>(host);
    }

    /**
     * 启动另一个页面
     *
     * @param clazz  目标页面
     * @param code   返回时的代码
     * @param params 页面类参数
     * @param future 页面实例参数
     * @return 是否成功启动
     */
    public boolean startPager(@NonNull Class<? extends BasePager> clazz,
                       int code,
                       @Nullable Map<String, Serializable> params,
                       @Nullable Object future) {

        try {
            BasePager nextPager = clazz.newInstance();
            // A non-zero code reaches the new page as the "pager.code" argument. If the caller
            // passed a map, that map is changed in place; otherwise a new one is created. A code
            // of 0 adds nothing.
            if (code != 0) {
                if (params == null) {
                    params = new ArrayMap<>(1);
                }
                params.put("pager.code", code);
            }

            if (params != null) {
                nextPager.putArguments(params);
            }
            nextPager.putInstanceParam(null, future);
            BasePager currPager = pagerStack.peek();
            // Without a listener nothing vetoes. If it vetoes, nothing is added or pushed, yet true
            // is still returned.
            if (listener != null && !listener.onPreDispatch(currPager == null ? null : currPager.getClass(), nextPager.getClass())) {
                return true;
            }

            FragmentTransaction transaction = pagerStack.beginTransaction();
            // Both entries are durations in milliseconds. Here index 0 decides how the current
            // page leaves and index 1 how the new page arrives, and a 0 entry means that side is
            // not animated.
            int[] animDuration = resolveTransitionAnims(transaction, currPager, nextPager);

            transaction.add(R.id.pager_container, nextPager);
            if (currPager != null) {
                // 执行当前页面退出逻辑
                currPager.markReused(true);
                currPager.onPagerFocusChanged(false, false);
                // When animated, the old page is only hidden and locked for now. Its removal waits
                // until its animation ends so that the animation can play.
                if (animDuration[0] > 0) {
                    transaction.hide(currPager);
                    BasePager finalCurrPager = currPager;
                    currPager.lock(animDuration[0]);
                    currPager.addAnimListener(new AnimationStateListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            finalCurrPager.lock();
                            finalCurrPager.onSlideStart();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            finalCurrPager.removeAnimListener(this);
                            finalCurrPager.onSlideFinish();
                            // Sets the page's mShown field to true by reflection; any failure is
                            // ignored.
                            try {
                                new Reflector(finalCurrPager)
                                        .setFieldChecked("mShown", true);
                            } catch (Exception e) {
                                //
                            }
                            // The removal is posted to the page's handler instead of running
                            // inside the animation callback. Only then is the view made visible
                            // again and the page unlocked.
                            finalCurrPager.getHandler().post(() -> {
                                pagerStack.beginTransaction().remove(finalCurrPager).commitAllowingStateLoss();
                                if (finalCurrPager.getView() != null) {
                                    finalCurrPager.getView().setVisibility(View.VISIBLE);
                                }
                                finalCurrPager.unlock();
                            });
                        }
                    });
                } else {
                    // With no outgoing animation, the old page is removed in the same transaction
                    // as the add.
                    transaction.remove(currPager);
                }
            }

            // The host stays locked while the new page animates in. The page is not marked
            // user-visible or given focus until after its animation ends, one handler post later.
            if (animDuration[1] > 0) {
                nextPager.setUserVisibleHint(false);
                host.lock(animDuration[1]);
                nextPager.addAnimListener(new AnimationStateListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        host.lock();
                        nextPager.onSlideStart();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        nextPager.removeAnimListener(this);
                        host.unlock();
                        nextPager.onSlideFinish();
                        nextPager.getHandler().post(() -> {
                            nextPager.setUserVisibleHint(true);
                            nextPager.onPagerFocusChanged(true, false);
                        });
                    }
                });
            } else {
                // With no incoming animation, focus is delivered through postVisible once the page
                // is visible.
                nextPager.postVisible(() -> nextPager.onPagerFocusChanged(true, false));
            }

            // 禁掉返回栈
            transaction.disallowAddToBackStack();
            // Committed immediately, so the new page is attached before it is pushed onto the
            // stack and before onPostDispatch runs.
            transaction.commitNowAllowingStateLoss();

            // 加入页面栈梯
            pagerStack.push(nextPager);
            if (listener != null) {
                listener.onPostDispatch(currPager == null ? null : currPager.getClass(), nextPager.getClass());
            }
            return true;
        } catch (Exception e) {
            LOG.debugTrace(e);
            return false;
        }
    }

    /**
     * Pops the top page (key) and the page under it (value) for a slide back, and makes the back
     * page ready beneath the front one. It returns null and undoes the pop when the front page
     * does not support sliding, refuses to finish, the back page cannot be rebuilt, or the
     * callback vetoes the switch.
     */
    public KeyValuePair<BasePager, BasePager> detachTopPair() {
        KeyValuePair<BasePager, BasePager> pair = pagerStack.popPair();
        if (pair == null) {
            return null;
        }
        BasePager front = pair.key;
        // revert undoes what popPair took off. It is replaced below once a saved state has also
        // been popped, so that the state goes back too.
        Runnable revert = () -> pagerStack.push(front);
        if (!front.supportSlide()) {
            revert.run();
            return null;
        }
        front.markDisRecursiveChild();
        if (!front.onRequestFinish(true)) {
            revert.run();
            return null;
        }

        BasePager back = pair.value;
        // When there is no live back page, it is rebuilt from the saved state on top of the state
        // stack.
        if (back == null) {
            PagerState state = pagerStack.popState();
            back = createPager(state);
            if (back == null) {
                revert.run();
                return null;
            }
            revert = () -> {
                pagerStack.push(front);
                pagerStack.pushState(state);
            };
        }

        if (callback != null && !callback.canSwitch(front, back)) {
            revert.run();
            return null;
        }

        // The back page is added if needed, with its user-visible hint off, and the front view is
        // raised so that it stays drawn over the back page.
        back.setUserVisibleHint(false);
        View view = front.getView();
        FragmentTransaction transaction = pagerStack.beginTransaction();
        if (!back.isAdded()) {
            transaction.add(R.id.pager_container, back);
        }

        transaction.disallowAddToBackStack();
        transaction.commitNowAllowingStateLoss();
        if (view != null) {
            view.bringToFront();
        }
        // The back page is pushed only if it is not already on top, which avoids a duplicate
        // entry. The front page stays off the stack but remains added to the container.
        if (pagerStack.peek() != back) pagerStack.push(back);
        return pair;
    }

    @Nullable
    public BasePager getTopPager() {
        return pagerStack.peek();
    }

    /**
     * Completes a switch from one page to the page beneath it. The results of from are read before
     * it is removed, then sent to to, either to its target through onActivityResult or through
     * dispatchOnPagerResult, and after that to gets the user-visible hint and focus.
     */
    public void finishPager(@NonNull BasePager from, @NonNull BasePager to) {
        from.dispatchOnFinishing();

        // flowResult[0] is passed as the first argument of dispatchOnPagerResult and flowResult[1]
        // is the result code; a null array means no result is delivered.
        int[] flowResult = from.getResultCodes();
        Intent data = from.getResultData();

        from.markReused(false);
        pagerStack.beginTransaction().remove(from).commitNowAllowingStateLoss();
        if (flowResult != null) {
            if (to.getTarget() != null) {
                to.getTarget().onActivityResult(to.getTargetCode(), flowResult[1], data);
                // The target and request code are cleared after delivery so that the same result
                // is not sent again.
                to.setTarget(null, 0);
                to.setRequestCode(0);
            } else {
                to.dispatchOnPagerResult(flowResult[0], flowResult[1], data);
            }
        }

        if (callback != null) {
            callback.onSwitched(from, to);
        }
        to.setUserVisibleHint(true);
        to.onPagerFocusChanged(true, false);
    }

    /**
     * Removes currPager's fragment and pushes prevPager back onto the stack, without sending any
     * callbacks or focus changes.
     */
    public void restorePager(@NonNull BasePager prevPager,
                      @NonNull BasePager currPager) {

        FragmentTransaction transaction = pagerStack.beginTransaction();
        transaction.remove(currPager);
        transaction.commitNowAllowingStateLoss();
        pagerStack.push(prevPager);
    }

    /**
     * Pops pairs until the stack is empty. Each popped page other than the one that was on top at
     * the start is destroyed by calling its destroy method through reflection, while that top page
     * only gets markReused(false). An exception stops the loop and is logged, and the remaining
     * entries stay on the stack.
     */
    public void clearPagers() {
        BasePager rootPager = pagerStack.peek();
        try {
            while (true) {
                KeyValuePair<BasePager, BasePager> pair = pagerStack.popPair();
                if (pair == null) {
                    return;
                }
                if (pair.key != rootPager) {
                    new Reflector(pair.key)
                            .invokeWithTypes("destroy");
                } else {
                    pair.key.markReused(false);
                }
            }
        } catch (Exception e) {
            LOG.debugTrace(e);
        }
    }

    /**
     * 处理页面返回事件
     *
     * @return 是否该分发器处理掉该事件
     */
    public boolean onBackPressed(boolean animate) {

        BasePager front = pagerStack.peek();
        BasePager back = pagerStack.peekLast();
        if (back == null || back == front) {
            if (front != null) {
                // A top page that is not visible to the user consumes the event without any
                // change.
                if (!front.isVisibleToUser()) {
                    return true;
                }

                if (!front.isFinishing()) {
                    front.finishSelf();
                }

                KeyValuePair<BasePager, BasePager> pair = pagerStack.popPair();
                if (pair != null) {
                    BasePager closing = pair.key;
                    Runnable revert = () -> pagerStack.push(closing);
                    // If the closing page refuses to finish, the pop is undone and the event is
                    // still consumed.
                    if (!closing.finishSelf()) {
                        revert.run();
                        return true;
                    }

                    BasePager showing = pair.value;
                    if (showing == null) {
                        PagerState state = pagerStack.popState();
                        showing = createPager(state);
                        if (showing == null) {
                            revert.run();
                            // When the page below cannot be rebuilt, false leaves the event to the
                            // caller.
                            return false;
                        }
                        revert = () -> {
                            pagerStack.push(closing);
                            pagerStack.pushState(state);
                        };
                    }

                    // A vetoed switch is undone first, and only then is onSwitchAborted called.
                    if (callback != null && !callback.canSwitch(closing, showing)) {
                        revert.run();
                        callback.onSwitchAborted(closing, showing);
                        return true;
                    }

                    closing.markReused(false);
                    closing.setUserVisibleHint(false);
                    // Results are read before the closing page leaves the container.
                    int[] flowResult = closing.getResultCodes();
                    Intent data = closing.getResultData();
                    FragmentTransaction transaction = pagerStack.beginTransaction();
                    closing.onPagerFocusChanged(false, false);
                    if (animate) {
                        int[] animDuration = resolveTransitionAnims(transaction, closing, showing);
                        // If the closing page has an exit duration, it is hidden and the showing
                        // page is added over it, with BackHideAnimListener attached. Otherwise
                        // replace swaps the two at once.
                        if (animDuration[0] > 0) {
                            closing.addAnimListener(new BackHideAnimListener(this, closing));
                            transaction.hide(closing);
                            transaction.add(R.id.pager_container, showing);
                        } else {
                            transaction.replace(R.id.pager_container, showing);
                        }
                        // A positive index 1 duration holds back the showing page's user-visible
                        // hint, leaving it to BackShowAnimListener.
                        if (animDuration[1] > 0) {
                            showing.setUserVisibleHint(false);
                            showing.addAnimListener(new BackShowAnimListener(this, showing));
                        }
                    } else {
                        // Without animation, the showing page replaces the container's contents
                        // and gets focus once it is visible.
                        transaction.replace(R.id.pager_container, showing);
                        BasePager shownPager = showing;
                        showing.postVisible(() -> shownPager.onPagerFocusChanged(true, false));
                    }
                    transaction.commitNowAllowingStateLoss();
                    if (closing.getView() != null) {
                        // Keeps the closing view drawn above the showing page.
                        closing.getView().bringToFront();
                    }
                    if (pagerStack.peek() != showing) {
                        pagerStack.push(showing);
                    }

                    if (flowResult != null) {
                        if (showing.getTarget() != null) {
                            showing.getTarget().onActivityResult(showing.getTargetCode(), flowResult[1], data);
                            showing.setTarget(null, 0);
                            showing.setRequestCode(0);
                        } else {
                            showing.dispatchOnPagerResult(flowResult[0], flowResult[1], data);
                        }
                    }
                    if (callback != null) {
                        callback.onSwitched(closing, showing);
                    }
                    return true;
                }
            }
            return false;
        }

        // Only the entry found by peekLast is removed and destroyed, and true is returned only if
        // the reflective destroy call succeeds.
        KeyValuePair<BasePager, BasePager> pair = pagerStack.removeByKey(back.getKey());
        if (pair == null || pair.key == null
                || pair.key == pair.value) {
            return false;
        }

        pair.key.markReused(false);
        try {
            new Reflector(pair.key).invokeWithTypes("destroy");
            return true;
        } catch (Exception e) {
            LOG.debugTrace(e);
        }
        return false;
    }

    public void saveState(Bundle outState) {
        // Stores the stack's PagerState list under "PagerDispatcher.saved", the key that
        // restoreState reads.
        outState.putParcelableArray("PagerDispatcher.saved", pagerStack.getStates().toArray(new Parcelable[]{}));
    }

    public boolean restoreState(Bundle state) {
        Parcelable[] array = state.getParcelableArray("PagerDispatcher.saved");
        // Only the type of the first element is checked before the cast. A missing or empty array
        // returns false.
        if (array == null
                || array.length <= 0
                || !(array[0] instanceof PagerState)) {
            return false;
        }

        // The array order becomes the state stack order. The top state is then popped and rebuilt
        // as the page to show, and the rest stay as states for later back navigation.
        Stack<PagerState> stack = new Stack<>();
        stack.ensureCapacity(array.length);
        stack.addAll(Arrays.asList(CommonUtils.castArray(array, PagerState.class)));
        pagerStack.setStates(stack);

        PagerState pagerState = pagerStack.popState();
        if (pagerState == null) {
            return false;
        }

        BasePager nextPager = createPager(pagerState);
        if (nextPager == null) {
            return false;
        }

        // From here the steps mirror startPager, except that animation cleanup is handed to
        // PrevHideAnimListener and NextShowAnimListener.
        try {
            BasePager currPager = pagerStack.peek();
            if (listener != null && !listener.onPreDispatch(currPager == null ? null : currPager.getClass(), nextPager.getClass())) {
                return true;
            }

            FragmentTransaction transaction = pagerStack.beginTransaction();
            int[] animDuration = resolveTransitionAnims(transaction, currPager, nextPager);
            transaction.add(R.id.pager_container, nextPager);

            if (currPager != null) {
                // 执行当前页面退出逻辑
                currPager.markReused(true);
                currPager.onPagerFocusChanged(false, false);
                if (animDuration[0] > 0) {
                    transaction.hide(currPager);
                    currPager.lock(animDuration[0]);
                    BasePager finalCurrPager = currPager;
                    currPager.addAnimListener(new PrevHideAnimListener(this, finalCurrPager));
                } else {
                    transaction.remove(currPager);
                }
            }

            if (animDuration[1] > 0) {
                host.lock(animDuration[1]);
                nextPager.setUserVisibleHint(false);
                nextPager.addAnimListener(new NextShowAnimListener(this, nextPager));
            } else {
                nextPager.postVisible(() -> nextPager.onPagerFocusChanged(true, false));
            }

            // 禁掉返回栈
            transaction.disallowAddToBackStack();
            transaction.commitNowAllowingStateLoss();

            // 加入页面栈梯
            pagerStack.push(nextPager);
            if (listener != null) {
                listener.onPostDispatch(currPager == null ? null : currPager.getClass(), nextPager.getClass());
            }
            return true;
        } catch (Exception e) {
            LOG.debugTrace(e);
            return false;
        }
    }

    /**
     * Rebuilds a page from its class name through reflection and the no-arg constructor. It
     * restores the page's arguments and uses state.flags as its request code. Any failure, such as
     * an unknown class or one that is not a BasePager, yields null.
     */
    @Nullable
    public final BasePager createPager(PagerState state) {
        if (state == null) {
            return null;
        }

        try {
            Class<? extends BasePager> clazz = (Class<? extends BasePager>) Class.forName(state.className)
                    .asSubclass(BasePager.class);
            BasePager pager = clazz.newInstance();
            pager.markReused(false);
            pager.putArguments(state.args);
            pager.setRequestCode(state.flags);
            return pager;
        } catch (Exception e) {
            LOG.debugTrace(e);
            return null;
        }
    }

    /**
     * Custom animations are set only when the next page returns a to-transition array, a current
     * page exists, and that page returns a from-transition array; otherwise both durations are 0.
     * A current page still on the stack means moving forward, and one not on it means going back.
     */
    @Size(2)
    public final int[] resolveTransitionAnims(
            @NonNull FragmentTransaction transaction,
            @Nullable PagerBase currPager,
            @NonNull BasePager nextPager) {

        int[] anims = new int[2];
        int[] nextInterface = nextPager.getToTransitionAnim();
        int[] classAnim = AnimationAnnotations.getTransitionAnim(nextPager.getClass());
        int enterAnim = 0, exitAnim = 0;

        if (nextInterface != null && currPager != null) {
            BasePager prevPager = (BasePager) currPager;
            int[] prevInterface = prevPager.getFromTransitionAnim();
            int[] prevAnnon = AnimationAnnotations.getTransitionAnim(prevPager.getClass());

            if (prevInterface != null) {
                if (pagerStack.contains(prevPager)) {
                    // 向前推进
                    enterAnim = classAnim != null ? classAnim[0] :
                            (nextInterface[0] > 0 ? nextInterface[0] :
                                    R.anim.fake_anim);
                    exitAnim = (classAnim == null && prevInterface[1] > 0) ? prevInterface[1] :
                            R.anim.fake_anim;
                    transaction.setCustomAnimations(enterAnim, exitAnim);
                } else {
                    // 回溯复用
                    enterAnim = (prevAnnon == null && prevInterface[0] > 0) ? prevInterface[0] :
                            R.anim.fake_anim;
                    exitAnim = prevAnnon != null ? prevAnnon[1] :
                            (nextInterface[1] > 0 ? nextInterface[1] :
                                    R.anim.fake_anim);
                    transaction.setCustomAnimations(enterAnim, exitAnim);
                }
            }
        }

        // Each resource is loaded once into animCache; later calls reuse the cached Animation just
        // for its duration.
        if (enterAnim != 0) {
            Animation animation;
            if (!animCache.containsKey(enterAnim)) {
                animation = AnimationUtils.loadAnimation(host.getAppContext(), enterAnim);
                animCache.put(enterAnim, animation);
            } else {
                animation = animCache.get(enterAnim);
            }
            anims[0] = (int) animation.getDuration();
        }

        if (exitAnim != 0) {
            Animation animation;
            if (!animCache.containsKey(exitAnim)) {
                animation = AnimationUtils.loadAnimation(host.getAppContext(), exitAnim);
                animCache.put(exitAnim, animation);
            } else {
                animation = animCache.get(exitAnim);
            }
            anims[1] = (int) animation.getDuration();
        }
        return anims;
    }

    /**
     * 页面分发回调
     */
    public interface PagerDispatchListener {

        /**
         * Returning false cancels the dispatch before any transaction is built.
         */
        boolean onPreDispatch(@Nullable Class<? extends PagerBase> prevClazz,
                              @NonNull Class<? extends PagerBase> nextClazz);

        void onPostDispatch(@Nullable Class<? extends PagerBase> prevClazz,
                            @NonNull Class<? extends PagerBase> nextClazz);
    }

    /**
     * canSwitch returning false cancels a back switch. onSwitchAborted is called only from
     * onBackPressed, and onSwitched is called once a back switch completes.
     */
    public interface PagerCallback {

        boolean canSwitch(@NonNull BasePager prev, @NonNull BasePager next);

        void onSwitched(@NonNull BasePager prev, @NonNull BasePager next);

        void onSwitchAborted(@NonNull BasePager prev, @NonNull BasePager next);
    }
}
