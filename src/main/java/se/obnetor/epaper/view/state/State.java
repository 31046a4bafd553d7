package se.obnetor.epaper.view.state;

/**
 * How far the loading of one image (a preview or a page) has come.
 */
public enum State {
    LOADING,
    SUCCEEDED,
    NETWORK_FAILED,
    DISK_FAILED;

    boolean hasFailed() {
        return this == NETWORK_FAILED || this == DISK_FAILED;
    }
}
