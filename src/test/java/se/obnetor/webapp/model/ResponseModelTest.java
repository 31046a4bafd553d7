/*
 * Checks how ResponseModel reads the JSON the web app sends: callbacks and values under their
 * keys, dialogs written with unquoted keys, and the defaults for keys that are absent or null.
 */
package se.obnetor.webapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseModelTest {

    @Test
    public void readsTheWebAppsCallbacksAndValuesUnderTheirKeys() throws JSONException {
        // Values are converted on reading: the number 42 under "id" reads as the string "42", and
        // the string "3" under "revision" reads as the int 3.
        ResponseModel model = new ResponseModel(new JSONObject("{\"success\":\"cb1\",\"error\":\"cb2\","
                + "\"callback\":\"progress\",\"url\":\"http://127.0.0.1/i.json\",\"id\":42,\"revision\":\"3\","
                + "\"issueId\":\"i1\",\"productName\":\"Daily\",\"componentName\":\"covers\",\"name\":\"settings\"}"));

        assertEquals("cb1", model.getSuccessCallback());
        assertEquals("cb2", model.getErrorCallback());
        assertEquals("progress", model.getCallback());
        assertEquals("http://127.0.0.1/i.json", model.getUrl());
        assertEquals("42", model.getId());
        assertEquals(3, model.getRevision());
        assertEquals("i1", model.getIssueId());
        assertEquals("Daily", model.getProductName());
        assertEquals("covers", model.getComponentName());
        assertEquals("settings", model.getName());
    }

    @Test
    public void readsADialogInTheFormThatCancelDownloadIssueWrites() throws JSONException {
        // The keys are unquoted, which org.json's parser accepts.
        ResponseModel model = new ResponseModel(new JSONObject(
                "{title: \"\",message: \"Cancel?\",type: 1,cancelButton: \"No\",okButton: \"Yes\"}"));

        // An empty title stays empty and does not become null.
        assertEquals("", model.getTitle());
        assertEquals("Cancel?", model.getMessage());
        assertEquals("Yes", model.getOkButton());
        assertEquals("No", model.getCancelButton());
    }

    @Test
    public void givesEmptyIssueIdAndProductNameButNullOthersWhenAbsentOrNull() throws JSONException {
        // An empty object and explicit JSON nulls must give the same results.
        for (String json : new String[] {"{}", "{\"issueId\":null,\"productName\":null,\"success\":null,\"name\":null}"}) {
            ResponseModel model = new ResponseModel(new JSONObject(json));
            // issueId and productName fall back to an empty string, while the other strings
            // checked here fall back to null.
            assertEquals("", model.getIssueId());
            assertEquals("", model.getProductName());
            assertNull(model.getSuccessCallback());
            assertNull(model.getName());
            assertNull(model.getMessage());
            // revision falls back to 0.
            assertEquals(0, model.getRevision());
        }
    }
}
