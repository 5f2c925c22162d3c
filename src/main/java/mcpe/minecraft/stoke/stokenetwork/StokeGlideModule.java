/*
 * Sets app-wide Glide defaults, so every image request shows a placeholder drawable while loading
 * and gives up after the timeout below.
 */
package mcpe.minecraft.stoke.stokenetwork;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import mcpe.minecraft.stoke.R;

@GlideModule
public class StokeGlideModule extends AppGlideModule {
    /**
     * 2 * 60 * 1000 = 120000; Glide's timeout option takes milliseconds.
     */
    private static final int GLIDE_LOAD_IMAGE_TIMEOUT = 2 * 60 * 1000; //2 minutes in milliseconds

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(
                new RequestOptions()
                        .placeholder(R.drawable.image_load_placeholder)
                        .timeout(GLIDE_LOAD_IMAGE_TIMEOUT));

        super.applyOptions(context, builder);
    }
}
