/*
 * Interface that adds no members; it only extends the Glide module's entry point.
 */
package se.obnetor.epaper;

public interface HiltWrapper_EpaperGlideModule_EpaperGlideModuleEntryPoint extends EpaperGlideModule.EpaperGlideModuleEntryPoint {
}
