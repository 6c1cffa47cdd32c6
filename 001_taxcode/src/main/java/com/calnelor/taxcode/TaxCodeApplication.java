/*
 * Starts the Spring Boot application, whose component scan covers this package and every package
 * below it.
 */
package com.calnelor.taxcode;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class TaxCodeApplication {

    public static void main(String[] args) {
        SpringApplication.run(TaxCodeApplication.class, args);
    }
}
