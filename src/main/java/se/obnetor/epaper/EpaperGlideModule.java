/*
 * Registers PDF page rendering with Glide as a library module. Two prepended steps form a chain:
 * PageLoaderFactory turns a PageDecodeDescription model into a PageDecodeState, and
 * PageResourceDecoder turns that state into a Bitmap.
 */
package se.obnetor.epaper;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

import se.obnetor.epaper.pdf.PdfDecoderFactory;
import se.obnetor.epaper.pdf.glide.PageDecodeDescription;
import se.obnetor.epaper.pdf.glide.PageDecodeState;
import se.obnetor.epaper.pdf.glide.PageLoaderFactory;
import se.obnetor.epaper.pdf.glide.PageResourceDecoder;

@GlideModule
public class EpaperGlideModule extends LibraryGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The decoder factory comes from Hilt's singleton component through the entry point,
        // because Glide builds this module itself.
        PdfDecoderFactory decoderFactory = EntryPointAccessors.fromApplication(context, EpaperGlideModuleEntryPoint.class).decoderFactory();
        registry.prepend(PageDecodeDescription.class, PageDecodeState.class, new PageLoaderFactory(context.getApplicationContext(), decoderFactory));
        // prepend puts both ahead of any components already registered for the same types, so
        // Glide tries them first.
        registry.prepend(PageDecodeState.class, Bitmap.class, new PageResourceDecoder(context.getApplicationContext()));
    }

    @EntryPoint
    @InstallIn(SingletonComponent.class)
    interface EpaperGlideModuleEntryPoint {

        PdfDecoderFactory decoderFactory();
    }
}
