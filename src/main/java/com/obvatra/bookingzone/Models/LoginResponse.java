/*
 * Gson target for the login reply: an id when the login is accepted, otherwise a null id and a
 * message.
 */
package com.obvatra.bookingzone.Models;

public class LoginResponse {

    private String id;
    private String message;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
