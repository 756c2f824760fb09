/*
 * A DrawerLayout subclass that bundles three drawer helpers. A toggle pads the drawer panel below
 * a transparent status bar and closes open drawers on Back. A click listener builds one fragment
 * per drawer position on first use, caches it, and switches the content frame by hiding the
 * previous fragment and showing the chosen one. An adapter shows the option strings. Calling
 * select(position) follows the same path as a user click, and every completed switch closes the
 * drawers.
 */
package com.selnelio.ui.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.recycler.OnItemClickListener;
import com.selnelio.ui.custom.recycler.RvAdapterBase;
import com.selnelio.ui.custom.recycler.RvHolderBase;

import java.util.List;

public class DrawerLayoutWrapper extends DrawerLayout{

    public DrawerLayoutWrapper(Context context) {
        super(context);
    }

    public DrawerLayoutWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final static class InternalDrawerToggle extends ActionBarDrawerToggle {

        public InternalDrawerToggle(ViewComponent component, final DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes) {
            // openDrawerContentDescRes is passed for both the open and the close content
            // description.
            super(component.getTheActivity(), drawerLayout, openDrawerContentDescRes, openDrawerContentDescRes);
            if (component.getTheActivity().isTransparent()) {
                // Child index 1 is taken as the drawer panel. Its top padding is raised to at
                // least the status bar height so the panel's content sits below a transparent
                // status bar; Math.max keeps any larger padding that is already set.
                View panel = drawerLayout.getChildAt(1);
                if (null != panel) {
                    panel.setPadding(
                            panel.getPaddingLeft(),
                            Math.max(panel.getPaddingTop(), UiState.getStatusBarHeight()),
                            panel.getPaddingRight(),
                            panel.getPaddingBottom());
                }
            }

            component.addCallback(new ComponentCallback() {
                @Override
                public boolean onKeyUp(int keyCode, KeyEvent event) {
                    // Back is consumed only while either edge drawer is open, and then both
                    // drawers are closed. Otherwise the key falls through to the default callback
                    // handling.
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        if (drawerLayout.isDrawerOpen(GravityCompat.START)
                                || drawerLayout.isDrawerOpen(GravityCompat.END)) {
                            drawerLayout.closeDrawers();
                            return true;
                        }
                    }
                    return super.onKeyUp(keyCode, event);
                }
            });
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
        }
    }

    public final static class InternalDrawerItemListener implements OnItemClickListener<String> {
        private DrawerLayout drawerLayout;
        private ViewComponent component;

        private ItemFragmentCreateListener createListener;

        /**
         * A lastItem of -1 means no fragment has been shown yet. contentFrame is the container
         * view id, and a value of 0 means fragments are never added here.
         */
        private int lastItem = -1;
        private int contentFrame = -1;
        private List<String> keys;
        /**
         * Cache keyed by drawer position. Each fragment is created once and then toggled with hide
         * and show rather than replaced, so its view state survives switching.
         */
        private SparseArray<Fragment> fragmentPool = new SparseArray<>();

        public InternalDrawerItemListener(ViewComponent component, DrawerLayout drawerLayout, int contentFrame, List<String> keys) {
            this.component = component;
            this.drawerLayout = drawerLayout;
            this.contentFrame = contentFrame;
            this.keys = keys;
        }

        public InternalDrawerItemListener setItemCreateListener(ItemFragmentCreateListener createListener) {
            this.createListener = createListener;
            return this;
        }

        /**
         * Selects an item in code through the same path as a click; keys.get throws
         * IndexOutOfBoundsException for a position outside the list.
         */
        public InternalDrawerItemListener select(int position) {
            onItemClick(keys.get(position), position);
            return this;
        }

        @Override
        public void onItemClick(String key, int position) {
            // The transaction is begun before any fragment is created so that the early-return
            // path can still commit it, empty.
            FragmentTransaction transaction = component.getTheFragmentManager().beginTransaction();
            // The factory runs only when the position has no cached fragment. A null result aborts
            // the switch: lastItem is unchanged and the drawers stay open.
            if (null == fragmentPool.get(position) && null != createListener) {
                Fragment fragment = createListener.onIntentCreate(position, keys.get(position));
                if (null == fragment) {
                    transaction.commit();
                    return;
                }
                fragmentPool.put(position, fragment);
            }

            if (!fragmentPool.get(position).isAdded()) {
                if (contentFrame != 0) {
                    // The tag is the position as text, for example "3" for position 3.
                    transaction.add(contentFrame, fragmentPool.get(position), "" + position);
                }
            }

            // Reselecting the current position commits nothing but a possible add. Example: moving
            // from 0 to 2 hides fragment 0, shows fragment 2, then sets lastItem to 2.
            if (position != lastItem) {
                if (-1 != lastItem) {
                    transaction.hide(fragmentPool.get(lastItem));
                }
                transaction.show(fragmentPool.get(position));
            }
            transaction.commit();

            lastItem = position;
            drawerLayout.closeDrawers();
        }

        /**
         * Factory for the fragment of a drawer position. It is asked again on later clicks until
         * it returns a non-null fragment for that position.
         */
        public interface ItemFragmentCreateListener {
            Fragment onIntentCreate(int position, String key);
        }
    }

    /**
     * Binds each option string into tv_desc of ui_item_main_option. ivIcon is looked up, but this
     * adapter never sets it.
     */
    public final static class InternalOptionAdapter extends RvAdapterBase<String, InternalOptionAdapter.InternalOptionHolder> {

        public InternalOptionAdapter(Context context) {
            super(context);
        }

        @Override
        protected int onBindLayout(int viewType) {
            return R.layout.ui_item_main_option;
        }

        @Override
        protected InternalOptionHolder onCreateHolder(View itemView, int viewType) {
            return new InternalOptionHolder(itemView);
        }

        @Override
        protected void onItemUpdate(InternalOptionHolder holder, String item, int position) {
            holder.tvItem.setText(item);
        }

        final class InternalOptionHolder extends RvHolderBase<String> {
            ImageView ivIcon;
            TextView tvItem;

            InternalOptionHolder(View convertView) {
                super(convertView);
                ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                tvItem = (TextView) convertView.findViewById(R.id.tv_desc);
            }
        }
    }
}
