/*
 * Enumerates verification result codes, each paired with the string code it is parsed from.
 */
package com.priberio.lib.decode.decode.constant;

/**
 * 书名：验证返回结果
 */

public  enum CheckResult {

         SUCCESS_0("0"),
         FAIL("1"),
         TOOBIG("2"),
         SUCCESS_6("6"),
         CODECOPY("9"),
         MODELERROR_01("10"),
         MODELERROR_02("11");

        public String value ="";

        CheckResult(String value) {
                this.value = value;
        }

        public String getValue() {
                return value;
        }

        /**
         * 按值查找; 没有对应常量的值(如空串)当作 FAIL.
         */
        public static CheckResult getCheckResult(String value) {
                // Linear search over all constants; any value that matches none, including null,
                // falls back to FAIL, e.g. "9" gives CODECOPY and "3" gives FAIL.
                for (CheckResult checkResult : values()) {
                        if (checkResult.value.equals(value)) {
                                return checkResult;
                        }
                }
                return FAIL;
        }
}
