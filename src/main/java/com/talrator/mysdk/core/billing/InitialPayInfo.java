/*
 * What the game asks to buy, before the payment is prepared.
 */
package com.talrator.mysdk.core.billing;

import androidx.annotation.NonNull;

/**
 * Holds one IAPInfo, stored as passed; toString shows it through IAPInfo.toString.
 */
public class InitialPayInfo {

    private final IAPInfo iapInfo;

    public InitialPayInfo(IAPInfo iapInfo) {
        this.iapInfo = iapInfo;
    }

    public IAPInfo getIAPInfo() {
        return iapInfo;
    }

    @Override
    @NonNull
    public String toString() {
        return "InitialPayInfo{iapInfo=" + iapInfo + '}';
    }

    /**
     * The product: its name, its description and its price in fen (1/100 yuan).
     */
    public static class IAPInfo {
        private final String name;
        private final String desc;
        /**
         * The price is a whole number of fen: 6 yuan is 600 and 0.99 yuan is 99. An int holds up
         * to 2147483647 fen.
         */
        private final int amountFen;

        /**
         * Nothing is checked, so a null name or a zero or negative amount is kept as given.
         */
        public IAPInfo(String name, String desc, int amountFen) {
            this.name = name;
            this.desc = desc;
            this.amountFen = amountFen;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public int getAmountFen() {
            return amountFen;
        }

        /**
         * Example: IAPInfo{name='Gems', desc='100 gems', amountFen=600}.
         */
        @Override
        @NonNull
        public String toString() {
            return "IAPInfo{name='" + name + "', desc='" + desc + "', amountFen=" + amountFen + '}';
        }
    }
}
