/*
 * Gson target for the products reply: the list of one category's products, with every field held
 * as a string.
 */
package com.obvatra.bookingzone.Models;

import java.util.List;

public class ProductsResponse {

    /**
     * This is null when the key is absent. A product missing keys, such as one with only a name
     * and a price, gets null for the rest.
     */
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

    /**
     * Its field names are the JSON keys, e.g. productImage1, so renaming a field quietly stops
     * that value from parsing.
     */
    public static class Product {

        private String id;
        private String productName;
        private String productDescription;
        private String productImage1;
        private String productImage2;
        private String price;

        public String getId() {
            return id;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public String getProductImage1() {
            return productImage1;
        }

        public String getProductImage2() {
            return productImage2;
        }

        public String getPrice() {
            return price;
        }
    }
}
