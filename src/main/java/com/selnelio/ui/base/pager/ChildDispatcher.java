/*
 * Manages a stack of PagerChild fragments inside a PagerFragment's R.id.child_container, with
 * PagerManager keeping the stack and FragmentTransactions committed immediately. open() builds or
 * takes a child, asks the dispatch interceptor, picks animations in pendingTransition(), then adds
 * and pushes it. closeInternal() pops the top, asks the finish interceptor, removes the child and
 * delivers any result to the child below or to the host. saveAll() and restore(Bundle) keep the
 * stack as PagerState records under the host's key. Slide listeners lock the moving fragment or
 * the host and hold back user-visible hints until a slide ends.
 */
package com.selnelio.ui.base.pager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.vm.ReflectType;
import com.selnelio.ui.R;
import com.selnelio.ui.annotation.WindowAnimatorHelper;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Stack;

final class ChildDispatcher {
	
	private static final Logcat LOGCAT = Logcat.obtain(ChildDispatcher.class);
	/**
	 * Static cache of loaded animations keyed by resource id, shared by every dispatcher and used
	 * only to read durations.
	 */
	private static final Map<Integer, Animation> mAnimations = new ArrayMap<>(3);
	private final PagerFragment mComponent;
	private final PagerManager<PagerChild> mPagerManager;

	private ChildDispatcherInterceptor mDispatcherInterceptor;
	private ChildFinishInterceptor mFinishInterceptor;
	
	/**
	 * Throws unless the host layout has R.id.child_container, since every transaction here adds
	 * into that id.
	 */
	ChildDispatcher(PagerFragment component,
			ChildDispatcherInterceptor dispatcherInterceptor,
			ChildFinishInterceptor finishInterceptor) {
		ViewGroup container = (ViewGroup) component.findViewById(R.id.child_container);
		if (container == null) {
			throw new IllegalStateException("容器id必须指定为 R.id.child_container");
		}
		
		mComponent = component;
		mDispatcherInterceptor = dispatcherInterceptor;
		mFinishInterceptor = finishInterceptor;
		mPagerManager = new PagerManager<>(component);
	}
	
