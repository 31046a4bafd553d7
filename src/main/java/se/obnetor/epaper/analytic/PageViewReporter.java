/*
 * Turns what the reader currently shows, a list of (page, part) pairs, into page-view, part-view
 * and spread-view events on an AnalyticsManager, reporting only what changed since the previous
 * call. One shared instance keeps the last shown list in lastReport. Each report call compares the
 * new list with it, sends events, then replaces it. Pairs whose page is Page.SELECT_PART_PAGE
 * drive part views and are left out of spread page numbers and sections.
 */
package se.obnetor.epaper.analytic;

import android.util.Pair;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.obnetor.epaper.model.Issue;
import se.obnetor.epaper.model.Page;
import se.obnetor.epaper.model.Part;

public class PageViewReporter {

    private static final PageViewReporter instance = new PageViewReporter();
    /**
     * Starts empty, so the first report treats every pair as new. contains relies on Pair.equals,
     * which compares both the page and the part.
     */
    private List<Pair<Page, Part>> lastReport = new ArrayList<>();

    private PageViewReporter() {
    }

    public synchronized void report(AnalyticsManager analyticsManager, Issue issue, Page page, Part part) {
        List<Pair<Page, Part>> list = new ArrayList<>();
        list.add(new Pair<>(page, part));
        report(analyticsManager, issue, list);
    }

    /**
     * Empties lastReport, so the next non-empty report counts every pair as new and sends a spread
     * event.
     */
    public void clear() {
        lastReport.clear();
    }

    public synchronized void report(AnalyticsManager analyticsManager, Issue issue, List<Pair<Page, Part>> newReport) {
        Observable.fromIterable(newReport)
                .filter(pagePartPair -> pagePartPair.first == Page.SELECT_PART_PAGE)
                .filter(pagePartPair -> {
                    // Going from two shown pairs to one always reports the part view, and going
                    // from one to two never does. For example, last [(p4,a),(p5,a)] and new
                    // [(SELECT_PART_PAGE,b)] reports b.
                    if (lastReport.size() == 2 && newReport.size() == 1) {
                        return true;
                    }
                    if (lastReport.size() == 1 && newReport.size() == 2) {
                        return false;
                    }
                    return !lastReport.contains(pagePartPair);
                })
                .forEach(pagePartPair -> registerPartView(analyticsManager, issue, pagePartPair))
                .dispose();
        // Every pair absent from the last list gets registerPage, part-select pairs included.
        Observable.fromIterable(newReport)
                .filter(pagePartPair -> !lastReport.contains(pagePartPair))
                .forEach(pagePartPair -> registerPage(analyticsManager, issue, pagePartPair))
                .dispose();

        // A spread event is due when part selection appears or disappears, or when any pair is
        // new. Order alone does not count, so [(p3,a),(p2,a)] after [(p2,a),(p3,a)] sends nothing.
        boolean updated = false;
        boolean displayingParts = containsParts(newReport);
        if (displayingParts != containsParts(lastReport)) {
            updated = true;
        } else {
            for (Pair<Page, Part> pair : newReport) {
                updated |= !lastReport.contains(pair);
            }
        }

        // Keeps the caller's list itself, so later changes to that list alter the next comparison.
        lastReport = newReport;
        if (updated) {
            registerSpread(analyticsManager, issue, newReport);
        }
    }

    private boolean containsParts(List<Pair<Page, Part>> report) {
        for (Pair<Page, Part> pair : report) {
            if (pair.first == Page.SELECT_PART_PAGE) {
                return true;
            }
        }
        return false;
    }

