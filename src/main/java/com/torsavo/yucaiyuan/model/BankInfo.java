/*
 * Server answer listing the user's bank cards, each with a bank name and a card code, on top of
 * the shared success flag and status.
 */
package com.torsavo.yucaiyuan.model;

import java.util.List;

public class BankInfo extends BaseBean {

    private List<BankCardEOsBean> bankCardEOs;

    public List<BankCardEOsBean> getBankCardEOs() {
        return bankCardEOs;
    }

    public static class BankCardEOsBean {
        private String bankName;
        private String cardCode;

        public String getBankName() {
            return bankName;
        }

        public String getCardCode() {
            return cardCode;
        }
    }
}
