package se.obnetor.epaper.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Fetches a file by its full URL, streamed so that large files are not held in memory.
 */
interface FileDownloadService {

    @Streaming
    @GET
    Call<ResponseBody> getFile(@Url String url, @Header("User-Agent") String userAgent);
}
