/*
 * Recognizes scanned codes that belong to four fixed vid/cid pairs and sends each one down a
 * task-specific path. Every path ends in a network submission or a decode reset through the
 * injected DecodeResultDispose. isWhiteListing tests the exact vid/cid pair, and
 * witeListingDealWith then picks a handler by cid. Tasks 2, 3 and 4 submit straight away as
 * authentic identification with the NORMAL model. Task 1 first records scan statistics, then
 * decides by anti-fake type and decode state. The only state held is the dispose reference given
 * at construction.
 */
package com.priberio.lib.decode;

import com.priberio.lib.decode.camera.configuration.CameraConfiguration;
import com.priberio.lib.decode.code.model.Code;
import com.priberio.lib.decode.code.model.CodeDrawingInfo;
import com.priberio.lib.decode.code.model.CrudeCode;
import com.priberio.lib.decode.code.model.ScanType;
import com.priberio.lib.decode.configuration.Constants;
import com.priberio.lib.decode.decode.constant.CheckResult;
import com.priberio.lib.decode.decode.constant.CodeModel;
import com.priberio.lib.decode.decode.constant.CodeType;
import com.priberio.lib.decode.utils.CodeParamsUtils;

public class Whitelisting {

    /**
     * Receives the outcome of every handler below, either a netSubmit call or a decodeReset call.
     */
    private DecodeResultDispose mDecodeResultDispose;

    public Whitelisting(DecodeResultDispose decodeResultDispose) {
        mDecodeResultDispose = decodeResultDispose;
    }

    /**
     * 验证扫描码是否在白名单
     */
    public boolean isWhiteListing(Code code) {
        String vid = code.getVid();
        String cid = code.getCid();
        // equals is called on the constants, so a null vid or cid just fails each pair. Example:
        // vid "1" with cid "75" matches task 3, while vid "3" with cid "73" matches nothing,
        // because task 1 needs vid "1".
        if (
            // 白名单任务ID 1
                (IGNORE_VID.equals(vid) && IGNORE_CID.equals(cid))
                        // 白名单任务ID 2
                        || (ZLTY_IGNORE_VID.equals(vid) && ZLTY_IGNORE_CID.equals(cid))
                        // 白名单任务ID 3
                        || (CDYC_IGNORE_VID.equals(vid) && CDYC_IGNORE_CID.equals(cid))
                        // 白名单任务ID 4
                        || (CDYC_2_IGNORE_VID.equals(vid) && CDYC_2_IGNORE_CID.equals(cid))
        ) {
            return true;
        }
        return false;
    }

    /**
     * 白名单任务ID 1
     */
    private static final String IGNORE_VID = "1";
    private static final String IGNORE_CID = "73";
    /**
     * 白名单任务ID 2
     */
    private static final String ZLTY_IGNORE_VID = "3";
    private static final String ZLTY_IGNORE_CID = "107";
    /**
     * 白名单任务ID 3
     */
    private static final String CDYC_IGNORE_VID = "1";
    private static final String CDYC_IGNORE_CID = "75";
    /**
     * 白名单任务ID 4
     */
    private static final String CDYC_2_IGNORE_VID = "10";
    private static final String CDYC_2_IGNORE_CID = "1";


    /**
     * 白名单的二次分发
     */
    public void witeListingDealWith(CrudeCode code, CodeDrawingInfo codeDrawingInfo) {
        // Dispatch uses cid alone and ignores vid. A cid with no case does nothing, and a null cid
        // throws NullPointerException because a switch on a String dereferences it.
        String cid = codeDrawingInfo.getCode().getCid();
        switch (cid) {
            // 白名单任务ID 1
            case IGNORE_CID:
                yiJiaDealWith(code, codeDrawingInfo);
                break;
            // 白名单任务ID 2
            case ZLTY_IGNORE_CID:
                zhongLiangDealWith(code, codeDrawingInfo);
                break;
            // 白名单任务ID 3 与 4 处理相同
            case CDYC_IGNORE_CID:
            // The four cid values "73", "107", "75" and "1" are distinct, so the case labels never
            // collide.
            case CDYC_2_IGNORE_CID:
                chenduyinchaoDealWith(code, codeDrawingInfo);
                break;
        }
    }

    /**
     * 白名单任务ID 3、4 的处理
     */
    private void chenduyinchaoDealWith(CrudeCode code, CodeDrawingInfo codeDrawingInfo) {
        mDecodeResultDispose.netSubmit(code, codeDrawingInfo,
                ScanType.authenticIdentification, CodeModel.NORMAL);
    }


    /**
     * 白名单任务ID 2 的处理
     */
    private void zhongLiangDealWith(CrudeCode code, CodeDrawingInfo codeDrawingInfo) {
        mDecodeResultDispose.netSubmit(code, codeDrawingInfo,
                ScanType.authenticIdentification, CodeModel.NORMAL);
    }

    /**
     * 白名单任务ID 1 的处理
     */
    private void yiJiaDealWith(CrudeCode code, CodeDrawingInfo codeDrawingInfo) {
        String scanType = codeDrawingInfo.getAntiFakeType();
        // Statistics are stored before any branch, so they are kept whether the scan is later
        // submitted or reset. The final argument is 2 when Camera2 is configured and 1 otherwise.
        Code decodeCodeResult = codeDrawingInfo.getCode();

        // 存储扫码信息
        CodeParamsUtils.getInstance().countCodeInfo(
                decodeCodeResult.getVid(), decodeCodeResult.getCid(),
                codeDrawingInfo.getDecodeState(), codeDrawingInfo.getDotSpacing(),
                codeDrawingInfo.getCodeDrawingQuality(), Constants.PhoneInfo.brand,
                Constants.PhoneInfo.osVersion, Constants.PhoneInfo.model,
                CameraConfiguration.isUseCamera2 ? 2 : 1);

        // A null anti-fake type fails equals and short-circuits, so isEmpty never runs on null. A
        // SCAN type is submitted with DISCERN_SEARECH_ERROR and returns before the decode state is
        // examined.
        if (CodeType.SCAN.value.equals(scanType) && !scanType.isEmpty()) {
            // 如果图片识别没有拿到结果
            mDecodeResultDispose.netSubmit(code, codeDrawingInfo,
                    ScanType.authenticIdentification, CodeModel.DISCERN_SEARECH_ERROR);
            return;
        }

        CheckResult decodeState = CheckResult.getCheckResult(codeDrawingInfo.getDecodeState());
        // Only SUCCESS_0 and SUCCESS_6 lead to a submission, both with NORMAL. Every other state,
        // including any not listed through default, resets decoding instead.
        switch (decodeState) {
            case SUCCESS_0:
                // 解码成功
                mDecodeResultDispose.netSubmit(code, codeDrawingInfo,
                        ScanType.authenticIdentification, CodeModel.NORMAL);
                break;

            case SUCCESS_6:
                // 解码错误码为6时，同样提交
                mDecodeResultDispose.netSubmit(code, codeDrawingInfo,
                        ScanType.authenticIdentification, CodeModel.NORMAL);
                break;

            case TOOBIG:
                mDecodeResultDispose.decodeReset();
                break;

            case CODECOPY:
                mDecodeResultDispose.decodeReset();
                break;

            case MODELERROR_01:
                mDecodeResultDispose.decodeReset();
                break;

            case MODELERROR_02:
                mDecodeResultDispose.decodeReset();
                break;

            case FAIL:
                mDecodeResultDispose.decodeReset();
                break;

            default:
                mDecodeResultDispose.decodeReset();
                break;
        }
    }
}
