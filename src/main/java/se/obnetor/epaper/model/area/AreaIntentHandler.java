/*
 * Turns a tap on a page area into an action chosen by the area's type string. An article area ends
 * the current activity with a result intent that carries the article, issue, part and page. An
 * external link area opens its URL in another app. Both also send an analytics event built from
 * the same state, and any other type is only logged. All state is read from the StateProvider at
 * the moment of the click.
 */
package se.obnetor.epaper.model.area;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

import se.obnetor.epaper.analytic.AnalyticsManager;
import se.obnetor.epaper.model.Issue;

import timber.log.Timber;

public class AreaIntentHandler {
    /**
     * Switching on a String throws NullPointerException when the area has no type, before any
     * branch runs.
     */
    public static void handleClick(StateProvider stateProvider, final Activity activity, Area area) {
        switch (area.getType()) {
            case "article":
                goToArticle(stateProvider, activity, area, false);
                break;
            case "externalLink":
                openLink(stateProvider, activity, area);
                break;
            default:
                // Any exception while building the warning, for example from the provider getters,
                // is logged here instead of escaping the click handler.
                try {
                    Timber.w("Area type not supported: " +
                            "\nIssue: " + stateProvider.getIssue() +
                            "\nCurrent part: " + stateProvider.getCurrentPart() +
                            "\nCurrent page number: " + stateProvider.getCurrentPageNumber() +
                            "\nClicked area properties: " + area.getProperties()
                    );
                } catch (Exception e) {
                    Timber.e(e);
                }
                break;
        }

    }

    /**
     * The analytics event is sent before the viewer is launched, so it is recorded even if
     * startActivity then throws ActivityNotFoundException because no app can view the URL.
     */
    private static void openLink(final StateProvider stateProvider, final Activity activity, final Area area) {
        final Issue issue = stateProvider.getIssue();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        final String url = area.getProperties().getProperty("url");
        AnalyticsManager.getInstance(activity).reportEvent("openLink", new HashMap<String, Object>() {
            {
                put("issueId", issue.getIssueId());
                // An absent current part is reported as an empty string rather than null, the same
                // rule goToArticle uses for its part_id extra.
                put("part", stateProvider.getCurrentPart() != null ? stateProvider.getCurrentPart().getId() : "");
                put("pageNumber", stateProvider.getCurrentPageNumber());
                put("productName", issue.getProductName());
                put("publicationDate", issue.getPubDate());
                put("revision", issue.getRevision());
                put("url", url);
            }
        });
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * setResult must come before finish, since the result is delivered with the finish. finish
     * does not stop this method, so the analytics event after it is still sent.
     */
    private static void goToArticle(final StateProvider stateProvider, final Activity activity, final Area area, boolean articleButtonClicked) {
        final Issue issue = stateProvider.getIssue();
        Intent data = new Intent();
        data.putExtra("action", "action_go_to_article");
        data.putExtra("article_id", area.getProperties().getArticleId());
        data.putExtra("issue_id", stateProvider.getIssue().getExternalId());

        if (stateProvider.getCurrentPart() != null) {
            data.putExtra("part_id", stateProvider.getCurrentPart().getId());
        } else {
            data.putExtra("part_id", "");
        }

        data.putExtra("page_number", stateProvider.getCurrentPageNumber());
        // Always false here, because handleClick is the only caller in this class and passes
        // false.
        data.putExtra("article_button_clicked", articleButtonClicked);

        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();

        AnalyticsManager.getInstance(activity).reportEvent("articleViewFromPage", new HashMap<String, Object>() {
            {
                put("articleId", area.getProperties().getArticleId());
                put("issueId", issue.getIssueId());
                put("revision", issue.getRevision());
                put("part", stateProvider.getCurrentPart() != null ? stateProvider.getCurrentPart().getId() : "");
                put("publicationDate", issue.getPubDate());
                put("pageNumber", stateProvider.getCurrentPageNumber());
                put("productName", issue.getProductName());
            }
        });

    }
}
