/*
 * Holds one discount slab as six strings, filled by DiscountAdapter from the reply keys SN, DP,
 * DR, MINAMT, MAXAMT and SPNAME and read by DiscountSlabAdapter. No value is parsed or checked,
 * and fields left unset stay null.
 */
package com.zallaria.adapter;

public class DiscoutSlabgese {

    /**
     * Amounts and discounts stay text, so they display exactly as received.
     */
    String ServiceName;
    String DiscPer;
    String DiscRs;
    String MinAmt;
    String MaxAmt;
    String SlabPatternName;

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getDiscPer() {
        return DiscPer;
    }

    public void setDiscPer(String discPer) {
        DiscPer = discPer;
    }

    public String getDiscRs() {
        return DiscRs;
    }

    public void setDiscRs(String discRs) {
        DiscRs = discRs;
    }

    public String getMinAmt() {
        return MinAmt;
    }

    public void setMinAmt(String minAmt) {
        MinAmt = minAmt;
    }

    public String getMaxAmt() {
        return MaxAmt;
    }

    public void setMaxAmt(String maxAmt) {
        MaxAmt = maxAmt;
    }

    public String getSlabPatternName() {
        return SlabPatternName;
    }

    public void setSlabPatternName(String slabPatternName) {
        SlabPatternName = slabPatternName;
    }
}
