/*
 * Splits a decoder string at its first "|" into the encryption code and the marking string. The
 * marking string is then split on commas into a CodeDrawingInfo with exactly seven fields.
 */
package com.priberio.lib.decode.code;

import com.priberio.lib.decode.code.model.Code;
import com.priberio.lib.decode.code.model.CodeDrawingInfo;
import com.priberio.lib.decode.code.model.CrudeCode;

/**
 * 解析解码器返回的字符串. 格式:
 * <pre>
 * ENCRYPTIONCODE|vid,cid,antiFakeType,decodeState,dotSpacing,quality,dotSize
 * </pre>
 * ENCRYPTIONCODE 是提交服务器的加密码, "|" 之后是标记串. antiFakeType 取 CodeType 的值
 * ("0" 为溯源码), decodeState 取 CheckResult 的值. 缺少的字段为空串.
 */
public class CrudeCodeDispose {

    private static final String MARKING_SEPARATOR = "|";
    private static final int MARKING_FIELDS = 7;

    public static CrudeCode getCrudeCode(String codeValue) {
        int index = codeValue.indexOf(MARKING_SEPARATOR);
        // Without a "|", the whole value serves as the encryption code and the marking string is
        // empty, which later gives seven empty fields.
        if (index < 0) {
            return new CrudeCode(codeValue, codeValue, "");
        }
        return new CrudeCode(codeValue, codeValue.substring(0, index), codeValue.substring(index + 1));
    }

    public static CodeDrawingInfo getCodeDrawingInfoForMarking(String markingString) {
        String[] fields = new String[MARKING_FIELDS];
        // The limit of -1 keeps trailing empty fields, and parts past the seventh are dropped. For
        // example, "a,b" gives vid "a", cid "b" and five empty strings.
        String[] parts = markingString.split(",", -1);
        for (int i = 0; i < MARKING_FIELDS; i++) {
            fields[i] = i < parts.length ? parts[i].trim() : "";
        }
        return new CodeDrawingInfo(new Code(fields[0], fields[1]), fields[2], fields[3], fields[4], fields[5], fields[6]);
    }

    public static CodeDrawingInfo getCodeDrawingInfo(String codeValue) {
        return getCodeDrawingInfoForMarking(getCrudeCode(codeValue).getMarkingString());
    }
}
