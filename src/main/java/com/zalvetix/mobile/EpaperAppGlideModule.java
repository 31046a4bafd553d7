package com.zalvetix.mobile;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: with it, Glide takes in the library modules (EpaperGlideModule).
 */
@GlideModule
public final class EpaperAppGlideModule extends AppGlideModule {
}
