/*
 * Image loading contract a Slider depends on: it fills an ImageView from a URL, from a drawable
 * resource, or from a URL with placeholder and error drawables.
 */
package com.norvalia.bannerslider;

import android.widget.ImageView;

/** Loads slide images into their views; registered once with Slider.init. */
public interface ImageLoadingService {
    void loadImage(String url, ImageView imageView);

    void loadImage(int resource, ImageView imageView);

    /**
     * This is the only overload the slider calls, through ImageSlideViewHolder.bindImageSlide.
     */
    void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView);
}
