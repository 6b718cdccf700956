/*
 * A plain holder that Gson fills from the ticker's JSON through the SerializedName keys; there are
 * only getters, so values come only from parsing. Numbers stay as strings, so every caller parses
 * them and handles null or empty itself.
 */
package in.crypto.tracker.model;

import com.google.gson.annotations.SerializedName;

/**
 * One coin of the ticker API. Every field comes as a string, and any of them may be missing.
 */
public class Model {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("symbol")
    private String symbol;
    @SerializedName("rank")
    private String rank;
    @SerializedName("price_usd")
    private String priceUsd;
    @SerializedName("price_btc")
    private String priceBtc;
    /**
     * The JSON key begins with a digit, which a Java name cannot, so the annotation maps it onto
     * this field.
     */
    @SerializedName("24h_volume_usd")
    private String _24hVolumeUsd;
    @SerializedName("market_cap_usd")
    private String marketCapUsd;
    @SerializedName("available_supply")
    private String availableSupply;
    @SerializedName("total_supply")
    private String totalSupply;
    @SerializedName("percent_change_1h")
    private String percentChange1h;
    @SerializedName("percent_change_24h")
    private String percentChange24h;
    @SerializedName("percent_change_7d")
    private String percentChange7d;

    /**
     * Also the path segment used to fetch one coin, as the graph fragment and tests do.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The value favourites are stored by, and the one passed to the details screen as its SYMBOL
     * extra.
     */
    public String getSymbol() {
        return symbol;
    }

    public String getRank() {
        return rank;
    }

    public String getPriceUsd() {
        return priceUsd;
    }

    public String getPriceBtc() {
        return priceBtc;
    }

    public String get24hVolumeUsd() {
        return _24hVolumeUsd;
    }

    public String getMarketCapUsd() {
        return marketCapUsd;
    }

    public String getAvailableSupply() {
        return availableSupply;
    }

    public String getTotalSupply() {
        return totalSupply;
    }

    /**
     * A signed percentage as text, e.g. "-0.5"; the graph divides the current price by 1 + this /
     * 100 to get the price an hour ago.
     */
    public String getPercentChange1h() {
        return percentChange1h;
    }

    public String getPercentChange24h() {
        return percentChange24h;
    }

    public String getPercentChange7d() {
        return percentChange7d;
    }
}
