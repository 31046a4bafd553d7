/*
 * Maps pages to spreads and back. Page 0 stands alone on the right, then pages pair as odd on the
 * left and even on the right, so spread s holds pages 2s-1 and 2s, which is the layout the index
 * helpers assume.
 */
package se.obnetor.epaper.model;

import java.util.ArrayList;
import java.util.List;

public class SpreadUtil {

    /**
     * With pages 0 to 3 this gives (null,0), (1,2), (3,null); with three pages the last spread is
     * (1,2) and no trailing spread is added.
     */
    public static ArrayList<Spread> convertListOfPagesToListOfSpreads(ArrayList<Page> pages) {
        ArrayList<Spread> spreads = new ArrayList<>();
        Page leftPage = null;
        for (int i = 0; i < pages.size(); i++) {
            if (i % 2 == 0) {
                spreads.add(new Spread(leftPage, pages.get(i)));
                leftPage = null;
            } else {
                leftPage = pages.get(i);
                if (i == pages.size() - 1) {
                    spreads.add(new Spread(leftPage, null));
                }
            }
        }

        return spreads;
    }

    public static int getSpreadIndexForPageIndex(int pageIndex) {
        return (pageIndex + 1) / 2;
    }

    public static List<Spread> convertIssueToSpreads(Issue issue) {
        ArrayList<Part> parts = issue.getParts();
        ArrayList<Spread> spreads = new ArrayList<>();
        Page leftPage = null;
        Part previousPart = null;
        // leftPage and previousPart carry over between parts, so an odd-indexed last page of one
        // part pairs with the first page of the next. Only the last part gets a trailing left-only
        // spread.
        for (Part currentPart : parts) {

            ArrayList<Page> pages = currentPart.getPages();

            boolean isPartAtEndOfIssue =  currentPart == parts.get(parts.size() - 1);

            for (int i = 0; i < pages.size(); i++) {
                if (i % 2 == 0) {
                    // Split is true only for a part's first page, once some earlier part had two
                    // or more pages. Parts A(a0,a1) and B(b0,b1,b2) give (null,a0,false),
                    // (a1,b0,true), (b1,b2,false).
                    spreads.add(new Spread(leftPage, pages.get(i), previousPart != null && currentPart != null && previousPart != currentPart));
                    leftPage = null;
                } else {
                    leftPage = pages.get(i);
                    if (isPartAtEndOfIssue && i == pages.size() - 1) {
                        spreads.add(new Spread(leftPage, null));
                    }
                    previousPart = currentPart;
                }
            }
        }

        return spreads;
    }

    /**
     *
     * @return 0 based page number
     */
    public static int getFirstPageNumberForSpreadNumber(int spreadIndex) {


        // Spread 0 gives -1, clamped to 0; spread 1 gives 1, and spread 2 gives 3.
        int pageNumber = spreadIndex * 2 - 1;
        if(pageNumber < 0) {
            return 0;
        }
        return pageNumber;
    }

    public static int getSplitWidth(int width, int height) {
        // Width squared over height, times 0.05, truncated: 1000x2000 gives 25. A height of 0
        // gives infinity, which the int cast turns into Integer.MAX_VALUE, or into 0 when width is
        // also 0.
        return (int) ((double) width / height * width * 0.05f);
    }

    public static boolean isPageOnSpread(int pageIndex, int spreadIndex) {
        return pageIndex == spreadIndex * 2 -1 || pageIndex == spreadIndex * 2;
    }
}
