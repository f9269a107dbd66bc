/*
 * State codes shared by scan callbacks: 0 and 1 for success and 10001 to 10007 for errors, plus
 * FAIL. Interface fields are implicitly public static final. ImageDecode1 sends some of these as
 * ScanResult states.
 */
package com.priberio.lib.decode.decode;

public interface ScanListener {

      int QCCODE_SUCCESS = 0;
      int QRCODE_SUCCESS = 1;
      int SCAN_MODE_ERROR = 10001;
      int NO_NETWORK_EXCEPTION = 10002;
      int PRIBERIO_KEY_ERROR = 10003;
      int LOCATION_ERROR = 10004;
      int SCAN_MODE_EXCEPTION = 10005;
      int SCAN_RESULT_EXCEPTION = 10006;

      int SCAN_RESULT_CODECOPY = 10007;


      int FAIL = -1;

    void onScan(int result, String info);

}
