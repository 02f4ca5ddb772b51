/*
 * Abstract slide source for Slider: its count sets both the number of pages and the number of
 * indicator dots, and its bind method fills each slide's image holder.
 */
package com.norvalia.bannerslider.adapters;

import com.norvalia.bannerslider.viewholder.ImageSlideViewHolder;

/** The slides of a Slider: how many there are and what each one shows. */
public abstract class SliderAdapter {
    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder viewHolder);
}
