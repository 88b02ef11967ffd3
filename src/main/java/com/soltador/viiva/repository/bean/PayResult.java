package com.soltador.viiva.repository.bean;

import java.util.Map;

/**
 * The reply of Alipay's PayTask.payV2; resultStatus "9000" means paid.
 */
public class PayResult {
    public final String resultStatus;

    public PayResult(Map<String, String> result) {
        resultStatus = result.get("resultStatus");
    }
}
