/*
 * Parent of the server answer classes here; the flag, code and message have getters only, so they
 * stay as parsed.
 */
package com.torsavo.yucaiyuan.model;

/**
 * The success flag and status that every server answer carries.
 */
public class BaseBean {

    private boolean success;
    /**
     * Stays null unless the parser sets it; nothing here supplies a default status.
     */
    private ResponseStatusBean responseStatus;

    public boolean isSuccess() {
        return success;
    }

    public ResponseStatusBean getResponseStatus() {
        return responseStatus;
    }

    public static class ResponseStatusBean {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
