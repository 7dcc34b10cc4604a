package com.calverex.smart.messagepush.api.bean;

import java.io.Serializable;

/** A stock quote shown on the bracelet: its symbol, name and prices. */
public class StockBean implements Serializable {
    public String symbol = "";
    public String name = "";
    public double currentPrice;
    public double openingPrice;

    @Override
    public String toString() {
        return symbol + " " + name + " " + currentPrice + " (" + openingPrice + ")";
    }
}