    private void registerSpread(AnalyticsManager analyticsManager, Issue issue, List<Pair<Page, Part>> report) {

        // There is nothing to report for an empty list or for part selection shown alone.
        if (report.size() <= 0
                || (report.size() == 1 && report.get(0).first == Page.SELECT_PART_PAGE)
        ) {
            return;
        }

        // True only for exactly two pairs where one is part selection.
        boolean displayingParts = report.size() == 2 &&
                (report.get(0).first == Page.SELECT_PART_PAGE || report.get(1).first == Page.SELECT_PART_PAGE);

        Map<String, Object> map = new HashMap<>();

        StringBuilder pageNumbers = new StringBuilder();
        for (Pair<Page, Part> pair : report) {
            Page page = pair.first;
            if (page == Page.SELECT_PART_PAGE) {
                continue;
            }
            pageNumbers.append(page.getPagina());
            // A comma follows every page except the last pair, and none is added while displaying
            // parts. For example, [(p2,a),(p3,a)] gives "2,3" and [(SELECT_PART_PAGE,a),(p5,a)]
            // gives "5".
            if (report.lastIndexOf(pair) != report.size() - 1 && !displayingParts) {
                pageNumbers.append(",");
            }
        }
        StringBuilder sections = new StringBuilder();
        for (Pair<Page, Part> pair : report) {
            Page page = pair.first;
            if (page == Page.SELECT_PART_PAGE) {
                continue;
            }
            sections.append(page.getSection());
            if (report.lastIndexOf(pair) != report.size() - 1 && !displayingParts) {
                sections.append(",");
            }
        }

        // Uses the first real page: index 0, or index 1 when index 0 is part selection. The early
        // return guarantees that index 1 exists in that case.
        Pair<Page, Part> pair = report.get(0).first != Page.SELECT_PART_PAGE ? report.get(0) : report.get(1);
        Page page = pair.first;
        Part part = pair.second;

        map.put("shortIssueId", issue.getExternalId());
        map.put("issueId", issue.getIssueId());
        map.put("part", part.getId());
        map.put("displayingParts", displayingParts);
        map.put("partName", part.getName());
        map.put("pageNumber", Long.valueOf(page.getPagina()));
        map.put("pageNumbers", pageNumbers.toString());
        map.put("revision", issue.getRevision());
        map.put("publicationDate", issue.getPubDate());
        map.put("sections", sections.toString());
        map.put("productName", issue.getProductName());

        analyticsManager.reportEvent(AnalyticsManager.SPREAD_VIEW, map);
    }

    private boolean isDisplayingParts(List<Pair<Page, Part>> list) {
        boolean displayingParts = false;
        for (Pair<Page, Part> pair : list) {
            displayingParts |= pair.first == Page.SELECT_PART_PAGE;
        }
        return displayingParts;
    }

    /**
     * Skipped for an empty issue id. Sends two events: the id-field variant, stored with the
     * external id as issue id and the part id as section, and the map variant, which only
     * listeners receive.
     */
    private void registerPage(AnalyticsManager analyticsManager, Issue issue, Pair<Page, Part> pagePartPair) {
        Page page = pagePartPair.first;
        Part part = pagePartPair.second;
        if (!issue.getIssueId().isEmpty()) {
            analyticsManager.reportEvent(AnalyticsManager.PAGE_VIEW,
                    Long.valueOf(issue.getExternalId()),
                    null,
                    Long.valueOf(page.getPagina()),
                    part.getId());

            Map<String, Object> map = new HashMap<>();
            map.put("shortIssueId", issue.getExternalId());
            map.put("productName", issue.getProductName());
            map.put("issueId", issue.getIssueId());
            map.put("part", part.getId());
            map.put("partName", part.getName());
            map.put("pageNumber", Long.valueOf(page.getPagina()));
            map.put("revision", issue.getRevision());
            map.put("publicationDate", issue.getPubDate());
            map.put("section", page.getSection());

            analyticsManager.reportEvent(AnalyticsManager.PAGE_VIEW, map);
        }
    }

    /**
     * Only the issue-level partMap is reported, and PART_VIEW is not a stored name, so it reaches
     * listeners only.
     */
    private void registerPartView(AnalyticsManager analyticsManager, Issue issue, Pair<Page, Part> pagePartPair) {
        Page page = pagePartPair.first;
        Part part = pagePartPair.second;
        if (!issue.getIssueId().isEmpty() && page == Page.SELECT_PART_PAGE) {
            Map<String, Object> pageMap = new HashMap<>();
            pageMap.put("shortIssueId", issue.getExternalId());
            pageMap.put("productName", issue.getProductName());
            pageMap.put("issueId", issue.getIssueId());
            pageMap.put("part", part.getId());
            pageMap.put("partName", part.getName());
            pageMap.put("pageNumber", Long.valueOf(page.getPagina()));
            pageMap.put("revision", issue.getRevision());
            pageMap.put("publicationDate", issue.getPubDate());
            pageMap.put("section", page.getSection());

            Map<String, Object> partMap = new HashMap<>();
            partMap.put("shortIssueId", issue.getExternalId());
            partMap.put("issueId", issue.getIssueId());
            partMap.put("revision", issue.getRevision());
            partMap.put("publicationDate", issue.getPubDate());
            partMap.put("productName", issue.getProductName());

            analyticsManager.reportEvent(AnalyticsManager.PART_VIEW, partMap);
        }
    }

    public static PageViewReporter getInstance() {
        return instance;
    }
}
