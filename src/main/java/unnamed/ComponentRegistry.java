/*
 * Keeps three maps from a ViewComponent class to a consumer plus a remaining-count box, and passes
 * a dispatched component to the consumer registered for its exact runtime class. Each dispatch
 * first decrements the counters of every other class in the map being dispatched, so a
 * registration expires after that many dispatches of other classes. An entry whose count has
 * reached zero is removed instead of called when its own class is dispatched. dispatchPrimary
 * works on the primary map and then the secondary map; dispatchTertiary works only on the tertiary
 * map. Registering a class again in the same map replaces its consumer and count.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.data.ObjectBox;

import java.util.HashMap;
import java.util.Map;

/**
 * 按组件类型注册回调，分发时取出对应回调调用
 * 每次分发都会减少其他类型注册项的可用次数，次数用完即移除
 */
public final class ComponentRegistry {

    /**
     * 主要栈，分发一次后即移除
     */
    public final Map<Class<? extends ViewComponent>, KeyValuePair<ObjectBox<Integer>,
            ComponentConsumer<? extends ViewComponent>>> primaryMap;

    /**
     * 二级栈，分发后是否移除由调用方决定
     */
    public final Map<Class<? extends ViewComponent>, KeyValuePair<ObjectBox<Integer>,
            ComponentConsumer<? extends ViewComponent>>> secondaryMap;

    /**
     * 三级栈，单独分发，分发后是否移除由调用方决定
     */
    public final Map<Class<? extends ViewComponent>, KeyValuePair<ObjectBox<Integer>,
            ComponentConsumer<? extends ViewComponent>>> tertiaryMap;

    public ComponentRegistry() {
        primaryMap = new HashMap<>();
        secondaryMap = new HashMap<>();
        tertiaryMap = new HashMap<>();
    }

    /**
     * 主要栈
     */
    public <Component extends ViewComponent> void registerPrimary(@NonNull Class<Component> clazz,
                                                             @NonNull ComponentConsumer<Component> registrant,
                                                             final @IntRange(from = 1) int enableOpCount) {
        // The count of at least 1 is only annotated, not checked. With 0, the entry is removed
        // uncalled at the first dispatch of its own class.
        primaryMap.put(clazz, new KeyValuePair<>(new ObjectBox<>(enableOpCount), registrant));
    }

    /**
     * 二级栈
     */
    public <Component extends ViewComponent> void registerSecondary(@NonNull Class<Component> clazz,
                                                               @NonNull ComponentConsumer<Component> registrant,
                                                               final @IntRange(from = 1) int enableOpCount) {
        secondaryMap.put(clazz, new KeyValuePair<>(new ObjectBox<>(enableOpCount), registrant));
    }

    /**
     * 三级栈
     */
    public <Component extends ViewComponent> void registerTertiary(@NonNull Class<Component> clazz,
                                                              @NonNull ComponentConsumer<Component> registrant,
                                                              final @IntRange(from = 1) int enableOpCount) {
        tertiaryMap.put(clazz, new KeyValuePair<>(new ObjectBox<>(enableOpCount), registrant));
    }

    public void removePrimary(@NonNull Class<? extends ViewComponent> clazz) {
        primaryMap.remove(clazz);
    }

    public void removeSecondary(@NonNull Class<? extends ViewComponent> clazz) {
        secondaryMap.remove(clazz);
    }

    public void removeTertiary(@NonNull Class<? extends ViewComponent> clazz) {
        tertiaryMap.remove(clazz);
    }


