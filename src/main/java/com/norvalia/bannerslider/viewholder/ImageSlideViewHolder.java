/*
 * Holds one slide page, wrapping the ImageView that Slider creates and loading a URL into it
 * through the static service registered on Slider.
 */
package com.norvalia.bannerslider.viewholder;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.bannerslider.Slider;

/** One slide: an image loaded through the service given to Slider.init. */
public class ImageSlideViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }

    public void bindImageSlide(String url, int placeHolder, int errorDrawable) {
        // Reads the service at bind time, so Slider.init must have run before the first slide
        // binds.
        Slider.getImageLoadingService().loadImage(url, placeHolder, errorDrawable, imageView);
    }
}
