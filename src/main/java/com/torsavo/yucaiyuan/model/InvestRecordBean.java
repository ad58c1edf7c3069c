/*
 * Server answer for investment records: a page of read-only items, each giving an order id,
 * project name, rate, invested amount, daily income and end time.
 */
package com.torsavo.yucaiyuan.model;

public class InvestRecordBean extends BaseBean {

    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean extends DataPage<PageBean.DataBean> {
        public static class DataBean {
            private int id;
            private String investOrderId;
            private String subjectName;
            /**
             * Rate and money fields are doubles; DecimalMathUtils takes doubles and does its
             * arithmetic in BigDecimal, which avoids binary rounding errors.
             */
            private double lendRate;
            private double investMoney;
            private double everydayIncome;
            /**
             * A long, the type DateUtils.format takes and turns into a Date.
             */
            private long endTime;

            public int getId() {
                return id;
            }

            public String getInvestOrderId() {
                return investOrderId;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public double getLendRate() {
                return lendRate;
            }

            public double getInvestMoney() {
                return investMoney;
            }

            public double getEverydayIncome() {
                return everydayIncome;
            }

            public long getEndTime() {
                return endTime;
            }
        }
    }
}
