/*
 * Hilt module that makes every injection of PdfDecoderFactory receive the injectable
 * PdfiumDecoderFactory implementation.
 */
package se.obnetor.epaper.pdf.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import se.obnetor.epaper.pdf.PdfDecoderFactory
import se.obnetor.epaper.pdf.PdfiumDecoderFactory

@Module
@InstallIn(SingletonComponent::class)
abstract class PdfModule {

    @Binds
    abstract fun bindPdfiumDecoderFactory(pdfiumDecoderFactory: PdfiumDecoderFactory): PdfDecoderFactory
}
