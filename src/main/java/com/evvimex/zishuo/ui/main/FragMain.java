/*
 * Hosts the discovery and recommend child fragments in one container and switches between them by
 * showing one and hiding the other. currentFragment and the two tab labels' selected state record
 * which child is shown, and a switch runs only when both say the target is not shown. The tab
 * header, the host activity's bottom menu color and its user icon follow the shown child.
 */
package com.evvimex.zishuo.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pingplusplus.android.R;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.model.NativeUser;

import unnamed.IntervalGate;

public class FragMain extends LocalFragmentBase {

    public ConstraintLayout clTab;
    public TextView tvRecommend;
    public TextView tvDiscovery;

    public FragDiscovery discoveryFragment;
    public FragRecommend recommendFragment;
    public Fragment currentFragment;

    /**
     * Decides through allow() whether a visible, logged-in fragment may refresh the login state
     * again.
     */
    public IntervalGate clickThrottle = new IntervalGate(500L);

    @Override
    public int bindLayout() {
        return R.layout.frag_main;
    }

    @Override
    public void onSetupView(@NonNull View parent, @Nullable Bundle state) {
        super.onSetupView(parent, state);

        // Both children are created here, so the switch methods can assume neither is null, though
        // only one is added to the container now.
        discoveryFragment = new FragDiscovery();
        recommendFragment = new FragRecommend();

        FragmentTransaction transaction = getTheFragmentManager().beginTransaction();
        // A home_default of 0 starts on discovery; any other value starts on recommend.
        if (NativeUser.getInstance().getConfig().home_default == 0) {
            transaction.add(R.id.fl_container, discoveryFragment).commitNowAllowingStateLoss();
            currentFragment = discoveryFragment;
            tvDiscovery.setSelected(true);
            tvRecommend.setSelected(false);
            clTab.setBackgroundResource(R.color.home_header_bg);
        } else {
            transaction.add(R.id.fl_container, recommendFragment).commitNowAllowingStateLoss();
            currentFragment = recommendFragment;
            tvRecommend.setSelected(true);
            tvDiscovery.setSelected(false);
            clTab.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void onPreLoad(Context context) {
        super.onPreLoad(context);
        pendingStyles(2);
    }

    @Override
    public void onVisibilityChanged(boolean visibleToUser, boolean firstTime) {
        super.onVisibilityChanged(visibleToUser, firstTime);
        if (visibleToUser && getActivity() instanceof ActMain) {
            ActMain act = (ActMain) getTheActivity();
            // The discovery child gets the header color and the regular user icon; the recommend
            // child gets a transparent menu and the alternative icon.
            act.setBottomMenuColor(currentFragment instanceof FragDiscovery ? R.color.home_header_bg : R.color.transparent);
            act.setUserIcon(currentFragment instanceof FragDiscovery ? R.drawable.selector_tab_user : R.drawable.selector_tab_user_t40);

            // Only logged-in users trigger the refresh, and only when the gate allows it.
            if (NativeUser.getInstance().isLogin() && clickThrottle.allow()) {
                ((ActMain) getActivity()).refreshLoginState(false, false);
            }

            // After the first time, becoming visible again with recommend current reloads its
            // floating ad.
            if (!firstTime) {
                if (currentFragment instanceof FragRecommend) {
                    ((FragRecommend)currentFragment).loadFloatAd();
                }
            }
        }
    }

    public void recommend() {
        // Does nothing if recommend is already current or its label is already selected, so
        // repeated taps start no transaction.
        if (!(currentFragment instanceof FragRecommend) && !tvRecommend.isSelected()) {
            // An already added child is shown rather than added again; discovery is hidden either
            // way, and the commit is not run immediately.
            FragmentTransaction transaction = getTheFragmentManager().beginTransaction();
            (recommendFragment.isAdded() ? transaction.show(recommendFragment) : transaction.add(R.id.fl_container, recommendFragment))
                    .hide(discoveryFragment)
                    .commitAllowingStateLoss();
            tvRecommend.setSelected(true);
            tvDiscovery.setSelected(false);
            currentFragment = recommendFragment;
            clTab.setBackgroundResource(R.color.transparent);
            if (getActivity() instanceof ActMain) {
                ((ActMain) getActivity()).setBottomMenuColor(R.color.transparent);
                ((ActMain) getActivity()).setUserIcon(R.drawable.selector_tab_user_t40);
            }
        }
    }

    public void discovery() {
        // Mirror of recommend: skipped when discovery is already current or selected, otherwise
        // shows or adds discovery and hides recommend.
        if (!(currentFragment instanceof FragDiscovery) && !tvDiscovery.isSelected()) {
            FragmentTransaction transaction = getTheFragmentManager().beginTransaction();
            (discoveryFragment.isAdded() ? transaction.show(discoveryFragment) : transaction.add(R.id.fl_container, discoveryFragment))
                    .hide(recommendFragment)
                    .commitAllowingStateLoss();
            tvRecommend.setSelected(false);
            tvDiscovery.setSelected(true);
            currentFragment = discoveryFragment;
            clTab.setBackgroundResource(R.color.home_header_bg);
            if (getActivity() instanceof ActMain) {
                ((ActMain) getActivity()).setBottomMenuColor(R.color.home_header_bg);
                ((ActMain) getActivity()).setUserIcon(R.drawable.selector_tab_user);
            }
        }
    }

    /**
     * Discovery reloads while recommend only ensures it has loaded; with neither type current
     * nothing happens.
     */
    public void refreshCurrentFragment() {
        if (currentFragment instanceof FragDiscovery)
            ((FragDiscovery) currentFragment).reload();
        if (currentFragment instanceof FragRecommend)
            ((FragRecommend) currentFragment).ensureLoaded();
    }

    public boolean isRecommendActive () {
        // True only when recommend is current and this fragment itself is visible to the user.
        return currentFragment instanceof FragRecommend && isVisibleToUser();
    }
}
