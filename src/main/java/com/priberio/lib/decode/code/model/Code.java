/*
 * An immutable pair of the vid and cid strings, taken from the first two marking fields.
 */
package com.priberio.lib.decode.code.model;

/**
 * 码的任务号(vid)与厂商号(cid)
 */
public class Code {
    private final String vid;
    private final String cid;

    public Code(String vid, String cid) {
        this.vid = vid;
        this.cid = cid;
    }

    public String getVid() {
        return vid;
    }

    public String getCid() {
        return cid;
    }
}
