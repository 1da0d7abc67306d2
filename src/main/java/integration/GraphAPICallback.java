package integration;

import com.facebook.FacebookRequestError;
import com.facebook.GraphResponse;

/**
 * A callback, meant to be implemented to handle responses to calls to Facebook's Graph API
 */
public interface GraphAPICallback {

    /**
     * Handles a successful response
     * @param response the response
     */
    void handleResponse(GraphResponse response);

    /**
     * Handles an error
     * @param error the error
     */
    void handleError(FacebookRequestError error);
}
