/*
 * Runs a stack of PagerActivity2 fragments inside the host's child_container. pushPager creates a
 * pager, asks the DispatchListener for leave, adds it in a transaction with animations picked by
 * prepareTransition, and pushes it on a PagerBackStack. popPager removes the top pager once the
 * FinishListener agrees; if only saved state lies below, it rebuilds the next pager from that
 * PagerState, then delivers result codes to the next pager or to the host. restoreState rebuilds
 * pagers from a saved array by replaying the push sequence. Loaded animations are cached by
 * resource id in a static map that every navigator shares.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.R$anim;
import com.selnelio.ui.R$id;
import com.selnelio.ui.base.pager.PagerState;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;
import java.util.Stack;

/**
 * 管理子页面栈的入栈、出栈、转场动画以及状态的保存与恢复
 */
public final class PagerNavigator {
    /**
     * Filled on first use of each animation id; this class never removes entries.
     */
    public static final Map<Integer, Animation> animCache = new ArrayMap<>(3);
    public static final Logger2 logger = new Logger2(PagerNavigator.class.getSimpleName());
    public final PagerBackStack<PagerActivity2> pagerStack;
    public final BasePager host;
    public DispatchListener dispatchListener;
    public FinishListener finishListener;

    public PagerNavigator(BasePager host, DispatchListener dispatchListener, FinishListener finishListener) {
        // The host must hold a view with id child_container; the check only tests that it exists.
        ViewGroup container = (ViewGroup) host.findViewById(R$id.child_container);
        if (null == container)
            throw new IllegalStateException("容器id必须指定为 R.id.child_container");

        this.host = host;
        this.dispatchListener = dispatchListener;
        this.finishListener = finishListener;
        this.pagerStack = new PagerBackStack<>(host);
    }

