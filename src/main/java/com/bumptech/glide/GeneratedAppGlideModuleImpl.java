/*
 * Gives Glide one entry point for the app's modules. Options and the manifest-parsing switch come
 * from the app module alone, components are registered by EpaperGlideModule and then by the app
 * module, and no module class is excluded. The constructor builds the app module once and logs
 * what it found only when Glide's debug logging is on.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zalvetix.mobile.ReaderGlideModule;

import java.util.Collections;
import java.util.Set;

import se.obnetor.epaper.EpaperGlideModule;

/**
 * Registers the app's AppGlideModule and the LibraryGlideModules with Glide, as Glide's annotation
 * processor generates it (Glide finds this class by name).
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final ReaderGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new ReaderGlideModule();
    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d("Glide", "Discovered AppGlideModule from annotation: com.zalvetix.mobile.ReaderGlideModule");
      Log.d("Glide", "Discovered LibraryGlideModule from annotation: se.obnetor.epaper.EpaperGlideModule");
    }
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    // Order counts in the shared registry: whatever the app module registers is added after the
    // library module's entries.
    new EpaperGlideModule().registerComponents(context, glide, registry);
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }
}