    /**
     * 依次分发主要栈和二级栈
     * <p>
     * 分发前将其他类型注册项的次数减一，当前类型的次数不大于零时将其移除
     */
    public boolean dispatchPrimary(@NonNull ViewComponent component, boolean remove) {
        // Lookup uses the exact runtime class, so a registration for a superclass never matches an
        // instance of a subclass.
        final Class<? extends ViewComponent> alias = component.getClass();

        //修减主要栈中其他实体的操作数
        for (final Class<? extends ViewComponent> clazz : primaryMap.keySet()) {
            if (clazz.equals(alias)) continue;

            ObjectBox<Integer> counter = primaryMap.get(clazz).key;
            // Counters may drop below zero here. Expired entries are not removed in this loop,
            // since removing from the map while iterating its keySet would throw
            // ConcurrentModificationException. Example: register A with 2, dispatch B twice (A
            // goes 2, 1, 0), then dispatch A: the entry is removed and not called.
            counter.reset(counter.unbox() - 1);
        }

        ComponentConsumer<ViewComponent> target = null;
        KeyValuePair<ObjectBox<Integer>, ComponentConsumer<? extends ViewComponent>> holder;
        holder = primaryMap.get(alias);
        if (holder != null) {
            if (holder.key.unbox() > 0) {
                target = (ComponentConsumer<ViewComponent>) holder.value;
            } else {
                removePrimary(alias);
            }
        }

        if (target != null) {
            target.accept(component);
            // A primary entry is always dropped after it is called, whatever the remove flag says.
            // A consumer that registers its own class again in the primary map during accept loses
            // that new registration here.
            removePrimary(component.getClass());
        }

        //修减二级栈中其他实体的操作数
        for (final Class<? extends ViewComponent> clazz : secondaryMap.keySet()) {
            // The secondary map is decremented and dispatched even when a primary consumer already
            // handled the component, so both consumers can receive it.
            if (clazz.equals(alias)) continue;

            ObjectBox<Integer> counter = secondaryMap.get(clazz).key;
            counter.reset(counter.unbox() - 1);
        }

        target = null;
        holder = secondaryMap.get(alias);
        if (holder != null) {
            if (holder.key.unbox() > 0) {
                target = (ComponentConsumer<ViewComponent>) holder.value;
            } else {
                removeSecondary(alias);
            }
        }

        if (target != null) {
            target.accept(component);

            // The caller decides whether a secondary entry survives its call. A kept entry can be
            // called again on later dispatches of its class while its count stays above zero.
            if (remove) {
                removeSecondary(component.getClass());
            }
            return true;
        }

        // The return value reflects only the secondary map: a component handled by the primary map
        // alone still returns false.
        return false;
    }

    /**
     * 分发三级栈
     * <p>
     * 注册之后是否删除由分发者决定
     */
    public boolean dispatchTertiary(@NonNull ViewComponent component, boolean remove) {
        // Follows the same decrement, expiry and lookup rules as the secondary part of
        // dispatchPrimary, on the tertiary map only.
        final Class<? extends ViewComponent> alias = component.getClass();

        //修减三级栈中其他实体的操作数
        for (final Class<? extends ViewComponent> clazz : tertiaryMap.keySet()) {
            if (clazz.equals(alias)) continue;

            ObjectBox<Integer> counter = tertiaryMap.get(clazz).key;
            counter.reset(counter.unbox() - 1);
        }

        ComponentConsumer<ViewComponent> target = null;
        KeyValuePair<ObjectBox<Integer>, ComponentConsumer<? extends ViewComponent>> holder;
        holder = tertiaryMap.get(alias);
        if (holder != null) {
            if (holder.key.unbox() > 0) {
                target = (ComponentConsumer<ViewComponent>) holder.value;
            } else {
                removeTertiary(alias);
            }
        }

        if (target != null) {
            target.accept(component);

            if (remove) {
                removeTertiary(component.getClass());
            }
            return true;
        }

        return false;
    }

    /**
     * 警惕这个方法，你必须知道自己在做什么事
     *
     * @return 清除的注册数
     */
    public int clearSecondaryAndTertiary() {
        int secondaryCount = secondaryMap.size();
        int tertiaryCount = tertiaryMap.size();
        secondaryMap.clear();
        tertiaryMap.clear();
        // Sizes are read before clearing. The primary map is not touched.
        return secondaryCount + tertiaryCount;
    }

}
