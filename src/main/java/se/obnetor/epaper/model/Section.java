/*
 * Groups the articles and ads of one section, parsed from a section JSON object and passed between
 * components through Parcel or serialization. fromJson parses each list on its own, logging and
 * skipping entries that throw JSONException, so a bad article does not affect the ads.
 */
package se.obnetor.epaper.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Section implements Parcelable, Serializable {

    /**
     * Lists are read in the same order writeToParcel writes them, articles before ads.
     */
    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            ArrayList<Article> articles = new ArrayList<>();
            in.readTypedList(articles, Article.CREATOR);

            ArrayList<Ad> ads = new ArrayList<>();
            in.readTypedList(ads, Ad.CREATOR);

            return new Section(articles, ads);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    private static final String TAG = "Section";
    private static final String JSON_ARTICLES = "articles";
    private static final String JSON_ADS = "ads";
    /**
     * Stored by reference. getArticles and getAds return these same lists, so callers can change a
     * section's contents.
     */
    private final ArrayList<Article> mArticles;
    private final ArrayList<Ad> mAds;

    public Section(ArrayList<Article> articles, ArrayList<Ad> ads) {
        mArticles = articles;
        mAds = ads;
    }

    /**
     * Both keys are optional and give empty lists when absent. A key whose value is not an array
     * throws JSONException to the caller, and Part.fromJson then logs the error and skips the
     * whole section.
     */
    public static Section fromJson(JSONObject sectionJson, String baseUrl, String issueFilePath) throws JSONException {
        ArrayList<Article> articles = new ArrayList<>();
        if (sectionJson.has(JSON_ARTICLES)) {
            JSONArray articlesJson = sectionJson.getJSONArray(JSON_ARTICLES);
            for (int i = 0; i < articlesJson.length(); i++) {
                try {
                    Article article = Article.fromJson(articlesJson.getJSONObject(i), baseUrl, issueFilePath);
                    articles.add(article);
                } catch (JSONException e) {
                    Timber.d(e, "failed to parse article");
                }
            }
        }

        ArrayList<Ad> ads = new ArrayList<>();
        if (sectionJson.has(JSON_ADS)) {
            JSONArray adsJson = sectionJson.getJSONArray(JSON_ADS);
            for (int i = 0; i < adsJson.length(); i++) {
                try {
                    Ad ad = Ad.fromJson(adsJson.getJSONObject(i), baseUrl, issueFilePath);
                    ads.add(ad);
                } catch (JSONException e) {
                    Timber.d(e, "failed to parse ad");
                }

            }
        }

        return new Section(articles, ads);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mArticles);
        dest.writeTypedList(mAds);
    }

    public ArrayList<Ad> getAds() {
        return mAds;
    }

    public ArrayList<Article> getArticles() {
        return mArticles;
    }
}
