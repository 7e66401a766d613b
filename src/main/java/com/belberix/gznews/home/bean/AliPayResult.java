/*
 * Pulls resultStatus and result out of the raw payment string with one regex. Other keys such as
 * memo are skipped, and either field stays null if it is absent or the input is null.
 */
package com.belberix.gznews.home.bean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果：resultStatus={..};result={..};memo={..}
 */
public class AliPayResult {
    /**
     * The lazy (.*?) plus the lookahead let a value contain braces or semicolons. Example: in
     * "result={a};b};memo={}" the value ends only before ";memo={", which gives "a};b".
     */
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)");

    private String resultStatus;
    private String result;

    public AliPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = FIELD.matcher(rawResult);
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (m.find()) {
            if ("resultStatus".equals(m.group(1))) {
                resultStatus = m.group(2);
            } else if ("result".equals(m.group(1))) {
                result = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
