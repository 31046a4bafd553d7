package se.obnetor.epaper.model.area;

import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.Part;

/**
 * Tells where the reader is: the issue, its current part and page number.
 */
public interface StateProvider {

    Issue getIssue();

    Part getCurrentPart();

    String getCurrentPageNumber();
}
