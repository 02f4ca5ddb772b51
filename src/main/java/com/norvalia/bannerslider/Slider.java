/*
 * Builds a banner carousel in code: a horizontal RecyclerView with a PagerSnapHelper, so each
 * swipe settles on one slide, under a row of indicator dots pinned to the bottom centre.
 * setAdapter wraps a SliderAdapter in an inner RecyclerView adapter that creates full-size FIT_XY
 * ImageViews, hands binding to the SliderAdapter, and then redraws the dots. The idle-scroll
 * listener and setSelectedSlide both go through showSelected, which recolours dots by index, so
 * the dot count has to match the adapter's item count. The image loader is static and shared by
 * every Slider, so init must run before any slide binds.
 */
package com.norvalia.bannerslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.bannerslider.adapters.SliderAdapter;
import com.norvalia.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * A horizontal image pager (one slide per page, snapping) with a row of indicator dots at the
 * bottom. Slides come from a SliderAdapter and load through the service registered with init.
 * Indicator styles: 0 round dots, 1 square, 2 rounded square.
 */
public class Slider extends FrameLayout {

    /**
     * Static, so the one service set through init serves every Slider; it stays null until init is
     * called, and bindImageSlide uses it directly.
     */
    private static ImageLoadingService imageLoadingService;
    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout indicators;
    /**
     * Kept so drawIndicators can count slides; until setAdapter runs it is null and zero dots are
     * drawn.
     */
    private SliderAdapter adapter;
    /**
     * indicatorStyle picks the dot shape (0 oval, 2 rounded rectangle, any other value a plain
     * rectangle); selected is the highlighted dot's index, which setAdapter resets to 0.
     */
    private int indicatorStyle, selected;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        // Snaps every drag or fling so exactly one page rests in view, which lets
        // findFirstCompletelyVisibleItemPosition name the current slide.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
                // Mid-scroll no item may be fully visible and this returns -1
                // (RecyclerView.NO_POSITION), hence the >= 0 guard; the dot only moves once
                // scrolling is idle.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (state == RecyclerView.SCROLL_STATE_IDLE && position >= 0) showSelected(position);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        // A wrap-content row pinned to the bottom centre, added after the pager so the FrameLayout
        // draws it on top of the slides.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Sits 6dp above the bottom edge; dp converts to pixels, so density 2.0 gives 12px.
        lp.bottomMargin = dp(6);
        addView(indicators, lp);
    }

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }

    public void setIndicatorStyle(int style) {
        // Redraws at once, so the shape is right whether this is called before or after
        // setAdapter.
        indicatorStyle = style;
        drawIndicators();
    }

    public void setAdapter(final SliderAdapter sliderAdapter) {
        adapter = sliderAdapter;
        // A fresh wrapper on each call reads the count and binding from sliderAdapter live, but
        // the dots are only rebuilt here and in setIndicatorStyle, so a change in slide count
        // needs setAdapter again.
        pager.setAdapter(new RecyclerView.Adapter<ImageSlideViewHolder>() {
            @NonNull
            @Override
            public ImageSlideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                return new ImageSlideViewHolder(image);
            }

            @Override
            public void onBindViewHolder(@NonNull ImageSlideViewHolder holder, int position) {
                sliderAdapter.onBindImageSlide(position, holder);
            }

            @Override
            public int getItemCount() {
                return sliderAdapter.getItemCount();
            }
        });
        // Resets the highlight to the first dot for the new slides before the dots are rebuilt.
        selected = 0;
        drawIndicators();
    }

    public void setSelectedSlide(int position) {
        // Jumps without animation and without relying on the scroll listener, so the dot is
        // updated directly here.
        pager.scrollToPosition(position);
        showSelected(position);
    }

    private void showSelected(int position) {
        // Stored so drawIndicators can apply the highlight again after rebuilding; a position
        // beyond the dot count leaves every dot dimmed.
        selected = position;
        // Each dot's background is the GradientDrawable built in drawIndicators, so the cast
        // holds; the selected dot gets opaque white and the rest get half-transparent white (alpha
        // 0x80).
        for (int i = 0; i < indicators.getChildCount(); i++) {
            ((GradientDrawable) indicators.getChildAt(i).getBackground()).setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
        }
    }

    private void drawIndicators() {
        // Rebuilt from scratch each time, so repeated calls never stack extra dots.
        indicators.removeAllViews();
        // With no adapter there are zero dots; with three slides, three dots are added.
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            // Style 0 gives circles; styles 1 and 2 both use rectangles, and only style 2 rounds
            // their corners by 2dp.
            dot.setShape(indicatorStyle == 0 ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            if (indicatorStyle == 2) dot.setCornerRadius(dp(2));
            // A 1px grey outline, not dp-scaled, edges every dot.
            dot.setStroke(1, Color.GRAY);
            View v = new View(getContext());
            v.setBackground(dot);
            // Each dot is 8dp square with 3dp on either side, so neighbours sit 6dp apart; at
            // density 3.0 a dot is 24px wide.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.setMargins(dp(3), 0, dp(3), 0);
            indicators.addView(v, lp);
        }
        // Applies the highlight again, since the new drawables carry no fill colour until setColor
        // runs.
        showSelected(selected);
    }

    private int dp(int value) {
        // Rounds the density-scaled value to whole pixels, so 3dp at density 1.5 is 4.5 and rounds
        // to 5.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
