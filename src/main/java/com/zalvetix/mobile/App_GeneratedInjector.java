/*
 * Hilt_App casts the application component to this to inject App's fields.
 */
package com.zalvetix.mobile;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