    /**
     * 添加界面进入栈
     *
     * @return false表示创建或跳转时出现异常
     */
    public boolean pushPager(@NonNull Class<? extends PagerActivity2> clazz, int code, @Nullable Map<String, Serializable> ext, @Nullable Object instance) {
        try {
            // newInstance needs a public no-argument constructor; any exception here or below is
            // logged, and the method returns false.
            PagerActivity2 pager = clazz.newInstance();
            // A nonzero code reaches the pager as the argument pager.code; with code 0 and no ext,
            // no arguments are set at all.
            if (code != 0) {
                if (ext == null) {
                    ext = new ArrayMap<>(1);
                }
                ext.put("pager.code", code);
            }

            if (ext != null) {
                pager.putArguments(ext);
            }

            pager.putInstanceParam(null, instance);
            final PagerActivity2 pre = pagerStack.peek();
            // If the listener refuses, nothing is added but true is still returned; false only
            // ever signals an exception.
            if (dispatchListener.onPreDispatch(pre != null ? pre.getClass() : null, pager.getClass())) {
                FragmentTransaction transaction = pagerStack.beginTransaction();
                // durations[0] is the enter animation's length and durations[1] the exit one's;
                // here the first gates the listener on the previous pager and the second the one
                // on the new pager.
                int[] anims = prepareTransition(transaction, pre, pager);
                final int outAnimDuration = anims[0];
                final int inAnimDuration = anims[1];

                transaction.add(R$id.child_container, pager);

                if (pre != null) {
                    pre.setUserVisibleHint(false);
                    if (outAnimDuration > 0) {
                        final PagerActivity2 finalPre = pre;
                        // Locks the previous pager for the span of its animation and unlocks it at
                        // the end; the listener removes itself, so it runs only once.
                        pre.addAnimListener(new AnimationStateListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                finalPre.lock();
                                finalPre.onSlideStart();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                finalPre.removeAnimListener(this);
                                finalPre.onSlideFinish();
                                finalPre.unlock();
                            }
                        });
                    }
                }

                if (inAnimDuration > 0) {
                    // With an animation, the new pager stays hidden and the host stays locked
                    // until the slide ends, and then it becomes visible; with none, its visibility
                    // hint is left as it is.
                    pager.setUserVisibleHint(false);
                    pager.addAnimListener(new AnimationStateListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            host.lock();
                            pager.onSlideStart();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            pager.removeAnimListener(this);
                            host.unlock();
                            pager.onSlideFinish();
                            pager.setUserVisibleHint(true);
                        }
                    });
                }

                // The fragment back stack is not used; PagerBackStack alone records the order.
                transaction.disallowAddToBackStack();

                // The commit runs synchronously so the pager is attached before it is pushed and
                // onPostDispatch fires; allowing state loss lets it run even after the host has
                // saved its state.
                transaction.commitNowAllowingStateLoss();
                pagerStack.push(pager);
                dispatchListener.onPostDispatch(pre != null ? pre.getClass() : null, pager.getClass());
            }
            return true;
        } catch (Exception e) {
            logger.debugTrace(e);
        }

        return false;
    }

    public void saveState(Bundle outState) {
        // The array is as long as the current stack and is stored under the host's key, where
        // restoreState looks for it.
        Parcelable[] states = new Parcelable[pagerStack.getStack().size()];

        outState.putParcelableArray(host.getKey(), states);
    }

    /**
     * 将某个pager从栈中移除
     */
    public boolean popPager(boolean animated) {
        FragmentTransaction transaction;
        final PagerActivity2 current = pagerStack.peek();

        if (current != null) {
            // A top pager that is not visible to the user, such as one whose enter slide has not
            // finished, makes the pop a no-op that still returns true; an empty stack returns
            // false.
            if (!current.isVisibleToUser()) return true;
            if (!current.isFinishing()) {
                current.finishSelf();
            }
        } else {
            return false;
        }

        // getTopPair takes the top pager off the stack (revert pushes it back) and pairs it with
        // the pager below, which is null when only saved state remains.
        KeyValuePair<PagerActivity2, PagerActivity2> pair = pagerStack.getTopPair();
        if (pair == null) {
            return false;
        }

        final PagerActivity2 popped = pair.key;
        Runnable revert = () -> pagerStack.push(popped);
        // If the pager refuses to finish, it is pushed back and the pop counts as handled.
        if (!popped.finishSelf()) {
            revert.run();
            return true;
        }

        PagerActivity2 next = pair.value;
        // With no live pager below, one is rebuilt from the newest saved state, and revert then
        // also restores that state; if the rebuild fails, revert only pushes the popped pager back
        // and results go to the host.
        if (next == null) {
            final PagerState state = pagerStack.popState();
            next = createPager(state);
            if (next != null) {
                revert = () -> {
                    pagerStack.push(popped);
                    pagerStack.pushState(state);
                };
            }
        }

        // A veto restores the stack, tells the listener through onAbortFinish and still returns
        // true.
        if (!finishListener.onPreFinish(popped, next)) {
            revert.run();
            finishListener.onAbortFinish(popped, next);
            return true;
        }

        popped.markReused(false);
        popped.setUserVisibleHint(false);

        // Results are read before the transaction removes the pager.
        int[] resultCodes = popped.getResultCodes();
        Intent data = popped.getResultData();

        transaction = pagerStack.beginTransaction();
        if (animated) {
            int[] anims = prepareTransition(transaction, popped, next);
            final int outAnimDuration = anims[0];

            // SlideOutListener takes over showing next only when anims[0] is positive; otherwise
            // next, and also next on an unanimated pop, is shown at once.
            if (outAnimDuration > 0) {
                popped.addAnimListener(new SlideOutListener(this, popped, next));
            } else if (next != null) {
                next.setUserVisibleHint(true);
            }
        } else if (next != null) {
            next.setUserVisibleHint(true);
        }

        transaction.remove(popped);
        transaction.commitNowAllowingStateLoss();

        // A live next is already the top after the removal, so only a rebuilt pager is pushed
        // here.
        if (pagerStack.peek() != next) {
            pagerStack.push(next);
        }

        //回调至调用者
        if (resultCodes != null) {
            // resultCodes[1] is passed in both branches; a receiver with a target gets
            // onActivityResult with its stored target code, and the target and request code are
            // then cleared, while one without a target gets both codes through
            // dispatchOnPagerResult.
            if (next != null) {
                if (next.getTarget() != null) {
                    next.getTarget().onActivityResult(next.getTargetCode(), resultCodes[1], data);
                    next.setTarget(null, 0);
                    //clear request code
                    next.setRequestCode(0);
                } else {
                    next.dispatchOnPagerResult(resultCodes[0], resultCodes[1], data);
                }
            } else {
                if (host.getTarget() != null) {
                    host.getTarget().onActivityResult(
                            host.getTargetCode(),
                            resultCodes[1], data);

                    host.setTarget(null, 0);
                    host.setRequestCode(0);
                } else {
                    host.dispatchOnPagerResult(resultCodes[0], resultCodes[1], data);
                }
            }
        }

        finishListener.onPostFinish(popped, next);
        return true;
    }

    @Size(2)
    public final int[] prepareTransition(@NonNull FragmentTransaction transaction, @Nullable PagerBase from, @Nullable PagerActivity2 to) {
        int transitionEnterAnim = 0x00000000;
        int transitionExitAnim = 0x00000000;
        int[] durations = new int[2];
        int[] toAnims = new int[]{R$anim.fake_anim, R$anim.fake_anim};
        int[] annotationAnims = null;
        if (to != null) {
            toAnims = to.getToTransitionAnim();
            annotationAnims = TransitionAnnotations.getAnims(to.getClass());
        }
        int[] fromAnims = new int[]{R$anim.fake_anim, R$anim.fake_anim};
        int[] fromAnnotationAnims = null;
        if (from != null) {
            BasePager fromPager = (BasePager) from;
            fromAnims = fromPager.getFromTransitionAnim();
            fromAnnotationAnims = TransitionAnnotations.getAnims(fromPager.getClass());
        }

        // This is the forward case, unless from is a pager and to is already in the stack (a pop
        // back to a live pager). Enter is to's annotation animation, else its own positive id,
        // else fake_anim, and exit is fake_anim.
        if (to != null && toAnims != null && !(from instanceof PagerActivity2 && pagerStack.contains(to))) {
            if (null != annotationAnims) {
                transitionEnterAnim = annotationAnims[0];
            }
            else if (toAnims[0] > 0) {
                transitionEnterAnim = toAnims[0];
            }
            else {
                transitionEnterAnim = R$anim.fake_anim;
            }
            transitionExitAnim = R$anim.fake_anim;
            transaction.setCustomAnimations(transitionEnterAnim, transitionExitAnim);
        } else if (from != null && fromAnims != null) {
            transitionEnterAnim = R$anim.fake_anim;
            transitionExitAnim = R$anim.fake_anim;

            if (null != fromAnnotationAnims) {
                transitionExitAnim = fromAnnotationAnims[1];
            }
            else if (fromAnims[1] > 0) {
                transitionExitAnim = fromAnims[1];
            }
            transaction.setCustomAnimations(transitionEnterAnim, transitionExitAnim);
        }

        // Durations come from cached Animation objects, so each resource id is loaded only once
        // for all navigators.
        if (transitionEnterAnim != 0) {
            Animation inAnim;

            if (!animCache.containsKey(transitionEnterAnim)) {
                animCache.put(transitionEnterAnim, inAnim = AnimationUtils.loadAnimation(host.getAppContext(), transitionEnterAnim));
            } else {
                inAnim = animCache.get(transitionEnterAnim);
            }

            durations[0] = (int) inAnim.getDuration();
        }

        if (transitionExitAnim != 0) {
            Animation outAnim;

            if (!animCache.containsKey(transitionExitAnim)) {
                animCache.put(transitionExitAnim, outAnim = AnimationUtils.loadAnimation(host.getAppContext(), transitionExitAnim));
            } else {
                outAnim = animCache.get(transitionExitAnim);
            }

            durations[1] = (int) outAnim.getDuration();
        }

        return durations;
    }

    public boolean restoreState(Bundle savedInstanceState) {
        Parcelable[] array = savedInstanceState.getParcelableArray(host.getKey());
        // Restoring happens only when the first element is a PagerState; otherwise nothing is
        // rebuilt and true is still returned.
        if (array != null && array.length > 0 && array[0] instanceof PagerState) {
            Stack<PagerState> states = new Stack<>();
            states.ensureCapacity(array.length);
            states.addAll(Arrays.asList(CommonUtils.castArray(array, PagerState.class)));
            // restoreStack takes the states, then each is popped and rebuilt, replaying the push
            // steps; states that cannot become a pager are skipped.
            pagerStack.restoreStack(states);

            PagerState state;
            while ((state = pagerStack.popState()) != null) {
                PagerActivity2 pager = createPager(state);
                if (pager == null) {
                    continue;
                }

                try {
                    final PagerActivity2 pre = pagerStack.peek();
                    if (dispatchListener.onPreDispatch(pre != null ? pre.getClass() : null, pager.getClass())) {
                        FragmentTransaction transaction = pagerStack.beginTransaction();
                        int[] anims = prepareTransition(transaction, pre, pager);
                        final int outAnimDuration = anims[0];
                        final int inAnimDuration = anims[1];

                        transaction.add(R$id.child_container, pager);

                        if (pre != null) {
                            pre.setUserVisibleHint(false);
                            if (outAnimDuration > 0) {
                                final PagerActivity2 finalPre = pre;
                                pre.addAnimListener(new AnimationStateListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        finalPre.lock();
                                        finalPre.onSlideStart();
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        finalPre.removeAnimListener(this);
                                        finalPre.unlock();
                                        finalPre.onSlideFinish();
                                        // Unlike pushPager, the previous pager's listener here
                                        // also makes it visible again when its animation ends.
                                        finalPre.setUserVisibleHint(true);
                                    }
                                });
                            }
                        }

                        if (inAnimDuration > 0) {
                            pager.setUserVisibleHint(false);
                            pager.addAnimListener(new AnimationStateListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    host.lock();
                                    pager.onSlideStart();
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    pager.removeAnimListener(this);
                                    host.unlock();
                                    pager.onSlideFinish();
                                    pager.setUserVisibleHint(true);
                                }
                            });
                        }

                        transaction.disallowAddToBackStack();

                        transaction.commitNowAllowingStateLoss();
                        pagerStack.push(pager);
                        dispatchListener.onPostDispatch(pre != null ? pre.getClass() : null, pager.getClass());
                    }
                } catch (Exception e) {
                    // A failure is logged for this pager only, and the loop goes on with the next
                    // state.
                    logger.debugTrace(e);
                }
            }
        }

        return true;
    }

    public final PagerActivity2 createPager(PagerState state) {
        PagerActivity2 pager = null;
        if (state != null) {
            try {
                // The class is found by name and needs a no-argument constructor; the saved flags
                // become the request code, and any failure logs and returns null.
                pager = Class.forName(state.className).asSubclass(PagerActivity2.class).newInstance();
                pager.markReused(false);
                pager.putArguments(state.args);
                pager.setRequestCode(state.flags);
            } catch (Exception e) {
                logger.debugTrace(e);
                pager = null;
            }
        }

        return pager;
    }

    public PagerActivity2 getCurrentPager() {
        return pagerStack.peek();
    }

    public interface DispatchListener {

        /**
         * Returning false stops the pager from being added; pre is null when the stack is empty.
         */
        boolean onPreDispatch(@Nullable Class<? extends PagerActivity2> pre, @NonNull Class<? extends PagerActivity2> post);

        void onPostDispatch(@Nullable Class<? extends PagerActivity2> pre, @NonNull Class<? extends PagerActivity2> post);
    }

    public interface FinishListener {

        /**
         * next可能为空
         */
        boolean onPreFinish(@NonNull PagerActivity2 current, @Nullable PagerActivity2 next);

        void onAbortFinish(@NonNull PagerActivity2 current, @Nullable PagerActivity2 next);

        /**
         * Called after results have been delivered.
         */
        void onPostFinish(@NonNull PagerActivity2 current, @Nullable PagerActivity2 next);

    }
}
