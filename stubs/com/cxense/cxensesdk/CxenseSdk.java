// Replacement for the Cxense SDK's CxenseSdk (the SDK is not served): each pushed page view is sent at
// once as one GET of the collector's pixel, <base>Repo/rep.gif?typ=pgv&sid=..&loc=..&eit/eid..&cp_<key>=..,
// with the account in the X-cXense-Authentication header. The base is the system property
// "cxense.baseUrl" (default the Cxense collector).
package com.cxense.cxensesdk;

import androidx.annotation.NonNull;

import com.cxense.cxensesdk.model.PageViewEvent;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class CxenseSdk {
    private static final CxenseSdk INSTANCE = new CxenseSdk();
    private final Configuration configuration = new Configuration();
    private final OkHttpClient client = new OkHttpClient();

    public static CxenseSdk getInstance() {
        return INSTANCE;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void pushEvents(PageViewEvent... events) {
        for (PageViewEvent event : events) {
            HttpUrl.Builder url = HttpUrl.get(System.getProperty("cxense.baseUrl", "https://scomcluster.cxense.com/"))
                    .newBuilder("Repo/rep.gif")
                    .addQueryParameter("typ", "pgv")
                    .addQueryParameter("sid", event.siteId)
                    .addQueryParameter("loc", event.location);
            for (Map.Entry<String, String> id : event.externalUserIds.entrySet()) {
                url.addQueryParameter("eit", id.getKey()).addQueryParameter("eid", id.getValue());
            }
            for (Map.Entry<String, String> parameter : event.customParameters.entrySet()) {
                url.addQueryParameter("cp_" + parameter.getKey(), parameter.getValue());
            }
            Request.Builder request = new Request.Builder().url(url.build());
            CredentialsProvider credentials = configuration.credentialsProvider;
            if (credentials != null) {
                request.header("X-cXense-Authentication",
                        "username=" + credentials.getUsername() + " apikey=" + credentials.getApiKey());
            }
            client.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    response.close();
                }
            });
        }
    }

    /**
     * Holds only a credentials provider, while the Cxense SDK's configuration carries further
     * settings such as how events are dispatched.
     */
    public static final class Configuration {
        private volatile CredentialsProvider credentialsProvider;

        public void setCredentialsProvider(CredentialsProvider credentialsProvider) {
            this.credentialsProvider = credentialsProvider;
        }
    }
}
