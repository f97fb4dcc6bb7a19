package com.zalvafen.mp.biz.message;

/**
 * Result of a login to the push server: status "0" means logged in, any other value is the
 * server's failure code.
 */
public class MPLoginStatus {
    private final String status;

    public MPLoginStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
