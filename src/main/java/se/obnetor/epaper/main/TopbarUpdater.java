package se.obnetor.epaper.main;

/**
 * Lets the navigation update the reader's top bar.
 */
public interface TopbarUpdater {

    void updateBarTextCenter();

    void updateTopBarTitleToArchive();

    void updateTopBarTitleToParts();

    void updateTopBarTitleToEmpty();
}
