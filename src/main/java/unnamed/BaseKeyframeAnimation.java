package unnamed;

import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A wrapper around a list of keyframes that can be interpolated and handles some heuristics for getting the current progress
 * into the interpolator.
 */
public abstract class BaseKeyframeAnimation<K, A> {
    public final List<? extends Keyframe<K>> keyframes;
    public final List<OnValueChangedListener> listeners = new ArrayList<>();
    public boolean frozen = false;

    @Nullable
    public Keyframe<K> currentKeyframe;

    public float progress = 0f;

    public BaseKeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public void addListener(OnValueChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns the percentage (in decimal form) of how far along the current keyframe is.
     */
    public float getLinearCurrentKeyframeProgress() {
        // While frozen, progress within the keyframe always reads 0.
        if (frozen) {
            return 0f;
        }

        Keyframe<K> currentKeyframe = getCurrentKeyframe();
        if (currentKeyframe.isStatic()) {
            return 0f;
        }

        // For a keyframe from 0.2 to 0.6 at progress 0.4, this gives 0.5.
        return (progress - currentKeyframe.getStartProgress())
                / (currentKeyframe.getEndProgress() - currentKeyframe.getStartProgress());
    }

    public final Keyframe<K> getCurrentKeyframe() {
        // The cached keyframe is reused while it still contains progress.
        if (currentKeyframe != null && currentKeyframe.containsProgress(progress)) {
            return currentKeyframe;
        }

        Keyframe<K> keyframe = (Keyframe<K>) StringHelper.getOffsetItem(keyframes, -1);
        if (progress < keyframe.getStartProgress()) {
            // Searches from the end for a keyframe containing progress. If none does, it ends on
            // index 0.
            for (int i = keyframes.size() - 1; i >= 0; i--) {
                keyframe = keyframes.get(i);
                if (keyframe.containsProgress(progress)) {
                    break;
                }
            }
        }
        currentKeyframe = keyframe;
        return keyframe;
    }

    /**
     * Interpolates the current keyframe; value mapping is done in {@link #getValue(Keyframe, float)}
     */
    public A getValue() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        // A static keyframe always gets percentage 0 and skips the interpolator.
        return getValue(keyframe, getCurrentKeyframe().isStatic() ?
                0 : keyframe.interpolator.getInterpolation(getLinearCurrentKeyframeProgress()));
    }

    /**
     * See {@link #getValue()}
     *
     * @param keyframe
     * @param keyFramePercentage Percentage of the way from keyframe.startValue -> keyframe.endValue
     */
    public abstract A getValue(Keyframe<K> keyframe, float keyFramePercentage);

    public void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    public void freeze() {
        frozen = true;
    }

    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
        // Clamped to the keyframes' range, which is 0 to 1 when the list is empty. Listeners fire
        // only on an actual change.
        if (progress < getStartProgress()) {
            progress = getStartProgress();
        } else if (progress > getEndProgress()) {
            progress = getEndProgress();
        }

        if (progress == this.progress) {
            return;
        }

        this.progress = progress;
        notifyListeners();
    }

    /**
     * The progress where the animation starts (where the first keyframe's start progress is)
     */
    @FloatRange(from = 0.0, to = 1.0)
    public final float getStartProgress() {
        if (keyframes.isEmpty()) {
            return 0f;
        }
        return keyframes.get(0).getStartProgress();
    }

    /**
     * The progress where the animation ends (where the last keyframe's end progress is)
     */
    @FloatRange(from = 0.0, to = 1.0)
    public float getEndProgress() {
        if (keyframes.isEmpty()) {
            return 1f;
        }
        return ((Keyframe<K>) StringHelper.getOffsetItem(keyframes, -1)).getEndProgress();
    }

    public float getProgress() {
        return progress;
    }

    @Nullable
    public ValueCallback2<A> valueCallback;

    public void setValueCallback(@Nullable ValueCallback2<A> valueCallback) {
        // The old callback is detached before the new one is attached, so at most one holds this
        // animation.
        if (this.valueCallback != null) {
            this.valueCallback.setAnimation(null);
        }

        this.valueCallback = valueCallback;
        if (valueCallback != null) {
            valueCallback.setAnimation(this);
        }
    }

    public interface OnValueChangedListener {
        void onValueChanged();
    }
}
