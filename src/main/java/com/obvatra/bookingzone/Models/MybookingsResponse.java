/*
 * Gson target for the mybookings reply: a list of bookings, each a flat record of strings.
 */
package com.obvatra.bookingzone.Models;

import java.util.List;

public class MybookingsResponse {

    /**
     * Gson leaves this null when the reply has no bookings key, while an empty JSON array gives an
     * empty list.
     */
    private List<MyBooking> bookings;

    public List<MyBooking> getBookings() {
        return bookings;
    }

    /**
     * Gson maps fields by name, so these names must match the JSON keys exactly. Price, days and
     * total stay strings, so any arithmetic happens elsewhere.
     */
    public static class MyBooking {

        private String name;
        private String description;
        private String img1;
        private String price;
        private String days;
        private String date;
        private String total;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImg1() {
            return img1;
        }

        public String getPrice() {
            return price;
        }

        public String getDays() {
            return days;
        }

        public String getDate() {
            return date;
        }

        public String getTotal() {
            return total;
        }
    }
}
