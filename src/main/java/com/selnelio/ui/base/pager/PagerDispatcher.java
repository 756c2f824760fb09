/*
 * Keeps a stack of PagerFragment pages inside the component's R.id.pager_container and moves
 * between them with fragment transactions. dispatch asks the DispatcherInterceptor, adds the new
 * page, hides or removes the previous top, and pushes the new page. finish and finishStackTop pop
 * the top, rebuild the page below from a saved PagerState when no instance is kept, and hand
 * result codes to it. slideStart, slideFinish and slideAbort split that pop across a back gesture,
 * while saveAll and restore(Bundle) persist and reopen the stack.
 */
package com.selnelio.ui.base.pager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.vm.ReflectType;
import com.selnelio.ui.R;
import com.selnelio.ui.annotation.WindowAnimatorHelper;
import com.selnelio.ui.base.ViewComponent;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;
import java.util.Stack;

/**
 * 页面调度器
 */
final class PagerDispatcher {

    /**
     * Argument key holding the request code. dispatch writes it only for non-zero codes, and
     * PagerChild.setResult reads it with a default of 0.
     */
    static final String PAGER_CODE = "pager.code";

    /** 保存。*/
    private static final String PAGER_SAVED = "PagerDispatcher.saved";

    /** Logcat */
    private static final Logcat LOGCAT = Logcat.obtain(PagerDispatcher.class);

    /** 动画不重复加载 */
    private static final Map<Integer, Animation> mAnimations = new ArrayMap<>(3);

    /** 组件引用 */
    private final ViewComponent mComponent;

    /** 页面栈 */
    private final PagerManager<PagerFragment> mPagerManager;

    /** 页面跳转插计 */
    private DispatcherInterceptor mDispatcherInterceptor;

    /** 页面退出插计 */
    private FinishInterceptor mFinishInterceptor;

    //=============================================== 生命周期回调 ========================================================//

    public interface DispatcherInterceptor {

        /**
         * 页面发送跳转前
         * @param from 来源
         * @param to 到达
         * @return 是否拦截
         */
        boolean onPreDispatch(Class<? extends PagerComponent> from,
                              Class<? extends PagerComponent> to);

        /**
         * 页面发送跳转后
         * @param from 来源
         * @param to 到达
         */
        void onPostDispatch(Class<? extends PagerComponent> from,
                            Class<? extends PagerComponent> to);
    }

    /**
     * onPreFinish must return true for a finish or slide to go on. onAbortFinish is called only
     * from finishStackTop, after onPreFinish has declined.
     */
    public interface FinishInterceptor {

        /**
         * 当页面被上一个页面销毁前
         * @param destroyer 发起销毁者
         * @param destroyed 收到销毁
         */
        boolean onPreFinish(PagerFragment destroyer, PagerFragment destroyed);

        /**
         * 当页面被上一个页面销毁后
         * @param destroyer 发起销毁者
         * @param destroyed 收到销毁
         */
        void onPostFinish(PagerFragment destroyer, PagerFragment destroyed);

        /**
         * 销毁取消后回调
         * @param destroyer 发起销毁者
         * @param destroyed 收到销毁
         */
        void onAbortFinish(PagerFragment destroyer, PagerFragment destroyed);
    }

    //================================================ 页面调度 =============================================================//

    PagerDispatcher(ViewComponent component, DispatcherInterceptor dispatcherInterceptor,
                    FinishInterceptor finishInterceptor) {
        // The container lookup comes first, so a component without the container fails here,
        // before any field is set or a PagerManager is built.
        ViewGroup group = (ViewGroup) component.findViewById(R.id.pager_container);

        if (group == null) {
            throw new IllegalStateException("容器id必须指定为 R.id.pager_container");
        }

        this.mComponent = component;
        this.mDispatcherInterceptor = dispatcherInterceptor;
        this.mFinishInterceptor = finishInterceptor;
        this.mPagerManager = new PagerManager<>(component);
    }