	/**
	 * A non-zero code is stored as "pager.code" in the arguments, creating the map if it is null.
	 * Returns true even when the interceptor vetoes, and false only on an exception, e.g. from
	 * newInstance.
	 */
	boolean open(Class<? extends PagerChild> pagerClass, int code, Map<String, Serializable> arguments, Object instanceParam) {
		try {
			PagerChild to = pagerClass.newInstance();

			if (code != 0) {
				if (arguments == null) {
					arguments = new ArrayMap<>(1);
				}
				arguments.put("pager.code", code);
			}

			if (arguments != null) {
				to.putArguments(arguments);
			}

			to.putInstanceParam(null, instanceParam);
			PagerChild from = mPagerManager.peek();

			// A false answer skips the whole transition with no further callback.
			boolean preFlag = mDispatcherInterceptor.onPreDispatch(from != null ? from.getClass() : null, to.getClass());
			if (preFlag) {
				FragmentTransaction transaction = mPagerManager.begin();
				// durations[0] comes from the chosen enter animation and gates the listener on
				// from; durations[1] comes from the exit animation and gates the listener on to.
				final int[] durations = pendingTransition(transaction, from, to);
				transaction.add(R.id.child_container, to);

				if (from != null) {
					from.setUserVisibleHint(false);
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
								from.unlock();
							}
						});
					}

				}

				if (durations[1] > 0) {
					// The new child stays hidden from the user and the host stays locked until its
					// slide ends.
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
							to.setUserVisibleHint(true);
						}
					});
				}
				
				// The stack lives only in PagerManager, so nothing goes on the back stack;
				// commitNow completes the add before the push.
				transaction.disallowAddToBackStack();
				transaction.commitNowAllowingStateLoss();
				mPagerManager.push(to);

				mDispatcherInterceptor.onPostDispatch(from != null ? from.getClass() : null, to.getClass());
			}
			
			return true;
		} catch (Exception e) {
			LOGCAT.exception(e);
			return false;
		}
	}
	
	/**
	 * Same flow as the public open, for instances already built, as in restore.
	 */
	private boolean open(PagerChild to) {
		try {
			PagerChild from = mPagerManager.peek();

			boolean preFlag = mDispatcherInterceptor.onPreDispatch(from != null ? from.getClass() : null, to.getClass());
			if (preFlag) {
				FragmentTransaction transaction = mPagerManager.begin();
				final int[] durations = pendingTransition(transaction, from, to);
				transaction.add(R.id.child_container, to);

				if (from != null) {
					from.setUserVisibleHint(false);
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
								from.unlock();
							}
						});
					}

				}

				if (durations[1] > 0) {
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
							to.setUserVisibleHint(true);
						}
					});
				}

				transaction.disallowAddToBackStack();
				transaction.commitNowAllowingStateLoss();
				mPagerManager.push(to);

				mDispatcherInterceptor.onPostDispatch(from != null ? from.getClass() : null, to.getClass());
			}

			return true;
		} catch (Exception e) {
			LOGCAT.exception(e);
			return false;
		}
	}
	
	/**
	 * Pops every entry; each one except the visible top gets its "destroy" method invoked
	 * reflectively, and the top is only marked not reused. An exception ends the loop.
	 */
	void closeAll() {
		PagerChild visible = mPagerManager.peek();
		KeyValuePair<PagerChild, PagerChild> pair = null;
		
		try {
			while ((pair = mPagerManager.pop()) != null) {
				if (pair.key != visible) {
					new ReflectType(pair.key).invoke("destroy");
				} else {
					pair.key.markReused(false);
				}
			}
		} catch (Exception e) {
			LOGCAT.exception(e);
		}
	}
	
	boolean close(boolean animate) {
		PagerChild from = mPagerManager.peek();
		if (from != null) {
			// A top hidden from the user, such as during an entering slide, makes this a no-op
			// that still returns true.
			if (!from.isVisibleToUser()) {
				return true;
			}

			if (! from.isFinishing()) {
				from.finishSelf();
			}

			// closeInternal calls finishSelf() again and treats false as a veto.
			return closeInternal(animate);
		}
		return false;
	}


	/**
	 * pair.key is the popped child and pair.value the child below it; a null value means the one
	 * below must be rebuilt from a saved PagerState.
	 */
	private boolean closeInternal(boolean animate) {
		KeyValuePair<PagerChild, PagerChild> pair = mPagerManager.pop();
		
		if (pair == null) {
			return false;
		}
		
		// Undo action that puts the popped child back when the close is aborted.
		Runnable stack = () -> mPagerManager.push(pair.key);
		
		// 检测是否拦截销毁指令
		if (! pair.key.finishSelf()) {
			stack.run();
			return true;
		}
		
		PagerChild to = pair.value;
		if (to == null) {
			PagerState visibleState = mPagerManager.restore();
			to = restore(visibleState);
			
			if (to != null){
				// A rebuilt child came from a popped state, so undoing must push that state back
				// as well.
				stack = () -> {
					mPagerManager.push(pair.key);
					mPagerManager.push(visibleState);
				};
			}
		}
		
		// On veto the stack is restored, onAbortFinish is called, and the result is still true.
		if (! mFinishInterceptor.onPreFinish(pair.key, to)) {
			stack.run();
			mFinishInterceptor.onAbortFinish(pair.key, to);
			return true;
		}
		
		pair.key.markReused(false);
		pair.key.setUserVisibleHint(false);
		// Results are read before the removal commits.
		int[] resultCodes = pair.key.getResultCodes();
		Intent resultData = pair.key.getResultData();

		FragmentTransaction transaction = mPagerManager.begin();
		if (animate) {
			int[] durations = pendingTransition(transaction, pair.key, to);
			// With an exit slide, the child below becomes visible to the user only when the slide
			// ends; otherwise it becomes visible at once.
			if (durations[0] > 0) {
				final PagerChild finalTo = to;
				pair.key.addAnimListener(new PagerAnimListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						pair.key.lock();
						pair.key.onSlideStart();
					}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        pair.key.removeAnimListener(this);
                        pair.key.onSlideFinish();

                        if (finalTo != null) {
                            finalTo.setUserVisibleHint(true);
                        }
                    }
                });
			} else {
				if (to != null) {
					to.setUserVisibleHint(true);
				}
			}
		} else {
			if (to != null) {
				to.setUserVisibleHint(true);
			}
		}

		if (pair.value == null && to != null) {
			// A rebuilt child is not in the fragment manager yet, so it is added in the same
			// transaction that removes the closing one.
			transaction.add(R.id.child_container, to);
		}
		transaction.remove(pair.key);
		transaction.commitNowAllowingStateLoss();

		if (mPagerManager.peek() != to) {
			mPagerManager.push(to);
		}

		// resultCodes[1] is always delivered as the result code. A target receives its stored
		// target code and is then cleared, so it is delivered once; otherwise resultCodes[0] goes
		// to dispatchOnPagerResult. With no child below, the host receives the result.
		if (resultCodes != null) {
			if (to != null) {
				if (to.getTarget() != null) {
					to.getTarget().onActivityResult(to.getTargetCode(), resultCodes[1], resultData);
					to.setTarget(null, 0);
					to.setRequestCode(0);
				} else {
					to.dispatchOnPagerResult(resultCodes[0], resultCodes[1], resultData);
				}
			} else {
				if (mComponent.getTarget() != null) {
					mComponent.getTarget().onActivityResult(mComponent.getTargetCode(), resultCodes[1], resultData);
					mComponent.setTarget(null, 0);
					mComponent.setRequestCode(0);
				} else {
					mComponent.dispatchOnPagerResult(resultCodes[0], resultCodes[1], resultData);
				}
			}
		}
		mFinishInterceptor.onPostFinish(pair.key, to);
		return true;
	}

	boolean close(PagerChild child) {
		// False when the key is unknown or the entry has no value; the fragment transaction runs
		// only when that value is not the current top.
		KeyValuePair<PagerChild, PagerChild> pair = mPagerManager.remove(child.getKey());
		if (pair == null || pair.value == null) {
			return false;
		}

		// 只用于并未在前台显示的Fragment移除适用
		if (pair.value != mPagerManager.peek()) {
			if (pair.key != null) {
				pair.key.markReused(false);
			}

			FragmentTransaction transaction = mPagerManager.begin();
			pair.value.setUserVisibleHint(false);

			transaction.remove(child);
			transaction.commitNowAllowingStateLoss();
		}

		return true;
	}

	/**
	 * Forward branch: to exists with animations and either from is not a PagerChild or to is not
	 * yet stacked. It takes the class annotation's enter anim, else getToTransitionAnim()[0] if
	 * positive, else fake_anim. The pop branch picks from's exit anim the same way. If neither
	 * applies, no custom animations are set and both durations stay 0.
	 */
	private int[] pendingTransition(FragmentTransaction transaction, PagerComponent from, PagerChild to) {
		int[] durations = new int[2];

		int[] toAnim = {R.anim.fake_anim, R.anim.fake_anim};
		int[] fromPagerAnims = null;
		int[] toPagerAnims;
		if (to != null) {
			toAnim = to.getToTransitionAnim();
			toPagerAnims = WindowAnimatorHelper.getPagerAnimRes(to.getClass());
		} else {
			toPagerAnims = null;
		}

		int[] fromAnim = {R.anim.fake_anim, R.anim.fake_anim};
		if (from != null) {
			PagerFragment fragment = (PagerFragment) from;
			fromAnim = fragment.getFromTransitionAnim();
			fromPagerAnims = WindowAnimatorHelper.getPagerAnimRes(fragment.getClass());
		}

		int enterAnim;
		int exitAnim;
		if (to != null && toAnim != null
				&& (!(from instanceof PagerChild) || !mPagerManager.contains(to))) {

			/*当to的前序Fragment为from，为正向入栈*/
			if (toPagerAnims != null) {
				enterAnim = toPagerAnims[0];
			} else if (toAnim[0] > 0) {
				enterAnim = toAnim[0];
			} else {
				enterAnim = R.anim.fake_anim;
			}
			exitAnim = R.anim.fake_anim;
			transaction.setCustomAnimations(enterAnim, exitAnim);

		} else if (from != null && fromAnim != null) {

			// 离栈时只使用from的退出动画
			enterAnim = R.anim.fake_anim;
			if (fromPagerAnims != null) {
				exitAnim = fromPagerAnims[1];
			} else if (fromAnim[1] > 0) {
				exitAnim = fromAnim[1];
			} else {
				exitAnim = R.anim.fake_anim;
			}
			transaction.setCustomAnimations(enterAnim, exitAnim);
		} else {
			enterAnim = 0;
			exitAnim = 0;
		}

		if (enterAnim != 0) {
			Animation animation;
			/*获取动画持续时长*/
			if (!mAnimations.containsKey(enterAnim)) {
				// Loaded once per id with the application context; later calls reuse the cached
				// object.
				animation = AnimationUtils.loadAnimation(mComponent.getAppContext(), enterAnim);
				mAnimations.put(enterAnim, animation);
			} else {
				animation = mAnimations.get(enterAnim);
			}
			durations[0] = (int) animation.getDuration();
		}

		if (exitAnim != 0) {
			Animation animation;
			/*获取动画持续时长*/
			if (!mAnimations.containsKey(exitAnim)) {
				animation = AnimationUtils.loadAnimation(mComponent.getAppContext(), exitAnim);
				mAnimations.put(exitAnim, animation);
			} else {
				animation = mAnimations.get(exitAnim);
			}
			durations[1] = (int) animation.getDuration();
		}

		return durations;
	}
	
	/**
	 * Stored under the host's key, which restore(Bundle) reads back.
	 */
	void saveAll(Bundle outState) {
		List<PagerState> stateList = mPagerManager.save();
		Parcelable[] keyValuePairs = new Parcelable[stateList.size()];
		stateList.toArray(keyValuePairs);
		outState.putParcelableArray(mComponent.getKey(), keyValuePairs);
	}
	
	boolean restore(Bundle savedInstanceState) {
		final Parcelable[] keyValuePairs = savedInstanceState.getParcelableArray(mComponent.getKey());
		if (keyValuePairs != null && keyValuePairs.length > 0) {
			// Only an array whose first element is a PagerState is used. Each saved state is then
			// popped, rebuilt and reopened through the private open; the result is always true.
			if (keyValuePairs[0] instanceof PagerState) {
				Stack<PagerState> stack = new Stack<>();
				stack.ensureCapacity(keyValuePairs.length);
				stack.addAll(Arrays.asList(CommonKits.castArrayType(keyValuePairs, PagerState.class)));
				mPagerManager.restore(stack);
				
				PagerState state;
				PagerChild compo;
				
				while ((state = mPagerManager.restore()) != null) {
					if ((compo = restore(state)) != null) {
						open(compo);
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Creates a fresh instance by class name, reusing flags as the request code; returns null on
	 * any failure.
	 */
	private PagerChild restore(PagerState state) {
		if (state == null) {
			return null;
		}
		
		try {
			Class<? extends PagerChild> clz =  Class.forName(state.className).asSubclass(PagerChild.class);
			PagerChild compo = clz.newInstance();
			compo.markReused(false);
			compo.putArguments(state.args);
			compo.setRequestCode(state.flags);
			return compo;
		} catch (Exception e) {
			LOGCAT.exception(e);
			return null;
		}
	}


	PagerChild top() {
		return mPagerManager.peek();
	}

	/**
	 * 子fragment调度拦截器
	 */
	public interface ChildDispatcherInterceptor {
        /**
         * Returning false cancels the open; from is null when the stack is empty.
         */
        boolean onPreDispatch(Class<? extends PagerChild> from, Class<? extends PagerChild> to);

        void onPostDispatch(Class<? extends PagerChild> from, Class<? extends PagerChild> to);
    }

    /**
     * 子fragment销毁拦截器
     */
    public interface ChildFinishInterceptor {
        /**
         * Returning false aborts the close and triggers onAbortFinish; below is null when nothing
         * remains under from.
         */
        boolean onPreFinish(PagerChild from, PagerChild below);

        void onAbortFinish(PagerChild from, PagerChild below);

        void onPostFinish(PagerChild from, PagerChild below);
    }
}
