package se.obnetor.frt.moduleinterface;

/**
 * What a module may ask of the activity that hosts it.
 */
public interface HostInterface {
    void openNavigationDrawer();
}
