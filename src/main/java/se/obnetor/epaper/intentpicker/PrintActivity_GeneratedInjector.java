/*
 * Declares the hook, installed in the activity component, through which Hilt injects the fields of
 * a PrintActivity.
 */
package se.obnetor.epaper.intentpicker;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PrintActivity_GeneratedInjector {
  void injectPrintActivity(PrintActivity printActivity);
}
