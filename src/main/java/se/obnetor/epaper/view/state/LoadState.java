package se.obnetor.epaper.view.state;

/**
 * The load state of what a reader fragment shows.
 */
public interface LoadState {

    /**
     * True while a page is still loading.
     */
    boolean isLoading();

    /**
     * True when a preview or a page failed to load.
     */
    boolean hasFailed();
}
