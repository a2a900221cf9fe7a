/*
 * Describes one call to the anti-addiction HTTP service: an endpoint path, a request type code, an
 * optional session id and a JSON body. create fills in the endpoint, type and listener, and
 * setters add the rest. execute builds the URL and sends the call. When the response arrives,
 * AntiAddictionService.handleResponse turns it into an error code and a data map, which go to the
 * listener. The retry count, the callback and a list of attached requests are only stored here for
 * callers to read back.
 */
package com.talrator.mysdk.core.antiaddiction.api;

import com.talrator.mysdk.api.util.ErrorResponse;
import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.net.http.HttpCaller;
import com.talrator.mysdk.core.net.http.HttpResponse;
import com.talrator.mysdk.core.net.http.TalratorHttpURL;
import com.talrator.mysdk.core.settings.Config;
import com.talrator.mysdk.core.util.Callback;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AntiAddictionRequest {

    public interface Listener {
        void onRequestCompleted(AntiAddictionRequest request, int errorCode, Map<String, Object> data);
    }

    /**
     * Type codes are carried through unchanged so listeners can tell requests apart; nothing in
     * this class branches on them.
     */
    public static final int REQUEST_TYPE_UNKNOWN = 0;
    public static final int REQUEST_TYPE_AUTH = 1;
    public static final int REQUEST_TYPE_IDENTIFY = 2;
    public static final int REQUEST_TYPE_REFRESH = 3;
    public static final int REQUEST_GO_OFFLINE = 4;
    public static final int REQUEST_TYPE_EVENT = 5;
    public static final int REQUEST_TYPE_SYNC = 6;
    public static final int REQUEST_TYPE_INIT = 7;
    public static final int REQUEST_TYPE_SETTINGS = 8;
    public static final int REQUEST_TYPE_REAUTH = 9;
    public static final int REQUEST_TYPE_REINIT = 10;

    private static final Logger logger = Logger.getLogger(AntiAddictionRequest.class);
    private static final String TAG = "MySDK_AntiAddiction";

    private int mRetryCount = 0;
    private int mRequestType = REQUEST_TYPE_UNKNOWN;
    private String mEndPoint = "";
    private String mSessionId = "";
    private String mParameters = "";
    private Listener mListener = null;
    private Callback<Boolean,ErrorResponse> mCallback = null;
    /**
     * getRequestArray returns this live list, so changes made through it and through addRequest
     * and emptyRequestArray all act on the same list.
     */
    private final List<AntiAddictionRequest> mRequestArray = new ArrayList<>();

    /**
     * The only way to set the endpoint, type and listener, since none of them has a setter.
     */
    public static AntiAddictionRequest create(String uri, int requestType, Listener listener) {
        AntiAddictionRequest request = new AntiAddictionRequest();
        request.mEndPoint = uri;
        request.mRequestType = requestType;
        request.mListener = listener;
        return request;
    }

    /**
     * Matching is exact and case-sensitive. The five endpoints below use POST, and every other
     * path, including the empty default, uses GET.
     */
    private static HttpCaller.RequestMethod getHttpMethodByEndpoint(String endPoint) {
        if (endPoint.compareTo("/usr/auth")==0) return HttpCaller.RequestMethod.POST;
        else if (endPoint.compareTo("/usr/identify")==0) return HttpCaller.RequestMethod.POST;
        else if (endPoint.compareTo("/usr/event")==0) return HttpCaller.RequestMethod.POST;
        else if (endPoint.compareTo("/usr/sync")==0) return HttpCaller.RequestMethod.POST;
        else if (endPoint.compareTo("/usr/init")==0) return HttpCaller.RequestMethod.POST;
        return HttpCaller.RequestMethod.GET;
    }

    public void addRequest(AntiAddictionRequest request) {
        mRequestArray.add(request);
    }

    public void emptyRequestArray() {
        mRequestArray.clear();
    }

    public void execute() {

        try {

            // The stored location name picks the base URL and the endpoint path is appended to it,
            // e.g. the base plus "/usr/init".
            final String locationName = PrefProvider.INSTANCE.getPrefs().getString(Config.AA_URL_LOCATION.key(), Config.AA_URL_LOCATION.defValue()+"");
            final URL url = new URL(TalratorHttpURL.forAaLocationName(locationName).getUrlStr()+mEndPoint);

            // The response listener holds the request, so a pending HTTP call keeps it reachable
            // even when the caller keeps no reference to it.
            final AntiAddictionRequest request = this;

            HttpCaller.RequestMethod httpMethod = AntiAddictionRequest.getHttpMethodByEndpoint(mEndPoint);

            Map<String,String> requestProperties = new HashMap<>();
            // The session header is sent only for a non-null, non-empty session id.
            if (mSessionId!=null && !mSessionId.isEmpty()) requestProperties.put("x-session-id",this.mSessionId);

            HttpCaller httpCaller = new HttpCaller.Builder(url)
                    .withJSON(mParameters)
                    .withRequestMethod(httpMethod)
                    .withRequestProperties(requestProperties)
                    .withHttpResponseListener(new HttpCaller.HttpResponseListener() {
                        @Override
                        public void onHttpResponse(HttpResponse response) {

                            String endPoint = request.getEndPoint();

                            HashMap<String,Object> data = new HashMap<>();

                            // handleResponse fills data and returns the error code, and both are
                            // passed to the listener unchanged.
                            int errorCode = AntiAddictionService.handleResponse(endPoint, response, data);

                            if (request.mListener!=null) {
                                request.mListener.onRequestCompleted(request, errorCode, data);
                            }
                        }
                    }).build();

            httpCaller.makeRequest();

        } catch (Exception e) {
            // Any exception while building or starting the call, such as a malformed URL, is
            // logged and swallowed here, so the listener is never called for that attempt.
            logger.e(TAG, "execute() exception :" + e.getMessage());
        }
    }

    public Callback<Boolean, ErrorResponse> getCallback() {
        return mCallback;
    }

    public String getEndPoint() {
        return mEndPoint;
    }

    public String getParameters() {
        return mParameters;
    }

    public List<AntiAddictionRequest> getRequestArray() {
        return mRequestArray;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public String getSessionId() {
        return mSessionId;
    }


    public void setCallback(Callback<Boolean, ErrorResponse> callback) {
        this.mCallback = callback;
    }

    public void setParameters(String parameters) {
        this.mParameters = parameters;
    }

    public void setRetryCount(int retryCount) {
        this.mRetryCount = retryCount;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }
}
