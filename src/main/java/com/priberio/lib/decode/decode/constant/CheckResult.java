package com.priberio.lib.decode.decode.constant;

/**
 * 书名：验证返回结果
 */

public  enum CheckResult {

         /**
          * The codes are compared as strings. 3, 4, 5, 7 and 8 have no constant.
          */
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
}
