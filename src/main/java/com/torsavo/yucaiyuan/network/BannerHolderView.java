/*
 * Implements the carousel library's Holder: createView makes one image view per page, and updateUI
 * loads the page's URL into it with Picasso, reusing the view kept in the field.
 */
package com.torsavo.yucaiyuan.network;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.squareup.picasso.Picasso;

/**
 * One carousel page: the banner image loaded from its URL.
 */
public class BannerHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and crops the overflow instead of leaving empty bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, String url) {
        Picasso.with(context).load(url).into(imageView);
    }
}
