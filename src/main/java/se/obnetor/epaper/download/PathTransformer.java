/*
 * Builds a relative path for an issue file: a directory named from the publication date and issue
 * id, followed by only the last name segment of the given path.
 */
package se.obnetor.epaper.download;

import java.io.File;

import se.obnetor.epaper.model.Issue;

public class PathTransformer {

    public static String getPathForFile(final Issue issue, final String localOrRemotePath) {
        return getDirForIssue(issue) + File.separator + new File(localOrRemotePath).getName();
    }

    private static String getDirForIssue(final Issue issue) {
        return issue.getPubDate() + "-id-" + issue.getIssueId();
    }

}
