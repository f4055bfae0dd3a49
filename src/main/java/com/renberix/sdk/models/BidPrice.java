package com.renberix.sdk.models;

/**
 * The price a network offers for its loaded ad (client-side bidding).
 */
public class BidPrice {
    public static final String CNY = "CNY";
    public static final String USD = "USD";

    private final String price;
    private String pecpm;
    private String currency;

    public BidPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    /** The network's encrypted price, when it hands one out. */
    public String getPecpm() {
        return pecpm;
    }

    public void setPecpm(String pecpm) {
        this.pecpm = pecpm;
    }

    /** Null when the network does not say; the core then uses the channel's currency. */
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        return "BidPrice{price='" + price + "', pecpm='" + pecpm + "', currency='" + currency + "'}";
    }
}
