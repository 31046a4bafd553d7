package se.obnetor.webapp.model;

import org.json.JSONObject;

/**
 * The JSON that the web app passes with a bridge call: the names of its callbacks ("success",
 * "error", "callback" for progress) and the call's values. An absent (or null) value reads as null,
 * 0 for the revision, and "" for issueId and productName.
 */
public class ResponseModel {
    private final JSONObject json;

    public ResponseModel(JSONObject json) {
        this.json = json;
    }

    private String string(String key, String fallback) {
        return json.isNull(key) ? fallback : json.optString(key);
    }

    public String getSuccessCallback() {
        return string("success", null);
    }

    public String getErrorCallback() {
        return string("error", null);
    }

    public String getCallback() {
        return string("callback", null);
    }

    public String getUrl() {
        return string("url", null);
    }

    public String getId() {
        return string("id", null);
    }

    public int getRevision() {
        return json.optInt("revision");
    }

    public String getIssueId() {
        return string("issueId", "");
    }

    public String getProductName() {
        return string("productName", "");
    }

    public String getComponentName() {
        return string("componentName", null);
    }

    public String getTitle() {
        return string("title", null);
    }

    public String getMessage() {
        return string("message", null);
    }

    public String getOkButton() {
        return string("okButton", null);
    }

    public String getCancelButton() {
        return string("cancelButton", null);
    }

    public String getName() {
        return string("name", null);
    }
}
