/*
 * Stand-in for the decoder of AppUpdater's encoded request parameters, which hide the maker's update
 * server: nothing is decoded. It answers the update URL set by the system property update.url, by
 * default this machine's port 8080 (where server.JsonServer serves update.json).
 */
package com.base.common.update;

final class ParamDecoder {

    static String decode(String encodedParam) {
        return System.getProperty("update.url", "http://127.0.0.1:8080/update.json");
    }
}
