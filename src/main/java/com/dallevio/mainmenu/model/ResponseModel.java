package com.dallevio.mainmenu.model;

/**
 * The feedback API's answer, mapped by Gson.
 */
public class ResponseModel {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
