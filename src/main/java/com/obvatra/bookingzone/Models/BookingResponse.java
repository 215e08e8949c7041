/*
 * Gson target for the book endpoint's reply, which carries only a message string.
 */
package com.obvatra.bookingzone.Models;

public class BookingResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
