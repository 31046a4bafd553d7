package com.zalvetix.mobile;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: through it Glide picks up the library modules of the app, among them
 * the e-paper reader's EpaperGlideModule (see com.bumptech.glide.GeneratedAppGlideModuleImpl).
 */
@GlideModule
public final class ReaderGlideModule extends AppGlideModule {
}
