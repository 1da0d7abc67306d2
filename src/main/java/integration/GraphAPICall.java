/*
 * Builds a GraphRequest for a path under "me", optionally limited to the given fields. Its
 * callback splits the response into an error or a success for the GraphAPICallback. The call is
 * either run alone with executeAsync or added with others to a GraphRequestBatch, which the caller
 * then executes.
 */
package integration;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;

import org.json.JSONArray;

/**
 * One Graph API request for the current access token; its response reaches the
 * GraphAPICallback, as handleError when it carries an error.
 */
public class GraphAPICall {

    private final GraphRequest graphRequest;

    private GraphAPICall(String graphPath, String fields, final GraphAPICallback callback) {
        Bundle parameters = new Bundle();
        // Without fields the Graph API returns its default fields.
        if (fields != null) {
            parameters.putString("fields", fields);
        }
        // The token is taken now, not when the request runs, so a call built before login carries
        // no token; the null HTTP method means GET.
        graphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, parameters, null,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() != null) {
                            callback.handleError(response.getError());
                        } else {
                            callback.handleResponse(response);
                        }
                    }
                });
    }

    public static GraphAPICall callMe(String fields, GraphAPICallback callback) {
        return new GraphAPICall("me", fields, callback);
    }

    public static GraphAPICall callMeFriends(String fields, GraphAPICallback callback) {
        return new GraphAPICall("me/friends", fields, callback);
    }

    public static GraphAPICall callMeScores(GraphAPICallback callback) {
        return new GraphAPICall("me/scores", null, callback);
    }

    public void executeAsync() {
        graphRequest.executeAsync();
    }

    /**
     * The "data" array of the response.
     */
    public static JSONArray getDataFromResponse(GraphResponse response) {
        // Gives null when the response has no "data" array.
        return response.getJSONObject().optJSONArray("data");
    }

    public static GraphRequestBatch createRequestBatch(GraphAPICall... calls) {
        GraphRequestBatch batch = new GraphRequestBatch();
        for (GraphAPICall call : calls) {
            // Each request keeps its own callback, so in a batch every GraphAPICallback still gets
            // its own part of the response.
            batch.add(call.graphRequest);
        }
        return batch;
    }
}