    /**
     * 路由节点触发跳转
     * @param pagerCls 目标页面类
     * @param code 请求码
     * @param arguments 页面跳转参数
     */
    boolean dispatch(Class<? extends PagerFragment> pagerCls, int code,
                     Map<String, Serializable> arguments, Object extra) {
        // Returns false only when an exception is thrown and logged, for instance when pagerCls
        // has no accessible no-argument constructor. If onPreDispatch returns false, nothing
        // changes and the method still returns true.
        try {
            /** 实例化目标页 */
            PagerFragment to = pagerCls.newInstance();

            /** 预处理模式跳转标识 */
            if (code != 0) {
                // Example: code 3 with null arguments yields the one-entry map {pager.code=3}.
                // Code 0 with null arguments leaves arguments null, so putArguments is skipped.
                if (arguments == null) {
                    arguments = new ArrayMap<>(1);
                }
                arguments.put(PAGER_CODE, code);
            }

            /** 预处理页面启动参数 */
            if (arguments != null) {
                to.putArguments(arguments);
            }

            /** 预处理页面启动间其他参数 */
            to.putInstanceParam(null, extra);

            PagerFragment from = mPagerManager.peek();

            /** 页面跳转插计，允许取消跳转操作 */
            if (mDispatcherInterceptor.onPreDispatch(from != null ? from.getClass() : null, to.getClass())) {
                // A true result from onPreDispatch lets the transition go ahead. Adding the new
                // page and hiding or removing the old one share one transaction, so both animate
                // together.
                FragmentTransaction transaction = mPagerManager.begin();
                int[] durations = pendingTransition(transaction, from, to);

                transaction.add(R.id.pager_container, to);

                // The previous top is marked reused so its state survives. It stays in the
                // PagerManager stack; only its fragment leaves the container.
                if (from != null) {
                    /** 暂时隐藏，不对栈进行改变 */
                    from.markReused(true);
                    from.onPagerFocusChanged(false, false);

                    // When the animation lasts durations[0] ms, the old page is hidden and locked
                    // for that long, then removed by a posted message after the animation ends.
                    // With no animation, it is removed in the same transaction.
                    if (durations[0] > 0) {
                        transaction.hide(from);
                        from.lock(durations[0]);
                        from.addAnimListener(new PagerAnimListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                from.lock();
                                from.onSlideStart();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                from.removeAnimListener(this);
                                from.onSlideFinish();

                                // A failure of this reflective write to the field named mShown is
                                // ignored, so the posted removal still runs.
                                try {
                                    new ReflectType(from).set("mShown", true);
                                } catch (Exception e) {
                                }

                                /**  保证页面在动画执行完后再被remove，否则界面会有闪烁 */
                                from.getHandler().post(() -> {
                                    mPagerManager.begin().remove(from).commitAllowingStateLoss();

                                    /** 防止别人引用崩溃 */
                                    if (from.getView() != null) {
                                        from.getView().setVisibility(View.VISIBLE);
                                    }

                                    from.unlock();
                                });
                            }
                        });
                    } else {
                        transaction.remove(from);
                    }
                }

                // While the new page animates, its visibility hint stays false and the component
                // is locked. Only after the animation ends does a posted message restore the hint
                // and report focus, so the page never gets focus mid-transition.
                if (durations[1] > 0) {
                    to.setUserVisibleHint(false);
                    mComponent.lock(durations[1]);
                    to.addAnimListener(new PagerAnimListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            mComponent.lock();
                            to.onSlideStart();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            to.removeAnimListener(this);
                            mComponent.unlock();
                            to.onSlideFinish();

                            to.getHandler().post(() -> {
                                to.setUserVisibleHint(true);
                                to.onPagerFocusChanged(true, false);
                            });
                        }
                    });
                } else {
                    to.postVisible(() -> to.onPagerFocusChanged(true, false));
                }

                // commitNow cannot be combined with a back stack entry, and the stack is kept by
                // PagerManager instead. Committing synchronously means the page is attached before
                // push makes it the top.
                transaction.disallowAddToBackStack();
                transaction.commitNowAllowingStateLoss();
                mPagerManager.push(to);

                mDispatcherInterceptor.onPostDispatch(from != null ? from.getClass() : null,
                        to.getClass());
            }

            return true;

        } catch (Exception e) {
            LOGCAT.exception(e);
        }

        return false;
    }

    private boolean dispatch(PagerFragment to){
        // Same sequence as the class-based dispatch, but for an instance already built by
        // restore(PagerState), so no arguments or request code are attached here. Called only from
        // restore(Bundle).
        try {

            PagerFragment from = mPagerManager.peek();

            /** 页面跳转插计，允许取消跳转操作 */
            if (mDispatcherInterceptor.onPreDispatch(from != null ? from.getClass() : null,
                    to.getClass())) {

                FragmentTransaction transaction = mPagerManager.begin();
                int[] durations = pendingTransition(transaction, from, to);
                transaction.add(R.id.pager_container, to);

                if (from != null) {
                    /** 暂时隐藏，不对栈进行改变 */
                    from.markReused(true);
                    from.onPagerFocusChanged(false, false);

                    if (durations[0] > 0){
                        transaction.hide(from);
                        from.lock(durations[0]);
                        from.addAnimListener(new PagerAnimListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                from.lock();
                                from.onSlideStart();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                from.removeAnimListener(this);
                                from.onSlideFinish();

                                try {
                                    new ReflectType(from).set("mShown", true);
                                } catch (Exception e) {
                                }

                                /**  保证页面在动画执行完后再被remove，否则界面会有闪烁 */
                                from.getHandler().post(() -> {
                                    mPagerManager.begin().remove(from).commitAllowingStateLoss();

                                    /** 防止别人引用崩溃 */
                                    if (from.getView() != null) {
                                        from.getView().setVisibility(View.VISIBLE);
                                    }

                                    from.unlock();
                                });
                            }
                        });
                    } else {
                        transaction.remove(from);
                    }
                }

                if (durations[1] > 0) {
                    mComponent.lock(durations[1]);
                    to.setUserVisibleHint(false);
                    to.addAnimListener(new PagerAnimListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            mComponent.lock();
                            to.onSlideStart();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            to.removeAnimListener(this);
                            mComponent.unlock();
                            to.onSlideFinish();

                            to.getHandler().post(() -> {
                                to.setUserVisibleHint(true);
                                to.onPagerFocusChanged(true, false);
                            });
                        }
                    });
                } else {
                    to.postVisible(() -> to.onPagerFocusChanged(true, false));
                }

                transaction.disallowAddToBackStack();
                transaction.commitNowAllowingStateLoss();
                mPagerManager.push(to);

                mDispatcherInterceptor.onPostDispatch(from != null ? from.getClass() : null,
                        to.getClass());
            }


            return true;

        } catch (Exception e) {
            LOGCAT.exception(e);
        }

        return false;
    }

    //========================================== 页面销毁管理 =============================================//

    /**
     * 视图组件被内容销毁事件触发
     * @return 对应关系是否有效
     */
    KeyValuePair<PagerFragment, PagerFragment> slideStart() {
        // Starts a gesture-driven back. The top page is popped, and the page below is attached
        // behind it without animation, leaving the slide itself to the front end. Returns null,
        // with the stack put back, when the page cannot slide, refuses to finish, has nothing to
        // return to, or the interceptor declines.
        KeyValuePair<PagerFragment, PagerFragment> keyValuePair = mPagerManager.pop();

        if (keyValuePair == null) {
            return null;
        }

        PagerFragment finishing = keyValuePair.key;
        // abort undoes the pop. It is replaced below when the target comes from saved state, so
        // that a cancel also pushes that state back.
        Runnable abort = () -> mPagerManager.push(finishing);

        if (!finishing.supportSlide()) {
            abort.run();
            return null;
        }

        /** 仅仅删除递归引用 */
        finishing.markDisRecursiveChild();

        /** 结果回调插计，可取消回调 */
        if (!finishing.onRequestFinish(true)) {
            abort.run();
            return null;
        }

        PagerFragment to = keyValuePair.value;

        // No live instance below means the page was kept only as a PagerState. It is rebuilt from
        // the next saved entry, and if that fails the slide is cancelled.
        if (to == null) {
            PagerState pagerState = mPagerManager.restore();
            to = restore(pagerState);
            if (to == null) {
                abort.run();
                return null;
            } else {
                PagerState finalPagerState = pagerState;
                abort = () -> {
                    mPagerManager.push(finishing);
                    mPagerManager.push(finalPagerState);
                };
            }
        }

        if (!mFinishInterceptor.onPreFinish(finishing, to)) {
            abort.run();
            return null;
        }

        to.setUserVisibleHint(false);
        View finishingView = finishing.getView();
        FragmentTransaction transaction = mPagerManager.begin();

        // A page already in the container, such as a hidden reused one, is not added a second
        // time.
        if (!to.isAdded()) {
            transaction.add(R.id.pager_container, to);
        }

        /** 动画交由前端实现 */
        transaction.disallowAddToBackStack();
        transaction.commitNowAllowingStateLoss();

        /** 提升元素 */
        if (finishingView != null) {
            // Raising the finishing view keeps it drawn over the page just attached behind it
            // while the gesture moves it.
            finishingView.bringToFront();
        }

        /** 重复的不重复保存是栈 */
        if (mPagerManager.peek() != to) {
            // push is skipped when the revealed page is already the top, so it is never stacked
            // twice.
            mPagerManager.push(to);
        }

        return keyValuePair;
    }

    /**
     * 前端手势回调整完毕，执行释放操作
     * @param finishing 正在被滑动销毁的页面
     * @param to 从其显示的页面
     */
    void slideFinish(PagerFragment finishing, PagerFragment to) {
        finishing.dispatchOnFinishing();

        // Results are read before the fragment is removed. A page with a target fragment sends
        // onActivityResult with its target code and then clears the target; otherwise
        // dispatchOnPagerResult receives both stored codes. Index 1 is passed as the result code
        // in either branch.
        int[] resultRef = finishing.getResultCodes();
        Intent data = finishing.getResultData();

        finishing.markReused(false);
        mPagerManager.begin().remove(finishing).commitNowAllowingStateLoss();

        if (resultRef != null) {
            if (to.getTarget() != null) {
                to.getTarget().onActivityResult(to.getTargetCode(), resultRef[1], data);
                to.setTarget(null, 0);
                to.setRequestCode(0);
            } else {
                /** 分发模式不必顾虑resultCode */
                to.dispatchOnPagerResult(resultRef[0], resultRef[1], data);
            }
        }

        mFinishInterceptor.onPostFinish(finishing, to);

        // The revealed page gets its visibility hint and focus back only after results are
        // delivered and onPostFinish has run.
        to.setUserVisibleHint(true);
        to.onPagerFocusChanged(true, false);
    }

    /**
     * 滑动被中断，进行恢复
     * @param to 从其显示的页面
     * @param finishing 正在显示的页面
     */
    void slideAbort(PagerFragment to, PagerFragment finishing) {
        // The fragment passed second is taken out of the container, and the one passed first is
        // pushed back onto the stack.
        FragmentTransaction transaction = mPagerManager.begin();
        transaction.remove(finishing);
        transaction.commitNowAllowingStateLoss();
        mPagerManager.push(to);
    }

    /**
     * 关闭整个页面栈进行退出（整个应用过程触发，页面不受子页面的消息影响）
     */
    void finishAll() {
        // The current top is only unmarked, not destroyed, while every other popped page gets its
        // destroy method invoked by reflection. An exception ends the loop, so later entries stay
        // in the stack.
        PagerFragment current = mPagerManager.peek();

        try {
            KeyValuePair<PagerFragment, PagerFragment> keyValuePair;

            while ((keyValuePair = mPagerManager.pop()) != null) {
                if (keyValuePair.key != current) {
                    new ReflectType(keyValuePair.key).invoke("destroy", new KeyValuePair[0]);
                } else {
                    keyValuePair.key.markReused(false);
                }
            }
        } catch (Exception e) {
            LOGCAT.exception(e);
        }
    }

    /**
     * 保证系统执行了完整的finish后才继续执行动画
     */
    boolean finish(boolean reposAnim) {
        PagerFragment finishing = mPagerManager.peek();
        // finishing() returns a page already marked as finishing. When that page differs from the
        // top, only it is removed from inside the stack, and the top is left alone.
        PagerFragment finished = mPagerManager.finishing();

        /** 兼容以前代码，这里只处理通过 finish() 标记的 */
        if (finished != null && finished != finishing) {
            return finishInstance(finished);
        }

        if (finishing != null) {
            // A top page that is not visible to the user is left in place and true is returned. An
            // empty stack gives false.
            if (finishing.isVisibleToUser()) {

                /** 标记已结束 */
                if (!finishing.isFinishing()) {
                    finishing.finishSelf();
                }

                return finishStackTop(reposAnim);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 执行页面stack top的资源释放
     * @return 是否结束成功
     */
    private boolean finishStackTop(boolean reposAnim) {

        // Returns true both when the finish happens and when finishSelf or the interceptor cancels
        // it, with the stack restored. It returns false only for an empty stack or a failed
        // rebuild of the page below.
        KeyValuePair<PagerFragment, PagerFragment> keyValuePair = mPagerManager.pop();

        if (keyValuePair == null) {
            return false;
        }

        /** 将要结束的页面 */
        PagerFragment from = keyValuePair.key;
        Runnable abort = () -> mPagerManager.push(from);

        /** 直接 finishSelf 可以触发需要Handler 验证为否掉的close */
        if (!from.finishSelf()) {
            // A false result from finishSelf keeps the page on the stack.
            abort.run();
            return true;
        }

        PagerFragment to = keyValuePair.value;

        if (to == null) {
            PagerState pagerState = mPagerManager.restore();
            to = restore(pagerState);

            if (to == null) {
                abort.run();
                return false;
            } else {
                PagerState state = pagerState;
                abort = () -> {
                    mPagerManager.push(from);
                    mPagerManager.push(state);
                };
            }
        }

        /** 页面跳转插计，允许取消跳转操作 */
        if (!mFinishInterceptor.onPreFinish(from, to)) {
            // A declined finish puts the pages back first, then notifies the interceptor through
            // onAbortFinish.
            abort.run();
            mFinishInterceptor.onAbortFinish(from, to);
            return true;
        }

        // Once unmarked as reused, the page is not kept after it is removed.
        from.markReused(false);
        /** Fragment 不会因为其他动画操作干扰框架 */
        from.setUserVisibleHint(false);

        // Result codes and data are captured here, before the transaction detaches the page.
        int[] resultRef = from.getResultCodes();
        Intent data = from.getResultData();

        /** 转场动画调节 */
        FragmentTransaction transaction = mPagerManager.begin();
        from.onPagerFocusChanged(false, false);

        // With reposAnim false, or with no enter animation, replace swaps the pages at once.
        // Otherwise the old page is hidden, the new one is added, and the old one is removed when
        // its animation ends.
        if (reposAnim) {
            int[] durations = pendingTransition(transaction, from, to);

            if (durations[0] > 0) {
                from.addAnimListener(new PagerAnimListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        from.lock();
                        from.onSlideStart();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        from.removeAnimListener(this);
                        from.onSlideFinish();
                        mPagerManager.begin().remove(from).commitAllowingStateLoss();
                    }
                });

                transaction.hide(from);
                transaction.add(R.id.pager_container, to);
            } else {
                transaction.replace(R.id.pager_container, to);
            }

            // As in dispatch, the revealed page keeps a false visibility hint and the component
            // stays locked until the animation ends.
            if (durations[1] > 0) {
                to.setUserVisibleHint(false);
                PagerFragment finalTo = to;
                to.addAnimListener(new PagerAnimListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mComponent.lock();
                        finalTo.onSlideStart();
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        finalTo.removeAnimListener(this);
                        mComponent.unlock();
                        finalTo.onSlideFinish();
                        finalTo.getHandler().post(() -> {
                            finalTo.setUserVisibleHint(true);
                            finalTo.onPagerFocusChanged(true, false);
                        });
                    }
                });
            } else {
                PagerFragment finalTo = to;
                to.postVisible(() -> finalTo.onPagerFocusChanged(true, false));
            }
        } else {
            transaction.replace(R.id.pager_container, to);
            PagerFragment finalTo = to;
            to.postVisible(() -> finalTo.onPagerFocusChanged(true, false));
        }

        /** 事件下发做完 */
        transaction.commitNowAllowingStateLoss();

        // The finishing view is raised so it draws above the page added behind it during the exit
        // animation.
        if (from.getView() != null) {
            from.getView().bringToFront();
        }

        if (mPagerManager.peek() != to) {
            mPagerManager.push(to);
        }

        /** 堆顶页面才会处理逻辑拆入 */
        if (resultRef != null) {
            // Same delivery rule as slideFinish: a target fragment gets onActivityResult, and
            // otherwise dispatchOnPagerResult receives both codes.
            if (to.getTarget() != null) {
                to.getTarget().onActivityResult(to.getTargetCode(), resultRef[1], data);
                to.setTarget(null, 0);
                to.setRequestCode(0);
            } else {
                to.dispatchOnPagerResult(resultRef[0], resultRef[1], data);
            }
        }

        mFinishInterceptor.onPostFinish(from, to);

        return true;
    }

    /**
     * 结束非栈顶页面，不必在栈里重新压入引用
     * @param destroyer 销毁实例
     * @return 是否销毁成功
     */
    private boolean finishInstance(PagerFragment destroyer) {
        // Removes the page by its key from wherever it sits in the stack. Returns true only when
        // destroy was invoked by reflection without an exception. A pair whose key equals its
        // value is not destroyed.
        KeyValuePair<PagerFragment, PagerFragment> keyValuePair = mPagerManager.remove(destroyer.getKey());

        if (keyValuePair != null) {
            if (keyValuePair.key != null && keyValuePair.key != keyValuePair.value) {
                keyValuePair.key.markReused(false);
                try {
                    new ReflectType(keyValuePair.key).invoke("destroy", new KeyValuePair[0]);
                    return true;
                } catch (Exception e) {
                    LOGCAT.exception(e);
                }
            }
        }

        return false;
    }

    //================================ 启动时动画封装 ================================//

    /**
     * 封装转场动画逻辑
     * @param transaction 事件
     * @param from 页面：当前显示的
     * @param to 页面：新打开的
     * @return 返回经过正确解析后的动画（分别是进入动画，退出动画）
     */
    private int[] pendingTransition(FragmentTransaction transaction, PagerComponent from,
                                    PagerFragment to) {
        // Both durations stay 0 and no custom animation is set unless three things hold: the new
        // page has a to-transition pair, there is a previous page, and that page has a
        // from-transition pair. Resources from WindowAnimatorHelper for to (going back) or for
        // from (going forward) take priority and make the other side fake_anim.
        int enterAnimRef = 0, exitAnimRes = 0;
        int[] toTransitionAnim = to.getToTransitionAnim();
        /** 注解分析替代服务基动画 */
        int[] aimedAnimationRes = WindowAnimatorHelper.getPagerAnimRes(to.getClass());

        if (toTransitionAnim != null && from != null) {
            PagerFragment fromFragment = (PagerFragment) from;
            int[] fromTransitionAnim = fromFragment.getFromTransitionAnim();
            int[] aimedFromAnimationRes = WindowAnimatorHelper.getPagerAnimRes(fromFragment.getClass());

            if (fromTransitionAnim != null) {

                /** 后退动画 */
                if (mPagerManager.contains(fromFragment)) {

                    /** 当不存在系统动画时再使用自定义设置 */
                    if (aimedAnimationRes != null) {
                        enterAnimRef = aimedAnimationRes[0];
                    } else if (toTransitionAnim[0] > 0) {
                        enterAnimRef = toTransitionAnim[0];
                    } else {
                        enterAnimRef = R.anim.fake_anim;
                    }

                    /** 当不存在系统动画时再使用自定义设置 */
                    if (aimedAnimationRes == null && fromTransitionAnim[1] > 0) {
                        exitAnimRes = fromTransitionAnim[1];
                    } else {
                        exitAnimRes = R.anim.fake_anim;
                    }

                    transaction.setCustomAnimations(enterAnimRef, exitAnimRes);
                }

                /** 前进*/
                else {
                    /** 当不存在系统动画时再使用自定义设置 */
                    if (aimedFromAnimationRes == null && fromTransitionAnim[0] > 0) {
                        enterAnimRef = fromTransitionAnim[0];
                    } else {
                        enterAnimRef = R.anim.fake_anim;
                    }

                    /** 当不存在系统动画时再使用自定义设置 */
                    if (aimedFromAnimationRes != null) {
                        exitAnimRes = aimedFromAnimationRes[1];
                    } else if (toTransitionAnim[1] > 0) {
                        exitAnimRes = toTransitionAnim[1];
                    } else {
                        exitAnimRes = R.anim.fake_anim;
                    }

                    transaction.setCustomAnimations(enterAnimRef, exitAnimRes);
                }
            }
        }

        // durations[0] is the length in ms of the enter animation and durations[1] that of the
        // exit animation. Callers use a value above 0 to choose animating over removing at once.
        int[] durations = new int[2];

        if (enterAnimRef != 0) {

            Animation anim;
            // Each resource is loaded once into the static map and reused by every dispatcher.
            // Only its duration is read.
            if (!mAnimations.containsKey(enterAnimRef)) {
                anim = AnimationUtils.loadAnimation(mComponent.getAppContext(), enterAnimRef);
                mAnimations.put(enterAnimRef, anim);
            } else {
                anim = mAnimations.get(enterAnimRef);
            }
            durations[0] = (int) anim.getDuration();
        }

        if (exitAnimRes != 0) {

            Animation anim;
            if (!mAnimations.containsKey(exitAnimRes)) {
                anim = AnimationUtils.loadAnimation(mComponent.getAppContext(), exitAnimRes);
                mAnimations.put(exitAnimRes, anim);
            } else {
                anim = mAnimations.get(exitAnimRes);
            }
            durations[1] = (int) anim.getDuration();
        }

        return durations;
    }

    //===================================== 常用回调 ==========================================//

    /**
     * 保存当前页面栈数据
     * @param savedInstance 数据中转
     */
    void saveAll(Bundle savedInstance) {
        // The stack is written as a PagerState array under PAGER_SAVED.
        savedInstance.putParcelableArray(PAGER_SAVED, mPagerManager.save().toArray(new Parcelable[0]));
    }

    /**
     * 恢复并打开现存页面栈数据
     * @param savedInstance 数据中转
     * @return 是否打开成功
     */
    boolean restore(Bundle savedInstance) {
        // Only a non-empty array whose first element is a PagerState is used. Anything else
        // returns false without changing the stack.
        Parcelable[] pagerInfos = savedInstance.getParcelableArray(PAGER_SAVED);

        if (pagerInfos != null && pagerInfos.length > 0) {
            if (pagerInfos[0] instanceof PagerState) {
                Stack<PagerState> stacks = new Stack<>();
                stacks.ensureCapacity(pagerInfos.length);
                // Entries are pushed in array order, so the first element becomes the bottom of
                // the stack.
                stacks.addAll(Arrays.asList(CommonKits.castArrayType(pagerInfos, PagerState.class)));//栈底数据先入栈

                mPagerManager.restore(stacks);
                // After all states are loaded, only the top one is rebuilt and shown through
                // dispatch. The rest stay as saved states until going back rebuilds them.
                PagerState pagerState = mPagerManager.restore();

                if (pagerState != null) {
                    PagerFragment pager = restore(pagerState);
                    if (pager != null) {
                        return dispatch(pager);
                    }
                }
            }
        }

        return false;
    }

    /**
     * 恢复页面引用
     * @param pagerState 打开的页面标记
     * @return 根据标记找到的内容引用
     */
    private PagerFragment restore(PagerState pagerState) {
        if (pagerState == null) {
            return null;
        }

        try {
            // Class.forName and asSubclass throw for a missing class or one that is not a
            // PagerFragment. The exception is logged and null is returned, which the callers treat
            // as a failed restore.
            Class<?> cls = Class.forName(pagerState.className);
            Class<? extends PagerFragment> pagerCls = cls.asSubclass(PagerFragment.class);
            PagerFragment pager = pagerCls.newInstance();
            pager.markReused(false);
            pager.putArguments(pagerState.args);
            // The saved flags become the page's request code.
            pager.setRequestCode(pagerState.flags);

            return pager;
        } catch (Exception e) {
            LOGCAT.exception(e);
        }

        return null;
    }

    /**
     * 外部使用者监测页面状态
     * @return pager栈顶
     */
    PagerFragment top() {
        // Only peeks, so the stack is unchanged.
        return mPagerManager.peek();
    }
}
