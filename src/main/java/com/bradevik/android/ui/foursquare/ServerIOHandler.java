package com.bradevik.android.ui.foursquare;

import com.bradevik.android.AppConfig;

import fi.foyt.foursquare.api.io.DefaultIOHandler;
import fi.foyt.foursquare.api.io.Method;
import fi.foyt.foursquare.api.io.MultipartParameter;
import fi.foyt.foursquare.api.io.Response;

/**
 * IOHandler of the Foursquare client: sends its API calls to the server of the backend setting
 * (AppConfig.toServer) when that is set, and otherwise as they are, through DefaultIOHandler.
 */
public class ServerIOHandler extends DefaultIOHandler {

    private static final String API_URL = "https://api.foursquare.com/v2/";

    @Override
    public Response fetchData(String url, Method method) {
        return super.fetchData(toServer(url), method);
    }

    @Override
    public Response fetchDataMultipartMime(String url, MultipartParameter... params) {
        return super.fetchDataMultipartMime(toServer(url), params);
    }

    private static String toServer(String url) {
        if (url != null && url.startsWith(API_URL)) {
            return AppConfig.toServer(url);
        }
        return url;
    }
}
