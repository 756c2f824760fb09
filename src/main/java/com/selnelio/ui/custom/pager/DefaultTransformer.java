/*
 * Offsets each page by minus its width and plus its height per unit of position. At position 1 a
 * page moves one width left and one height down.
 */
package com.selnelio.ui.custom.pager;

import android.view.View;

class DefaultTransformer implements InternalViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        boolean isRigth = 0 <= position && position <= 1;
        boolean isLeft = -1 < position && position < 0;

        int direction = position < 0 ? -1 : position == 0 ? 0 : 1;

        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position * view.getHeight());
    }
}
