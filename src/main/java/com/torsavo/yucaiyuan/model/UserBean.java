/*
 * Server answer for the signed-in user: read-only account figures and three yes/no account states,
 * plus setters that let the bank name and card code be changed after parsing.
 */
package com.torsavo.yucaiyuan.model;

public class UserBean extends BaseBean {

    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class UserInfoBean {
        private int id;
        private String mobilePhone;
        /**
         * The getters for these flags carry a doubled Is prefix, as in isIsIdentityUserInfo, and
         * callers must use those names.
         */
        private boolean isIdentityUserInfo;
        private boolean isBandCard;
        private boolean isTradersPwBinded;
        /**
         * Money figures are doubles; DecimalMathUtils takes doubles and does its sums in
         * BigDecimal.
         */
        private double totalMoney;
        private double investingIncome;
        private double hasIncome;
        private double balanceMoney;
        private String bankName;
        private String bankCardCode;

        public int getId() {
            return id;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public boolean isIsIdentityUserInfo() {
            return isIdentityUserInfo;
        }

        public boolean isIsBandCard() {
            return isBandCard;
        }

        public boolean isIsTradersPwBinded() {
            return isTradersPwBinded;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public double getInvestingIncome() {
            return investingIncome;
        }

        public double getHasIncome() {
            return hasIncome;
        }

        public double getBalanceMoney() {
            return balanceMoney;
        }

        /**
         * Only these two fields can be changed after parsing.
         */
        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBankCardCode(String bankCardCode) {
            this.bankCardCode = bankCardCode;
        }
    }
}
