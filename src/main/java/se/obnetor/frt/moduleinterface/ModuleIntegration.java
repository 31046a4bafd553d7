package se.obnetor.frt.moduleinterface;

/**
 * A module's hooks into the app (for example its remote notification listener), known by the
 * module's identifier.
 */
public interface ModuleIntegration {
    String getId();
}
