// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): the pay request, with the field PayUtils fills.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {

    /**
     * Only prepayId; the WeChat PayReq also carries appId, partnerId, nonceStr, timeStamp,
     * packageValue and sign.
     */
    public String prepayId;
}
