package se.obnetor.frt.moduleinterface;

/**
 * Hilt entry point that injects the fields of a BaseModule.
 */
public interface BaseModule_GeneratedInjector {
  void injectBaseModule(BaseModule baseModule);
}
