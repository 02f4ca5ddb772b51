/*
 * Page transformer that shrinks and lowers the side cards of a ViewPager and raises the centred
 * one, after widening the pager's side padding.
 */
package com.prinefen.MTCardsClass;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Lets the neighbouring cards show at the pager's sides, scaled down and lower than the card in
 * the middle.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {
    private final float baseElevation;

    public ShadowTransformer(ViewPager viewPager, CardPagerAdapter adapter) {
        baseElevation = adapter.getBaseElevation();
        // Padding is 12 times the base elevation in pixels; with a 4 px base each side gets 48 px
        // and the page margin is 12 px.
        int side = (int) (baseElevation * 12);
        // Without this the padding area would clip the neighbouring cards instead of showing them.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setPageMargin(side / 4);
    }

    @Override
    public void transformPage(View page, float position) {
        // Pages more than one position away are treated as exactly one away; at 0 the scale is 1
        // and elevation 4×base, at 0.5 they are 0.95 and 2.5×base, at 1 or beyond 0.9 and 1×base.
        float away = Math.min(Math.abs(position), 1f);
        page.setScaleY(1f - 0.1f * away);
        page.setElevation(baseElevation * (1f + 3f * (1f - away)));
    }
}
