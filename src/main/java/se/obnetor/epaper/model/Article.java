/*
 * Groups the images that belong to one article. fromJson turns each entry of the images array into
 * an ArticleImage with the issue's base URL and file path and skips entries that fail to parse.
 * The Parcelable methods write and read that list so the article can be passed in bundles.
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

public class Article implements Parcelable, Serializable {

    private static final String JSON_ARTICLE_IMAGES = "images";
    private static final String TAG = "Article";
    private final ArrayList<ArticleImage> mArticleImages;


    public Article(final ArrayList<ArticleImage> articleImages) {
        mArticleImages = articleImages;
    }

    public static Article fromJson(final JSONObject jsonObject, final String baseUrl, final String issueFilePath) throws JSONException {
        // A missing images key gives an empty list rather than null, while a value that is not an
        // array throws.
        ArrayList<ArticleImage> articleImages = new ArrayList<>();
        if (jsonObject.has(JSON_ARTICLE_IMAGES)) {
            JSONArray articleImagesJsonArray = jsonObject.getJSONArray(JSON_ARTICLE_IMAGES);
            for (int i = 0; i < articleImagesJsonArray.length(); i++) {
                try {
                    JSONObject articleImageJsonObject = articleImagesJsonArray.getJSONObject(i);
                    ArticleImage articleImage = ArticleImage.fromJson(articleImageJsonObject, baseUrl, issueFilePath);
                    articleImages.add(articleImage);
                } catch (JSONException e) {
                    Timber.d(e, "failed to parse article image");
                }
            }
        }

        return new Article(articleImages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeTypedList(mArticleImages);
    }

    public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
        public Article createFromParcel(final Parcel source) {
            ArrayList<ArticleImage> images = new ArrayList<>();
            // Reads through ArticleImage.CREATOR, in the same typed-list form that writeToParcel
            // writes.
            source.readTypedList(images, ArticleImage.CREATOR);
            return new Article(images);
        }

        public Article[] newArray(final int size) {
            return new Article[size];
        }
    };

    /**
     * Returns the internal list itself, so changes made by callers affect this article.
     */
    public ArrayList<ArticleImage> getArticleImages() {
        return mArticleImages;
    }
}
