/*
 * Declares the HTTP endpoints for Retrofit. Each method is a Kotlin suspend function seen from
 * Java: it takes a trailing Continuation and returns Object, and the response body is converted to
 * the Continuation's type. Paths are relative to the Retrofit base URL. The calls cover getting or
 * refreshing an AuthSession, creating, reading and deleting folders, uploading media as multipart
 * parts, starting and reading analyses, posting event sessions and fetching A/B testing flags.
 */
package com.zenmebex.internal;

import com.zenmebex.liveness.sdk.customization.ABFlags;
import com.zenmebex.liveness.sdk.exceptions.OzException;
import com.zenmebex.liveness.sdk.network.model.AddFolderResponse;
import com.zenmebex.liveness.sdk.network.model.AnalysesRequest;
import com.zenmebex.liveness.sdk.network.model.AnalysesResponse;
import com.zenmebex.liveness.sdk.network.model.Media;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface OzApi {
    /**
     * Sends the current token in the X-Forensic-Access-Token header plus an ExpireTokenDto body
     * and receives a new AuthSession.
     */
    @POST("api/authorize/refresh")
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: no-cache"
    })
    Object refreshToken(@Header("X-Forensic-Access-Token") String oldToken,
                        @Body ExpireTokenDto data,
                        Continuation<? super AuthSession> continuation);

    /**
     * Obtains an AuthSession from a PermanentAccessTokenRequest body; the throws clause exposes
     * OzException to Java callers.
     */
    @POST("api/authorize/auth")
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: no-cache"
    })
    Object authorize(@Body PermanentAccessTokenRequest data,
                     Continuation<? super AuthSession> continuation) throws OzException;

    /**
     * Retrofit sends paths exactly as written, so this one keeps its trailing slash, unlike
     * deleteFolder.
     */
    @GET("api/folders/{folder_id}/")
    Object getFolder(@Path("folder_id") String folderId, Continuation<? super FolderResponse> continuation);

    /**
     * A single multipart part carries the folder parameters; the response describes the created
     * folder.
     */
    @Multipart
    @POST("api/folders")
    Object createFolder(@Part MultipartBody.Part params,
                        Continuation<? super AddFolderResponse> continuation);

    /**
     * Parameters and media file travel as two parts of one multipart request; the response lists
     * the stored media.
     */
    @Multipart
    @POST("api/folders/{folder_id}/media")
    Object uploadMedia(@Path("folder_id") String folderId,
                       @Part MultipartBody.Part params,
                       @Part MultipartBody.Part media,
                       Continuation<? super List<Media>> continuation);

    /**
     * Unit result: only success or failure of the delete is reported.
     */
    @DELETE("api/folders/{folder_id}")
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: no-cache"
    })
    Object deleteFolder(@Path("folder_id") String folderId,
                        Continuation<? super Unit> continuation);

    /**
     * Starts analyses on a folder from an AnalysesRequest and returns one response per analysis.
     */
    @POST("api/folders/{folder_id}/analyses")
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: no-cache"
    })
    Object createAnalyses(@Path("folder_id") String folderId,
                          @Body AnalysesRequest data,
                          Continuation<? super List<AnalysesResponse>> continuation);

    /**
     * Lists the analyses already attached to a folder.
     */
    @GET("api/folders/{folder_id}/analyses")
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: no-cache"
    })
    Object getFolderAnalyses(@Path("folder_id") String folderId,
                             Continuation<? super List<AnalysesResponse>> continuation);

    @GET("api/folders/{folder_id}/media/")
    Object getMedia(@Path("folder_id") String folderId,
                    Continuation<? super List<Media>> continuation);

    /**
     * Fetches a single analysis by id.
     */
    @GET("api/analyses/{analyse_id}")
    @Headers({
            "Content-Type: application/json",
            "Cache-Control: no-cache"
    })
    Object getAnalysis(@Path("analyse_id") String analysisId,
                       Continuation<? super AnalysesResponse> continuation);

    /**
     * Posts an EventSessionRequest; the body of the reply isn't read.
     */
    @POST("api/event_sessions")
    Object postEventSession(@Body EventSessionRequest data,
                            Continuation<? super Unit> continuation);

    /**
     * Fetches A/B testing flags; no parameters.
     */
    @GET("api/ab-testings-configs")
    Object getAbFlags(Continuation<? super ABFlags> continuation);
}
